package dradatia.routes.services;

import static org.junit.Assert.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

// Starts Main as the program does, against the real PostgreSQL
public class MainTest {

	@BeforeClass
	public static void start() throws Exception {
		try ( Connection c = DriverManager.getConnection( "jdbc:postgresql://localhost:5432/test", "postgres", "" ) ) {
			c.createStatement().execute( new String( Files.readAllBytes( Paths.get( "src/main/resources/schema.sql" ) ) ) );
			sql( c, "delete from cms$.crm_client_account where id = ?", 9001 );
			sql( c, "insert into cms$.crm_client_account values (?, ?, 1), (?, ?, 2)", 9001, "ACC-1", 9001, "ACC-2" );
		}
		Thread main = new Thread( () -> {
			try {
				Main.main( new String[0] );
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		} );
		main.setDaemon( true );
		main.start();
		for ( int i = 0; i < 120; i++ ) {
			try {
				post( "ping", "{}" );
				return;
			} catch ( java.io.IOException e ) {
				Thread.sleep( 500 );
			}
		}
	}

	static void sql( Connection c, String sql, Object... values ) throws Exception {
		try ( PreparedStatement p = c.prepareStatement( sql ) ) {
			for ( int i = 0; i < values.length; i++ ) {
				p.setObject( i + 1, values[i] );
			}
			p.execute();
		}
	}

	static String post( String path, String json ) throws Exception {
		HttpRequest request = HttpRequest.newBuilder( URI.create( "http://localhost:8080/" + path ) )
			.header( "Content-Type", "application/json" ).POST( HttpRequest.BodyPublishers.ofString( json ) ).build();
		return HttpClient.newHttpClient().send( request, HttpResponse.BodyHandlers.ofString() ).body();
	}

	@Test
	public void accountRequestAnswersEveryAccountOfTheClient() throws Exception {
		String xml = post( "asr/account/request", "{\"clientId\":9001}" );
		assertTrue( xml, xml.contains( "<account>ACC-1</account>" ) && xml.contains( "<account>ACC-2</account>" ) );
	}

	@Test
	public void failuresAnswerJsonStatus() throws Exception {
		String unknown = post( "no/such/path", "{}" );
		assertTrue( unknown, unknown.contains( "\"Code\":\"1050\"" ) && unknown.contains( "Unknown service path: no/such/path" ) );
		String noClient = post( "asr/account/request", "{\"other\":1}" );
		assertTrue( noClient, noClient.contains( "\"Code\":\"1050\"" ) && noClient.contains( "clientId" ) );
	}

}

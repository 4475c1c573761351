/*
 * Runs Main end to end. start seeds a local PostgreSQL database, launches CmsStub as its own Java
 * process and runs Main.main in a daemon thread, then waits for ports 8091 and 8080 before any
 * test runs. Each test posts JSON to Main on port 8080 and checks the body text. The tests share
 * the seeded rows and the stub's in-memory house ids and counters.
 */
package dradatia.routes.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Starts Main as the program does, against the real PostgreSQL and the CMS stand-in in stubs/
public class MainTest {

	static Process stub;

	@BeforeClass
	public static void start() throws Exception {
		try ( Connection c = DriverManager.getConnection( "jdbc:postgresql://localhost:5432/test", "postgres", "" ) ) {
			// The schema script is sent as one statement string, read by a path relative to the
			// working directory, so the test must run from the project root.
			c.createStatement().execute( new String( Files.readAllBytes( Paths.get( "src/main/resources/schema.sql" ) ) ) );
			// Deleting client 9001 first means each run leaves exactly the two accounts ACC-1 and
			// ACC-2 that the account test looks for.
			sql( c, "delete from cms$.crm_client_account where id = ?", 9001 );
			sql( c, "insert into cms$.crm_client_account values (?, ?, 1), (?, ?, 2)", 9001, "ACC-1", 9001, "ACC-2" );
			// The upsert keeps ids 9010 and 9020 named MSK and B2C on every run rather than
			// failing on an existing id.
			sql( c, "insert into cms$.cms_dictionary values (?, ?), (?, ?) on conflict (id) do update set name = excluded.name", 9010, "MSK", 9020, "B2C" );
		}
		// Runs the stub with the single-file source launcher of the JDK that runs the test; with
		// no argument it listens on 8091.
		stub = new ProcessBuilder( System.getProperty( "java.home" ) + "/bin/java", "stubs/CmsStub.java" ).inheritIO().start();
		Thread main = new Thread( () -> {
			try {
				Main.main( new String[0] );
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		} );
		// Main.main blocks, so a daemon thread lets the JVM exit after the tests; its startup
		// failures are only printed.
		main.setDaemon( true );
		main.start();
		// Polls each port up to 120 times, 500 ms apart, so about a minute per port; break leaves
		// only the inner loop, and a port that never opens is not reported here, so the tests fail
		// later.
		for ( int port : new int[] { 8091, 8080 } ) {
			for ( int i = 0; i < 120; i++ ) {
				try ( Socket s = new Socket( "localhost", port ) ) {
					break;
				} catch ( java.io.IOException e ) {
					Thread.sleep( 500 );
				}
			}
		}
	}

	@AfterClass
	public static void stop() {
		stub.destroy();
	}

	static void sql( Connection c, String sql, Object... values ) throws Exception {
		try ( PreparedStatement p = c.prepareStatement( sql ) ) {
			for ( int i = 0; i < values.length; i++ ) {
				p.setObject( i + 1, values[i] );
			}
			p.execute();
		}
	}

	/**
	 * Only the body is returned and the status is ignored, so failures are checked by their
	 * content.
	 */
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

	static String houseId( String globalId ) throws Exception {
		// Keeps only the digits of the answer, so ids are compared as digit strings whatever text
		// surrounds them.
		return post( "asr/address/request", "{\"filialId\":9010,\"globalId\":\"" + globalId + "\"}" ).replaceAll( "\\D", "" );
	}

	@Test
	public void addressRequestGivesOneHouseIdAnAddress() throws Exception {
		String house = houseId( "G-A" );
		assertTrue( house, !house.isEmpty() );
		// The stub maps each filial and global id pair to one house id, so a repeat call matches.
		assertEquals( house, houseId( "G-A" ) );
	}

	@Test
	public void linesRequestAnswersTheLinesAtTheAddress() throws Exception {
		String lines = post( "asr/lines/request", "{\"filialId\":9010,\"globalId\":\"G-A\"}" );
		// The stub names a house's lines house-tech, one each for FTTB, xPON and ADSL.
		assertTrue( lines, lines.contains( "\"" + houseId( "G-A" ) + "-FTTB\"" ) );
	}

	@Test
	public void packagesRequestAnswersThePlansForTheTech() throws Exception {
		String plans = post( "asr/packages/request", "{\"clientTypeId\":9020,\"tech\":\"FTTB\",\"filialId\":9010}" );
		// Expects Main to turn ids 9020 and 9010 into the seeded names B2C and MSK; the stub then
		// offers 100 and 500 plans for a known tech.
		assertTrue( plans, plans.contains( "{\"name\":\"B2C FTTB 100\",\"filial\":\"MSK\"}" ) );
	}

	@Test
	public void numeratorRequestGivesConsecutiveNumbers() throws Exception {
		int first = Integer.parseInt( post( "cms/numerator/request", "{\"name\":\"ORDER\"}" ).replaceAll( "\\D", "" ) );
		// The stub's counter for each name goes up by one per call.
		assertEquals( first + 1, Integer.parseInt( post( "cms/numerator/request", "{\"name\":\"ORDER\"}" ).replaceAll( "\\D", "" ) ) );
	}

	@Test
	public void suggestionsRequestAnswersTheMatchingAddresses() throws Exception {
		// The stub matches the query as a case-insensitive substring, so lenina picks two of its
		// four addresses, in list order.
		assertEquals( "{\"suggestions\":[\"Moscow, Lenina st 1\",\"Moscow, Lenina st 5\"]}", post( "orpon/suggestions/request", "{\"query\":\"lenina\"}" ) );
	}

	@Test
	public void ktpCheckRunsTheWholeChain() throws Exception {
		String house = houseId( "G-K" );
		// house-xPON is one of the house's lines, so possible is true. 0-ADSL never starts with a
		// house id, because ids start at 1, so possible is false. startsWith gives the expected
		// value in both cases.
		for ( String line : new String[] { house + "-xPON", "0-ADSL" } ) {
			assertEquals( "{\"houseId\":\"" + house + "\",\"flat\":\"12\",\"line\":\"" + line + "\",\"possible\":" + line.startsWith( house ) + "}",
				post( "ktp/check/request", "{\"filialId\":9010,\"globalId\":\"G-K\",\"flat\":\"12\",\"line\":\"" + line + "\"}" ) );
		}
	}

}

// Stand-in for the CMS SOAP API, which can't be had here: each operation's answer is computed from the request.
// Run: java stubs/CmsStub.java [port]   (listens on localhost, port 8091 by default)
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

public class CmsStub {
	static final List<String> TECHS = List.of( "FTTB", "xPON", "ADSL" );
	static final List<String> ADDRESSES = List.of( "Moscow, Lenina st 1", "Moscow, Lenina st 5", "Moscow, Tverskaya st 7", "Kazan, Baumana st 3" );
	static final Map<String, Integer> houses = new HashMap<>(), counters = new HashMap<>();
	static final List<Map<String, String>> documents = new ArrayList<>();

	public static void main( String[] args ) throws Exception {
		HttpServer server = HttpServer.create( new InetSocketAddress( "localhost", args.length > 0 ? Integer.parseInt( args[0] ) : 8091 ), 0 );
		server.createContext( "/", x -> {
			int code = 200;
			String answer;
			try {
				DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
				f.setNamespaceAware( true );
				Node op = f.newDocumentBuilder().parse( x.getRequestBody() ).getElementsByTagNameNS( "*", "Body" ).item( 0 ).getFirstChild();
				while ( !( op instanceof Element ) ) op = op.getNextSibling();
				Map<String, String> in = new HashMap<>();
				for ( Node n = op.getFirstChild(); n != null; n = n.getNextSibling() ) in.put( n.getLocalName(), n.getTextContent() );
				String name = op.getLocalName();
				answer = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><" + name + "Response xmlns=\"" + op.getNamespaceURI()
					+ "\"><" + name + "Result>" + answer( name, in ) + "</" + name + "Result></" + name + "Response></s:Body></s:Envelope>";
			} catch ( Exception e ) {
				code = 500;
				answer = e.toString();
			}
			byte[] bytes = answer.getBytes( "UTF-8" );
			x.getResponseHeaders().set( "Content-Type", "text/xml;charset=UTF-8" );
			x.sendResponseHeaders( code, bytes.length );
			x.getResponseBody().write( bytes );
			x.close();
		} );
		server.start();
	}

	static synchronized String answer( String op, Map<String, String> in ) {
		StringBuilder xml = new StringBuilder();
		switch ( op ) {
		case "get_asr_id":
			return param( "asr_id", house( in ) );
		case "get_start_services":
			for ( String line : lines( house( in ) ) ) xml.append( "<line id=\"" + esc( line ) + "\"/>" );
			return param( "result", esc( "<lines>" + xml + "</lines>" ) );
		case "get_tariff_plans":
			for ( int speed : TECHS.contains( in.get( "tech" ) ) ? List.of( 100, 500 ) : List.<Integer>of() )
				xml.append( "<plan name=\"" + esc( in.get( "client_type" ) + " " + in.get( "tech" ) + " " + speed ) + "\" filial=\"" + esc( in.get( "filial" ) ) + "\"/>" );
			return param( "result", esc( "<plans>" + xml + "</plans>" ) );
		case "get_next_number":
			return param( "value", counters.merge( in.get( "name" ), 1, Integer::sum ) );
		case "get_suggestions":
			for ( String address : ADDRESSES )
				if ( address.toLowerCase().contains( in.get( "query" ).toLowerCase() ) ) xml.append( "<address>" + esc( address ) + "</address>" );
			return "<Parameters>" + xml + "</Parameters>";
		case "create": // an order has one document: a create for an order id already seen answers that document
			for ( int i = 0; i < documents.size(); i++ )
				if ( documents.get( i ).get( "order_id" ).equals( in.get( "order_id" ) ) ) return param( "group_document_id", i + 1 );
			in.put( "state", "0" );
			documents.add( in );
			return param( "group_document_id", documents.size() );
		case "get":
			Map<String, String> doc = document( in );
			doc.put( "state", "" + Math.min( 4, Integer.parseInt( doc.get( "state" ) ) + 1 ) );
			return "<ResultSet><getEntity><ext_document_state>" + doc.get( "state" ) + "</ext_document_state></getEntity></ResultSet>";
		case "get_context":
			doc = document( in );
			String check = "<check house=\"" + esc( doc.get( "house_id" ) ) + "\" flat=\"" + esc( doc.get( "flat" ) ) + "\" line=\"" + esc( doc.get( "line" ) )
				+ "\" possible=\"" + lines( Integer.parseInt( doc.get( "house_id" ) ) ).contains( doc.get( "line" ) ) + "\"/>";
			return "<ResultSet><get_contextEntity><document_group_attr_name>State</document_group_attr_name><document_group_attr_value>" + doc.get( "state" )
				+ "</document_group_attr_value></get_contextEntity><get_contextEntity><document_group_attr_name>Result</document_group_attr_name><document_group_attr_value>"
				+ esc( check ) + "</document_group_attr_value></get_contextEntity></ResultSet>";
		}
		throw new IllegalArgumentException( "Unknown operation " + op );
	}

	static Map<String, String> document( Map<String, String> in ) {
		return documents.get( Integer.parseInt( in.get( "group_document_id" ) ) - 1 );
	}

	// the same address always gets the same ASR house id
	static int house( Map<String, String> in ) {
		return houses.computeIfAbsent( in.get( "filial_code" ) + "/" + in.get( "global_id" ), k -> houses.size() + 1 );
	}

	// the lines at a house: one a technology
	static List<String> lines( int house ) {
		List<String> lines = new ArrayList<>();
		for ( String tech : TECHS ) lines.add( house + "-" + tech );
		return lines;
	}

	static String param( String name, Object value ) {
		return "<Parameters><" + name + ">" + value + "</" + name + "></Parameters>";
	}

	static String esc( String text ) {
		return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ).replace( "\"", "&quot;" );
	}
}

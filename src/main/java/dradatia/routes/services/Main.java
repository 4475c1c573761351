/*
 * Runs an HTTP front controller that forwards each request body to the direct: route named after
 * the request path, and turns any failure into a JSON status body. run builds a Camel main whose
 * context comes from a Spring XML file and registers this builder with the seven service builders,
 * so a path resolves only when one of them defines the matching direct endpoint. The X-Source-Path
 * property set here is read by the service routes to find their XSLT files and target URL
 * property.
 */
package dradatia.routes.services;

import dradatia.code.TalendRouteBuilder;
import dradatia.routes.services.direct.*;

import java.util.Arrays;
import java.util.Collection;

import com.google.gson.Gson;

import org.apache.camel.CamelContext;
import org.apache.camel.Exchange;
import org.apache.camel.impl.DefaultCamelContext;
import org.apache.camel.management.JmxNotificationEventNotifier;
import org.apache.camel.spring.SpringCamelContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Main extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		Main main = new Main();
		main.run();
	}

	/**
	 * Filled in by the simple language in the catch block. Code and Result are quoted in the
	 * template, but Description is not, because X-Err-Desc already holds a Gson-encoded JSON
	 * string with its own quotes and escapes.
	 */
	private String jSTATUS = "{\"Status\":{\"@xmlns\":\"urn://dts/dradatia/exchange/v1.1\",\"Code\":\"${property.X-Err-Code}\",\"Result\":\"${property.X-Err-Result}\",\"Description\":${property.X-Err-Desc}}}";

	/**
	 * Removing the CamelHttp* headers keeps the incoming path and URI from reaching HTTP producers
	 * further down the service routes. The doFinally block sets the JSON content type on both
	 * successful and error replies.
	 */
	@Override
	public void doConfig() throws Exception {
		// Every HTTP path is dispatched to the direct: route of the same name
		from(
			"jetty:http://0.0.0.0:{{front.controller.port}}?matchOnUriPrefix=true"
		)
		.doTry()
			.setProperty( "X-Source-Path" )
				.simple( "${header.CamelHttpPath}" )
			.removeHeaders( "CamelHttp*" )
			.process( e -> {
				// A request path of asr/account/request is looked up as
				// direct:/asr/account/request. hasEndpoint returns null when no route defines that
				// endpoint, and throwing here sends the exchange into doCatch with code 1050.
				String sourcePath = e.getProperty( "X-Source-Path", String.class );
				if ( sourcePath == null || e.getContext().hasEndpoint( "direct:/" + sourcePath ) == null ) {
					throw new IllegalArgumentException( "Unknown service path: " + sourcePath );
				}
			} )
		.convertBodyTo( String.class )
		.recipientList( simple( "direct:/${property.X-Source-Path}" ) )
		.endDoTry()
		.doCatch( Exception.class )
			.setProperty( "X-Err-Code" )
				.constant( "1050" )
			.setProperty( "X-Err-Result" )
				.constant( "Ошибка DRADATIA." )
			.setProperty( "X-Err-Desc" )
				.exchange( e -> new Gson().toJson( e.getProperty( Exchange.EXCEPTION_CAUGHT, Exception.class ).getMessage() ) )
			.setBody( simple( jSTATUS ) )
		.doFinally()
			.setHeader( "Content-Type" ).constant( "application/json;charset=UTF-8" ) 
		.end();	
	}

	@Override
	public void onExceptions() {
		super.onExceptions();
	}
	
	@Override
	public void run() throws Exception {
		// Wrapping the Spring context in a SpringCamelContext lets the #dataSource and
		// #transformerFactory references in the routes resolve as Spring beans. Only the first JMX
		// notifier found in the registry is attached.
		org.apache.camel.main.Main camelMain = new org.apache.camel.main.Main() {
		    protected CamelContext createContext() {
		        ClassPathXmlApplicationContext rootAppContext = new ClassPathXmlApplicationContext("META-INF/spring/application.xml");
		        DefaultCamelContext camelContext = new SpringCamelContext(rootAppContext);
		        camelContext.setName(this.getClass().getName());
		        Collection<JmxNotificationEventNotifier> jmxEventNotifiers = camelContext.getRegistry().findByType(JmxNotificationEventNotifier.class);
		        if (jmxEventNotifiers != null && !jmxEventNotifiers.isEmpty()) {
		            camelContext.getManagementStrategy().addEventNotifier(jmxEventNotifiers.iterator().next());
		        }
		        return camelContext;
		    }
		};
		// this is listed so the front controller route is started along with the direct: routes it
		// dispatches to.
		camelMain.setRouteBuilders( Arrays.asList( this, new AsrAccountRequest(), new AsrAddressRequest(), new AsrLinesRequest(),
			new AsrPackagesRequest(), new CmsNumeratorRequest(), new KtpCheckRequest(), new OrponSuggestsRequest() ) );
		camelMain.run();
	}

}

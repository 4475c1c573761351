/*
 * Base for Camel route builders. Camel calls configure, which runs the onExceptions hook and then
 * the subclass's doConfig, so exception handling is declared before the routes. run starts the
 * builder on its own.
 */
package dradatia.code;

import org.apache.camel.builder.RouteBuilder;
import org.apache.camel.main.Main;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public abstract class TalendRouteBuilder extends RouteBuilder {

	@Override
	public void configure() throws Exception {
		onExceptions();
		doConfig();
	}

	public abstract void doConfig() throws Exception;

	public void onExceptions() {
	}

	// starts this route builder alone, with the beans of META-INF/spring/application.xml
	public void run() throws Exception {
		Main main = new Main();
		ClassPathXmlApplicationContext beans = new ClassPathXmlApplicationContext( "META-INF/spring/application.xml" );
		for ( String name : beans.getBeanDefinitionNames() ) {
			// Each Spring bean is bound under its bean name, so routes can look it up by that
			// name.
			main.bind( name, beans.getBean( name ) );
		}
		main.addRouteBuilder( this );
		main.run();
	}

}

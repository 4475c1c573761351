/*
 * Defines a check route and three helper routes that each call one SOAP operation. The check route
 * stores its request fields as properties, resolves the address through the address route, and
 * creates an external document. It polls that document's state, then reads its context. Each
 * helper route replaces the body with a fixed stub, because unpack.xsl builds the SOAP request.
 * Each returns only the text of one XPath node.
 */
package dradatia.routes.services.direct;

import dradatia.code.TalendRouteBuilder;

import java.util.UUID;

import org.apache.camel.builder.xml.Namespaces;

public class KtpCheckRequest extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		KtpCheckRequest main = new KtpCheckRequest();
		main.run();
	}

	@Override
	public void doConfig() throws Exception {
		// X-Source-Path is overwritten before the address route is called. Without this, that
		// route would look for stylesheets and its target URL under ktp/check/request instead of
		// asr/address/request. houseId is then read from the body that route returns.
		// CamelLoopIndex is set to 0 before the loop so the first condition check has a value to
		// compare.
		from("direct:/ktp/check/request")
		.setProperty("orderId").exchange(e -> UUID.randomUUID().toString())
		.setProperty("filialId").jsonpath("$.filialId")
		.setProperty("globalId").jsonpath("$.globalId")
		.setProperty("flat").jsonpath("$.flat")
		.setProperty("line").jsonpath("$.line")
		.setProperty("X-Source-Path").constant("asr/address/request")
		.to("direct:/asr/address/request")
		.setProperty("houseId").jsonpath("$.houseId")
		.to("direct:/ktp/extdocument/create")
		.setProperty("extDocumentId").simple("${body}")
		.setProperty("CamelLoopIndex").constant(0)
		// poll the document until it reaches state 4, at most about 200 times
		.loopDoWhile(simple("${property.extDocumentState.toString()} != 4 and ${property.CamelLoopIndex} <= 200"))
			.to("direct:/ktp/extdocument/get")
			.setProperty("extDocumentState").simple("${body}")
		.end()
		.to("direct:/ktp/extdocument/context")
		;
		// Returns the group_document_id from the create response as a String. The caller stores it
		// as extDocumentId.
		from("direct:/ktp/extdocument/create")
		.setBody(constant("<o/>"))
		.recipientList(simple("xslt:file:{{front.controller.configs}}/ktp/extdocument/create/unpack.xsl?transformerFactory=#transformerFactory"))
		.setHeader("SOAPAction").constant("http://datumnode.com/cms/ktp/extDocument/create")
		.recipientList(simple("${properties:ktp.extdocument.create.target.url}"))
		.setBody().xpath(
			"/s:Envelope/s:Body/ext:createResponse/ext:createResult/ext:Parameters/ext:group_document_id/text()", 
			new Namespaces("s", "http://schemas.xmlsoap.org/soap/envelope/").add("ext", "http://datumnode.com/cms/ktp/extDocument")
		)
		.convertBodyTo(String.class)
		;
		// Returns the ext_document_state of the first entity in the result set. The loop compares
		// this value with 4 on each pass.
		from("direct:/ktp/extdocument/get")
		.setBody(constant("<o/>"))
		.recipientList(simple("xslt:file:{{front.controller.configs}}/ktp/extdocument/get/unpack.xsl?transformerFactory=#transformerFactory"))
		.setHeader("SOAPAction").constant("http://datumnode.com/cms/ktp/extDocument/get")
		.recipientList(simple("${properties:ktp.extdocument.get.target.url}"))
		.setBody().xpath(
			"/s:Envelope/s:Body/ext:getResponse/ext:getResult/ext:ResultSet/ext:getEntity[1]/ext:ext_document_state/text()", 
			new Namespaces("s", "http://schemas.xmlsoap.org/soap/envelope/").add("ext", "http://datumnode.com/cms/ktp/extDocument")
		)
		.convertBodyTo(String.class)
		;
		// Among the context entities, keeps the value whose attribute name is Result. pack.xsl
		// then receives that text as its input and builds the final reply.
		from("direct:/ktp/extdocument/context")
		.setBody(constant("<o/>"))
		.recipientList(simple("xslt:file:{{front.controller.configs}}/ktp/extdocument/context/unpack.xsl?transformerFactory=#transformerFactory"))
		.setHeader("SOAPAction").constant("http://datumnode.com/cms/ktp/extDocument/context")
		.recipientList(simple("${properties:ktp.extdocument.context.target.url}"))
		.setBody().xpath(
			"/s:Envelope/s:Body/ext:get_contextResponse/ext:get_contextResult/ext:ResultSet/ext:get_contextEntity[./ext:document_group_attr_name='Result']/ext:document_group_attr_value/text()", 
			new Namespaces("s", "http://schemas.xmlsoap.org/soap/envelope/").add("ext", "http://datumnode.com/cms/ktp/extDocument")
		)
		.recipientList(simple("xslt:file:{{front.controller.configs}}/ktp/extdocument/context/pack.xsl?transformerFactory=#transformerFactory"))
		.convertBodyTo(String.class)
		;
	}
	
}

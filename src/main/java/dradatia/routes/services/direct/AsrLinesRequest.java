/*
 * Reads filialId and globalId from the JSON request and fetches the filial code. That SQL row is
 * converted to JSON and then to XML, and unpack.xsl turns it into a SOAP call to the URL
 * configured for the source path.
 */
package dradatia.routes.services.direct;

import dradatia.code.TalendRouteBuilder;

import org.apache.camel.builder.xml.Namespaces;

public class AsrLinesRequest extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		AsrLinesRequest main = new AsrLinesRequest();
		main.run();
	}

	@Override
	public void doConfig() throws Exception {
		// Unlike the address route, the SOAP reply is not handed to pack.xsl whole. The XPath
		// first keeps only the text of the result element under Parameters, so pack.xsl receives
		// that text as its input document.
		from("direct:/asr/lines/request")
		.setHeader("filialId").jsonpath("$.filialId")
		.setHeader("globalId").jsonpath("$.globalId")
		.to("sql:select :#globalId as globalId, name as filialCode from cms$.cms_dictionary where id=:#filialid?dataSource=#dataSource")
		.setBody().groovy("new com.google.gson.Gson().toJson(request.body)")
		.unmarshal().xmljson()
		.convertBodyTo(String.class, "UTF-8")
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/unpack.xsl?transformerFactory=#transformerFactory"))
		.setHeader("SOAPAction").constant("http://datumnode.com/start/api/cms/get_start_services")
		.recipientList(simple("${properties:${property.X-Source-Path.replace('/','.')}.target.url}"))
		.setBody().xpath(
				"s:Envelope/s:Body/d:get_start_servicesResponse/d:get_start_servicesResult/d:Parameters/d:result/text()",
				new Namespaces("s",  "http://schemas.xmlsoap.org/soap/envelope/").add("d", "http://datumnode.com/start/api/cms") 
				)
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/pack.xsl?transformerFactory=#transformerFactory"))
		;
	}
	
}

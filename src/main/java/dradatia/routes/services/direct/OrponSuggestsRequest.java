/*
 * Passes a suggestions request through unchanged logic shared with the numerator route. The JSON
 * body is converted to XML, unpack.xsl produces the SOAP request, and it is sent with a fixed
 * SOAPAction header. pack.xsl shapes the reply.
 */
package dradatia.routes.services.direct;

import dradatia.code.TalendRouteBuilder;

public class OrponSuggestsRequest extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		OrponSuggestsRequest main = new OrponSuggestsRequest();
		main.run();
	}

	@Override
	public void doConfig() throws Exception {
		// For orpon/suggestions/request, the endpoint is read from property
		// orpon.suggestions.request.target.url.
		from("direct:/orpon/suggestions/request")
		.unmarshal().xmljson()
		.convertBodyTo(String.class, "UTF-8")
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/unpack.xsl?transformerFactory=#transformerFactory"))
		.setHeader("SOAPAction").constant("http://datumnode.com/start/api/cms/get_asr_id")
		.recipientList(simple("${properties:${property.X-Source-Path.replace('/','.')}.target.url}"))
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/pack.xsl?transformerFactory=#transformerFactory"))
		;
	}
	
}

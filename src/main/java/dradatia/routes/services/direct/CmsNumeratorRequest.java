/*
 * Converts the incoming JSON body to XML, applies unpack.xsl from the source path's config folder,
 * and sends the result to that path's configured target URL. The reply then passes through
 * pack.xsl and is returned as a String. Unlike the other SOAP routes, no SOAPAction header is set
 * here.
 */
package dradatia.routes.services.direct;

import dradatia.code.TalendRouteBuilder;

public class CmsNumeratorRequest extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		CmsNumeratorRequest main = new CmsNumeratorRequest();
		main.run();
	}

	@Override
	public void doConfig() throws Exception {
		from("direct:/cms/numerator/request")
		.unmarshal().xmljson()
		.convertBodyTo(String.class, "UTF-8")
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/unpack.xsl?transformerFactory=#transformerFactory"))
		.recipientList(simple("${properties:${property.X-Source-Path.replace('/','.')}.target.url}"))
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/pack.xsl?transformerFactory=#transformerFactory"))
		.convertBodyTo(String.class)
		;
	}
	
}

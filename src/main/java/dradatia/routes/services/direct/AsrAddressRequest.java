/*
 * Reads filialId and globalId from the JSON request and looks up the filial code in the dictionary
 * table. The row is turned into JSON and then into XML, which unpack.xsl reshapes into the SOAP
 * request. The remote reply then goes through pack.xsl to become the response.
 */
package dradatia.routes.services.direct;

import dradatia.code.TalendRouteBuilder;

public class AsrAddressRequest extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		AsrAddressRequest main = new AsrAddressRequest();
		main.run();
	}

	@Override
	public void doConfig() throws Exception {
		// With X-Source-Path asr/address/request, the stylesheets come from
		// {{front.controller.configs}}/asr/address/request/ and the endpoint comes from property
		// asr.address.request.target.url.
		from("direct:/asr/address/request")
		.setHeader("filialId").jsonpath("$.filialId")
		.setHeader("globalId").jsonpath("$.globalId")
		.to("sql:select :#globalId as globalId, name as filialCode from cms$.cms_dictionary where id=:#filialid?dataSource=#dataSource")
		.setBody().groovy("new com.google.gson.Gson().toJson(request.body)")
		.unmarshal().xmljson()
		.convertBodyTo(String.class, "UTF-8")
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/unpack.xsl?transformerFactory=#transformerFactory"))
		.setHeader("SOAPAction").constant("http://datumnode.com/start/api/cms/get_asr_id")
		.recipientList(simple("${properties:${property.X-Source-Path.replace('/','.')}.target.url}"))
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/pack.xsl?transformerFactory=#transformerFactory"))
		;
	}
	
}

/*
 * Builds a tariff-plan request from clientTypeId, tech and filialId in the JSON body. One SQL
 * query resolves both dictionary names, and the row is converted through JSON to XML for
 * unpack.xsl. The SOAP reply is reduced to its result text and then shaped by pack.xsl.
 */
package dradatia.routes.services.direct;

import dradatia.code.TalendRouteBuilder;

import org.apache.camel.builder.xml.Namespaces;

public class AsrPackagesRequest extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		AsrPackagesRequest main = new AsrPackagesRequest();
		main.run();
	}

	@Override
	public void doConfig() throws Exception {
		// The dictionary table is joined to itself. Alias c is the row whose id is clientTypeId,
		// and alias f is the row whose id is filialId, so one row carries both names. tech is not
		// stored and is only echoed back as a column.
		from("direct:/asr/packages/request")
		.setHeader("clientTypeId").jsonpath("$.clientTypeId")
		.setHeader("tech").jsonpath("$.tech")
		.setHeader("filialId").jsonpath("$.filialId")
		.to("sql:select c.name as clientType, :#tech as tech, f.name as filialName from cms$.cms_dictionary c inner join cms$.cms_dictionary f on 1=1 and f.id=:#filialId where c.id=:#clientTypeId?dataSource=#dataSource")
		.setBody().groovy("new com.google.gson.Gson().toJson(request.body)")
		.unmarshal().xmljson()
		.convertBodyTo(String.class, "UTF-8")
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/unpack.xsl?transformerFactory=#transformerFactory"))
		.setHeader("SOAPAction").constant("http://datumnode.com/start/api/cms/get_tariff_plans")
		.recipientList(simple("${properties:${property.X-Source-Path.replace('/','.')}.target.url}"))
		.setBody().xpath(
				"s:Envelope/s:Body/d:get_tariff_plansResponse/d:get_tariff_plansResult/d:Parameters/d:result/text()",
				new Namespaces("s",  "http://schemas.xmlsoap.org/soap/envelope/").add("d", "http://datumnode.com/start/api/cms") 
				)
		.recipientList(simple("xslt:file:{{front.controller.configs}}/$simple{property.X-Source-Path}/pack.xsl?transformerFactory=#transformerFactory"))
		;
	}
	
}

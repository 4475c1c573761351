/*
 * Reads clientId from the JSON request and selects the matching client account rows. It serializes
 * the SQL result list to JSON with Gson, unmarshals that JSON into XML, prints it, and leaves it
 * as the reply body.
 */
package dradatia.routes.services.direct;

import dradatia.code.TalendRouteBuilder;

public class AsrAccountRequest extends TalendRouteBuilder {

	public static void main(String[] args) throws Exception {
		AsrAccountRequest main = new AsrAccountRequest();
		main.run();
	}

	@Override
	public void doConfig() throws Exception {
		from("direct:/asr/account/request")
		.setHeader("clientId").jsonpath("$.clientId")
		.to("sql:select * from cms$.crm_client_account where id=:#clientId?dataSource=#dataSource")
		.setBody().groovy("new com.google.gson.Gson().toJson(request.body)")
		.unmarshal().xmljson()
		.convertBodyTo(String.class, "UTF-8")
		.convertBodyTo(String.class)
		.process(e -> System.out.println(e.getIn().getBody()) );
	}
	
}

<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/a/e">
		<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body><get_start_services xmlns="http://datumnode.com/start/api/cms"><filial_code><xsl:value-of select="filialcode"/></filial_code><global_id><xsl:value-of select="globalid"/></global_id></get_start_services></s:Body></s:Envelope>
	</xsl:template>
</xsl:stylesheet>

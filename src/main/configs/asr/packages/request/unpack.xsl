<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/a/e">
		<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body><get_tariff_plans xmlns="http://datumnode.com/start/api/cms"><client_type><xsl:value-of select="clienttype"/></client_type><tech><xsl:value-of select="tech"/></tech><filial><xsl:value-of select="filialname"/></filial></get_tariff_plans></s:Body></s:Envelope>
	</xsl:template>
</xsl:stylesheet>

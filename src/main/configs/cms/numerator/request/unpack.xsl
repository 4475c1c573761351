<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:template match="/o">
		<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body><get_next_number xmlns="http://datumnode.com/start/api/cms"><name><xsl:value-of select="name"/></name></get_next_number></s:Body></s:Envelope>
	</xsl:template>
</xsl:stylesheet>

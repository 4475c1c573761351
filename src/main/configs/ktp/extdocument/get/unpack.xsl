<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:param name="extDocumentId"/>
	<xsl:template match="/">
		<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body><get xmlns="http://datumnode.com/cms/ktp/extDocument"><group_document_id><xsl:value-of select="$extDocumentId"/></group_document_id></get></s:Body></s:Envelope>
	</xsl:template>
</xsl:stylesheet>

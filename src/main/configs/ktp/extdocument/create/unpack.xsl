<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:param name="orderId"/><xsl:param name="houseId"/><xsl:param name="flat"/><xsl:param name="line"/>
	<xsl:template match="/">
		<s:Envelope xmlns:s="http://schemas.xmlsoap.org/soap/envelope/"><s:Body><create xmlns="http://datumnode.com/cms/ktp/extDocument"><order_id><xsl:value-of select="$orderId"/></order_id><house_id><xsl:value-of select="$houseId"/></house_id><flat><xsl:value-of select="$flat"/></flat><line><xsl:value-of select="$line"/></line></create></s:Body></s:Envelope>
	</xsl:template>
</xsl:stylesheet>

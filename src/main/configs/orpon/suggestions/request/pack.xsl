<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:d="http://datumnode.com/start/api/cms">
	<xsl:output method="text"/>
	<xsl:template match="/">{"suggestions":[<xsl:for-each select="//d:address"><xsl:if test="position() &gt; 1">,</xsl:if>"<xsl:value-of select="."/>"</xsl:for-each>]}</xsl:template>
</xsl:stylesheet>

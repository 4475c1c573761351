<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:template match="/">{"lines":[<xsl:for-each select="lines/line"><xsl:if test="position() &gt; 1">,</xsl:if>"<xsl:value-of select="@id"/>"</xsl:for-each>]}</xsl:template>
</xsl:stylesheet>

<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:template match="/">{"plans":[<xsl:for-each select="plans/plan"><xsl:if test="position() &gt; 1">,</xsl:if>{"name":"<xsl:value-of select="@name"/>","filial":"<xsl:value-of select="@filial"/>"}</xsl:for-each>]}</xsl:template>
</xsl:stylesheet>

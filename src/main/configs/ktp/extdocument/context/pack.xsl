<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:template match="/check">{"houseId":"<xsl:value-of select="@house"/>","flat":"<xsl:value-of select="@flat"/>","line":"<xsl:value-of select="@line"/>","possible":<xsl:value-of select="@possible"/>}</xsl:template>
</xsl:stylesheet>

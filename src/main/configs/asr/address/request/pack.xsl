<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:d="http://datumnode.com/start/api/cms">
	<xsl:output method="text"/>
	<xsl:template match="/">{"houseId":"<xsl:value-of select="//d:asr_id"/>"}</xsl:template>
</xsl:stylesheet>

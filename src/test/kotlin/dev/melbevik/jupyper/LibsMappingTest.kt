/*
 * Checks that the bundled libs mapping is read, with echarts-gl giving its main URL and one
 * echarts dependency.
 */
package dev.melbevik.jupyper

import kotlin.test.Test
import kotlin.test.assertEquals

class LibsMappingTest {
    @Test
    fun `the shipped mapping is read`() {
        val echartsGl = LibsMapping["echarts-gl"]!!
        assertEquals("https://esm.sh/echarts-gl@2.0.9", echartsGl.mainSource)
        assertEquals(listOf("https://esm.sh/echarts@5.4.3"), echartsGl.extraSources)
    }
}

/*
 * Builds one embedded REPL for the whole class, loads the compiled plug-in into it, and records
 * the HTML of every display. The tests share this state, so js() resets the list before each
 * JavaScript cell.
 */
package dev.melbevik.jupyper

import org.jetbrains.kotlinx.jupyter.EvalRequestData
import org.jetbrains.kotlinx.jupyter.api.MimeTypedResult
import org.jetbrains.kotlinx.jupyter.api.libraries.ExecutionHost
import org.jetbrains.kotlinx.jupyter.libraries.EmptyResolutionInfoProvider
import org.jetbrains.kotlinx.jupyter.messaging.DisplayHandler
import org.jetbrains.kotlinx.jupyter.repl.creating.createRepl
import org.junit.jupiter.api.TestInstance
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContains
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * Runs cells through the kernel's REPL, with the plug-in loaded by `@file:DependsOn` as a notebook loads it.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class KernelTest {
    /**
     * Declared before repl because the display handler appends here while repl is still being
     * built. A display without text/html adds an empty string.
     */
    private val displayed = mutableListOf<String>()

    /**
     * Passing the test JVM's own classpath lets the REPL compile cells against the kernel API.
     */
    private val repl = createRepl(
        EmptyResolutionInfoProvider,
        System.getProperty("java.class.path").split(File.pathSeparator).map(::File),
        isEmbedded = true,
        displayHandler = object : DisplayHandler {
            override fun handleDisplay(value: Any, host: ExecutionHost, id: String?) {
                displayed += (value as MimeTypedResult)["text/html"].orEmpty()
            }

            override fun handleUpdate(value: Any, host: ExecutionHost, id: String?) = Unit
        },
    ).apply { evalEx(EvalRequestData("@file:DependsOn(\"${File("target/classes").absolutePath}\")")) }

    /**
     * Taken right after loading and before any test clears the list.
     */
    private val shownOnLoad = displayed.toList()

    private fun eval(code: String) = repl.evalEx(EvalRequestData(code))

    /**
     * single() fails unless the cell produced exactly one display.
     */
    private fun js(code: String): String {
        displayed.clear()
        eval("%js\n$code")
        return displayed.single()
    }

    @Test
    fun `a js cell gets Kotlin values, mapped imports and its default export`() {
        eval("val count = 42")
        eval("val title = \"hello\"")
        val html = js(
            """
            import { count, title as name, missing } from "@jupyter";
            import "echarts-gl";
            export default function (dom) { dom.textContent = name + count; }
            """.trimIndent()
        )
        // Each @jupyter name becomes a const: count 42 stays 42, title is bound under its local
        // alias name, and missing, which has no Kotlin value, becomes null.
        assertContains(html, "const count = 42 ;\nconst name = \"hello\" ;\nconst missing = null ;")
        // The single echarts-gl import expands to its main URL followed by its extra source from
        // the mapping.
        assertContains(html, "import \"https://esm.sh/echarts-gl@2.0.9\";\nimport \"https://esm.sh/echarts@5.4.3\";")
        assertContains(html, "const __JupyterCellDefaultExportVariable__ = function (dom)")
        // The random id is read back to check that the call targets this same div.
        val id = Regex("<div id=\"([^\"]+)\"></div>").find(html)!!.groupValues[1]
        assertContains(html, "__JupyterCellDefaultExportVariable__(document.getElementById(\"$id\"));")
        assertFalse("@jupyter" in html)
    }

    @Test
    fun `the second integration ships add-importmap js with the page`() {
        assertTrue(shownOnLoad.any { "new MutationObserver(addImportMaps)" in it })
    }

    @Test
    fun `importmap renders an import map script`() {
        val html = (eval("""dev.melbevik.jupyper.importmap("a" to "https://x/a.js", "b" to "https://x/b.js")""").displayValue as MimeTypedResult)["text/html"]!!
        assertContains(html, "<script type=\"importmap\" tag=\"jupyter-js\">")
        assertContains(html, "\"a\": \"https://x/a.js\",\n")
        assertContains(html, "\"b\": \"https://x/b.js\"")
    }

    @Test
    fun `Kotlin values by their MIME type`() {
        eval("val bold = HTML(\"<b>x</b>\")")
        assertContains(js("import { bold } from \"@jupyter\";"), "const bold = \"<b>x</b>\" ;")
        eval("val svg = MIME(\"image/svg+xml\" to \"<svg/>\")")
        // The REPL wraps the processor's exception, so the message is checked on its cause.
        val error = assertFailsWith<Exception> { eval("%js\nimport { svg } from \"@jupyter\";") }
        assertEquals("mime type: image/svg+xml not support in in Kotlin Jupyter JS", error.cause?.message)
    }

    @Test
    fun `a syntax error fails the cell and other cells run as Kotlin`() {
        val error = assertFailsWith<Exception> { eval("%js\nconst = ;") }
        assertContains(error.cause?.message.orEmpty(), "Parse error")
        // Getting 3 from a plain Kotlin cell shows that the failed %js cell left the REPL usable.
        assertEquals(3, eval("1 + 2").rawValue)
    }
}

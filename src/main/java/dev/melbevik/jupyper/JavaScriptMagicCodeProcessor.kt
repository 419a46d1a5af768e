/*
 * Stripped of its marker, the cell is parsed as a JavaScript module, rewritten in place by three
 * processors sharing one context, printed, and shown as a module script beside a fresh div. The
 * script then hands that div to the cell's default export when that export is a function.
 */
package dev.melbevik.jupyper

import dev.melbevik.jupyper.processor.DefaultExportProcessor
import dev.melbevik.jupyper.processor.ImportSourceMappingProcessor
import dev.melbevik.jupyper.processor.JavascriptProcessContext
import dev.melbevik.jupyper.processor.JupyterImportProcessor
import dev.melbevik.swc.parseModule
import dev.melbevik.swc.printModule
import org.jetbrains.kotlinx.jupyter.api.CodePreprocessor
import org.jetbrains.kotlinx.jupyter.api.HTML
import org.jetbrains.kotlinx.jupyter.api.KotlinKernelHost
import org.jetbrains.kotlinx.jupyter.api.Notebook
import java.util.UUID

/**
 * Takes a cell that starts with `%js`, shows its JavaScript as a module script, and leaves no
 * Kotlin code to run.
 */
class JavaScriptMagicCodeProcessor(private val notebook: Notebook) : CodePreprocessor {
    /**
     * Without the multiline flag, ^ anchors at the very start of the cell, and \s also absorbs
     * leading blank lines.
     */
    private val magic = Regex("""^\s*%js""")

    override fun accepts(code: String): Boolean = magic.containsMatchIn(code)

    override fun process(code: String, host: KotlinKernelHost): CodePreprocessor.Result {
        val module = parseModule(magic.replaceFirst(code, ""))
        val context = JavascriptProcessContext()
        listOf(JupyterImportProcessor(notebook), ImportSourceMappingProcessor(), DefaultExportProcessor())
            .forEach { it.process(module, context) }
        val id = "jupyter-js-${UUID.randomUUID()}"
        // A typeof check does not throw when the cell declared no such function, unlike a bare
        // reference.
        val script = "$context;\n${printModule(module)}\n" +
            "if (typeof __JupyterCellDefaultExportVariable__ === \"function\") " +
            "__JupyterCellDefaultExportVariable__(document.getElementById(\"$id\"));"
        host.display(HTML("<div id=\"$id\"></div>\n<script type=\"module\">\n$script\n</script>"))
        // An empty result leaves the kernel no Kotlin code to compile for this cell.
        return CodePreprocessor.Result("")
    }
}

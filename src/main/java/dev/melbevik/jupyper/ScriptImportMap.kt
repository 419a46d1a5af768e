/*
 * Wraps a name-to-URL map so that, when rendered in a notebook, it becomes an HTML import-map
 * script tag listing each entry as a module specifier and its URL.
 */
package dev.melbevik.jupyper

import org.jetbrains.kotlinx.jupyter.api.DisplayResult
import org.jetbrains.kotlinx.jupyter.api.Notebook
import org.jetbrains.kotlinx.jupyter.api.Renderable
import org.jetbrains.kotlinx.jupyter.api.htmlResult

class ScriptImportMap(maps: Map<String, String>) : Map<String, String> by maps, Renderable {
    override fun render(notebook: Notebook): DisplayResult {
        return htmlResult(
            """
            <script type="importmap" tag="jupyter-js">
                {"imports": {
                    ${
                entries.joinToString(",\n") {
                    """"${it.key}": "${it.value}""""
                }
            }
                }}
            </script>
        """.trimIndent()
        )
    }
}

/**
 * If a name repeats, the later pair wins, since mapOf keeps the last value given for a key.
 */
fun importmap(vararg maps: Pair<String, String>): ScriptImportMap {
    return ScriptImportMap(mapOf(*maps))
}

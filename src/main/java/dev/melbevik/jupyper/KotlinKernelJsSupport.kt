/*
 * Adds notebook support for browser-side JavaScript. When the library loads, it runs a snippet
 * that builds an import map for several ES modules. It also ships a classpath script as a JS
 * resource and adds a code preprocessor built from the notebook.
 */
package dev.melbevik.jupyper

import org.jetbrains.kotlinx.jupyter.api.libraries.JupyterIntegration
import org.jetbrains.kotlinx.jupyter.api.libraries.resources
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class KotlinKernelJsSupport : JupyterIntegration() {
    val log: Logger = LoggerFactory.getLogger(this::class.java)

    override fun Builder.onLoaded() {
        onLoaded {
            // The snippet runs as notebook code, so its ScriptImportMap result is rendered into
            // the page. Later module imports can then resolve these bare names to their URLs.
            scheduleExecution(
                """dev.melbevik.jupyper.importmap(
    "react" to "https://esm.sh/react@18.2.0",
    "react-dom" to "https://esm.sh/react-dom@18.2.0/client",
    "echarts" to "https://esm.sh/echarts@5.4.3",
    "echarts-gl" to "https://esm.sh/echarts-gl@2.0.9",
    // https://www.npmjs.com/org/visjs
    "vis-data" to "https://esm.sh/vis-data@7.1.9",
    "vis-graph3d" to "https://esm.sh/vis-graph3d@6.0.6",
    "vis-network" to "https://esm.sh/vis-network@9.1.9",
    "vis-timeline" to "https://esm.sh/vis-timeline@7.7.3",
    "vis-util" to "https://esm.sh/vis-util@5.0.7",
    "vis-uuid" to "https://esm.sh/vis-uuid@1.1.4",
)"""
            )
        }
        resources {
            js("jupyter-js") {
                classPath("add-importmap.js")
            }
        }

        addCodePreprocessor(JavaScriptMagicCodeProcessor(notebook))

    }


}

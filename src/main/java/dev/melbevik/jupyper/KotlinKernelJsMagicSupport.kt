/*
 * Registers a Jupyter integration for JavaScript magic cells. Once the library loads, it queues a
 * notebook snippet that calls importmap with package-name-to-module-URL pairs. It also installs a
 * JavaScriptMagicCodeProcessor, built with the current notebook, to intercept cell code before
 * execution.
 */
package dev.melbevik.jupyper

import org.jetbrains.kotlinx.jupyter.api.libraries.JupyterIntegration
import org.slf4j.Logger
import org.slf4j.LoggerFactory

@Suppress("unused")
internal class KotlinKernelJsMagicSupport : JupyterIntegration() {
    val log: Logger = LoggerFactory.getLogger(KotlinKernelJsMagicSupport::class.java)
    override fun Builder.onLoaded() {

        // Work inside this block runs after the integration is loaded, so the queued snippet can
        // rely on this library's classes being available.
        onLoaded {
            render<LibsMapping> {

            }
            // The snippet executes as notebook code, so importmap is called by its fully qualified
            // name to avoid needing an import in the cell.
            scheduleExecution(
                """
                dev.melbevik.jupyper.importmap(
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
                )
                """.trimIndent()
            )
        }

        // Intercept the JavaScript code
        addCodePreprocessor(JavaScriptMagicCodeProcessor(notebook))
    }
}

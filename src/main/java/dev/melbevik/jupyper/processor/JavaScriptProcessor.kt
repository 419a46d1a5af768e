package dev.melbevik.jupyper.processor

import dev.melbevik.swc.types.Program

/**
 * Passes return nothing, so results must go into the program or the context.
 */
interface JavaScriptProcessor {
    fun process(program: Program, context: JavascriptProcessContext)
}

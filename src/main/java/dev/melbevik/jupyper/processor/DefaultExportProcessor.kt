/*
 * Replaces each top-level `export default` item in a module with a `const` declaration at the same
 * index, so the value stays reachable under a fixed variable name. The order and length of the
 * body are kept, and non-module programs are left as they are.
 */
package dev.melbevik.jupyper.processor

import dev.melbevik.swc.emptySpan
import dev.melbevik.swc.dsl.createVariableDeclaration
import dev.melbevik.swc.dsl.identifier
import dev.melbevik.swc.dsl.variableDeclarator
import dev.melbevik.swc.types.ExportDefaultDeclaration
import dev.melbevik.swc.types.Expression
import dev.melbevik.swc.types.Module
import dev.melbevik.swc.types.Program

/**
 *
 * 将 `export default <Expression:78>` 转为 `const __JupyterCellDefaultExportVariable__ = <Expression:78>`
 */
class DefaultExportProcessor: JavaScriptProcessor {
    override fun process(program: Program, context: JavascriptProcessContext) {
        if (program is Module) {
            program.body?.forEachIndexed { idx, it ->
                if (it is ExportDefaultDeclaration) {
                    // The cast expects the declaration to be an expression; any other kind throws
                    // ClassCastException.
                    val expr = it.decl as Expression

                    val varDecl = createVariableDeclaration {
                        span = emptySpan()
                        kind = "const"
                        declarations = arrayOf(
                            variableDeclarator {
                                id = identifier {
                                    value = "__JupyterCellDefaultExportVariable__"
                                    optional = false
                                    span = emptySpan()
                                }
                                init = expr
                                span = emptySpan()
                            }
                        )
                    }
                    // Writing back by index, not rebuilding the list, keeps every other item where
                    // it was.
                    program.body!![idx] = varDecl
                }
            }
        }
    }
}

/*
 * Rewrites each module import's source through LibsMapping and appends, right after each rewritten
 * import, one generated import per extra source of the mapped package. The body is rebuilt as a
 * new list in order and then replaces the old one.
 */
package dev.melbevik.jupyper.processor

import dev.melbevik.jupyper.LibsMapping
import dev.melbevik.swc.emptySpan
import dev.melbevik.swc.dsl.createImportDeclaration
import dev.melbevik.swc.dsl.stringLiteral
import dev.melbevik.swc.types.ImportDeclaration
import dev.melbevik.swc.types.ModuleItem
import dev.melbevik.swc.types.Module
import dev.melbevik.swc.types.Program
import org.jetbrains.kotlin.backend.common.push

class ImportSourceMappingProcessor: JavaScriptProcessor {

    override fun process(program: Program, context: JavascriptProcessContext) {
        if (program is Module) {
            val newBodyList = mutableListOf<ModuleItem>()
            program.body?.forEach {
                newBodyList.push(it)
                // handle 1st import
                if (it is ImportDeclaration) {
                    val oldSrc: String? = it.source?.value
                    // Imports with a null or empty source, or a source not in LibsMapping, are
                    // kept unchanged.
                    if (!oldSrc.isNullOrEmpty() && oldSrc in LibsMapping) {
                        val pkg = LibsMapping[oldSrc]
                        it.source!!.value = pkg?.mainSource
                        it.source!!.raw = "\"${pkg.toString()}\""

                        // handle 2nd import
                        if (!pkg?.extraSources.isNullOrEmpty()) {

                            // For example, a package with two extra sources turns one import into
                            // three in a row: the rewritten one, then one per extra source in list
                            // order.
                            pkg!!.extraSources!!.forEach { extSource ->
                                newBodyList.push(createImportDeclaration {
                                    span = emptySpan()

                                    source = stringLiteral {
                                        span = emptySpan()
                                        value = extSource
                                        raw = "\"${extSource}\""
                                    }
                                })
                            }
                        }
                    }
                }
            }

            // When body was null the loop did nothing, so the module ends up with an empty body
            // array.
            program.body = newBodyList.toTypedArray()
        }
    }
}

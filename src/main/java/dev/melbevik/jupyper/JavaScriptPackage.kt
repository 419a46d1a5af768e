/*
 * A serializable libs-mapping entry whose string form is just its main URL, so string
 * interpolation yields that URL.
 */
package dev.melbevik.jupyper

import kotlinx.serialization.Serializable

/**
 * An entry of libs-mapping.json: the URL a bare import name is mapped to, and the modules that must
 * be imported with it.
 */
@Serializable
data class JavaScriptPackage(
    val mainSource: String,
    val extraSources: List<String>? = null,
) {
    override fun toString(): String = mainSource
}

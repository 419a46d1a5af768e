/*
 * The common unchecked base for the plug-in's errors, such as InvalidMimeTypeResult.
 */
package dev.melbevik.jupyper

open class JupyterJsException(message: String) : RuntimeException(message)

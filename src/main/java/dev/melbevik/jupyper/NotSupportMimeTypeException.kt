/*
 * Exception naming a MIME type this JavaScript support cannot handle.
 */
package dev.melbevik.jupyper

class NotSupportMimeTypeException(type: String) : JupyterJsException("mime type: $type not support in in Kotlin Jupyter JS")

package dev.melbevik.jupyper

/**
 * The display data names the type but holds no usable value for it.
 */
class InvalidMimeTypeResult(type: String) : JupyterJsException("mime type: $type has no valid value")

package dev.melbevik.jupyper.processor

/**
 * Collects name/value pairs in insertion order and renders them as JavaScript const declarations.
 */
class JavascriptProcessContext {

    private val importedVariables = mutableListOf<Pair<String, String>>()

    fun addKotlinValue(pair: Pair<String, String>) {
        importedVariables.add(pair)
    }

    override fun toString(): String {
        // Pairs (a, "1") and (b, "2") give "const a = 1 ;\nconst b = 2 ", and no pairs give an
        // empty string.
        return importedVariables.joinToString(";\n") { pair ->
            val (key, value) = pair
            "const $key = $value "
        }
    }
}

/*
 * Replaces JavaScript imports from "@jupyter" with values taken from the Kotlin notebook's
 * variables, then deletes those imports from the program. For each named specifier, process looks
 * up the Kotlin variable and renders it as a Jupyter display result. It then picks one MIME entry
 * from the result's data. That entry is serialized as JSON text and passed to the context under
 * the JS local name.
 */
package dev.melbevik.jupyper.processor

import dev.melbevik.jupyper.InvalidMimeTypeResult
import dev.melbevik.jupyper.NotSupportMimeTypeException
import dev.melbevik.jupyper.toJsonElement
import dev.melbevik.swc.types.Identifier
import dev.melbevik.swc.types.ImportDeclaration
import dev.melbevik.swc.types.Module
import dev.melbevik.swc.types.ModuleItem
import dev.melbevik.swc.types.NamedImportSpecifier
import dev.melbevik.swc.types.Program
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import org.jetbrains.kotlinx.jupyter.api.DisplayResult
import org.jetbrains.kotlinx.jupyter.api.JSON
import org.jetbrains.kotlinx.jupyter.api.Notebook
import org.jetbrains.kotlinx.jupyter.api.Renderable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class JupyterImportProcessor(
	private val notebook: Notebook
) : JavaScriptProcessor {

	private val log: Logger = LoggerFactory.getLogger(JupyterImportProcessor::class.java);

	/**
	 * Only Module programs are changed; any other Program kind is left as it is.
	 */
	override fun process(program: Program, context: JavascriptProcessContext) {
		if (program is Module) {
			program.body?.filterIsInstance<ImportDeclaration>()
				?.filter {
					it.source?.value == "@jupyter"
				}
				?.forEach { importDeclaration ->
					// each entry is (Kotlin variable name, local JS name)
					val importVariables = importDeclaration.specifiers?.filterIsInstance<NamedImportSpecifier>()
						?.map { specifier ->
							val varName = specifier.local?.value ?: ""
							// With `import { foo as bar }` the pair is ("foo", "bar"). Without an
							// alias, imported is null and both names are the local name. A
							// non-Identifier imported name yields "".
							specifier.imported?.run {
								Pair((this as? Identifier)?.value ?: "", varName)
							} ?: Pair(varName, varName)
						}?.toTypedArray() ?: arrayOf()

					importVariables.forEach { pair ->
						val value = notebook.variablesState[pair.first]?.value?.getOrNull() ?: NullResult()
						val displayResult = when (value) {
							is DisplayResult -> {
								value
							}

							is Renderable -> {
								value.render(notebook)
							}

							else -> {
								JSON(value.toJsonElement())
							}
						}
						val display = displayResult.toJson()
						val displayData = display["data"] as JsonObject
						// The first MIME type found wins, in the order JSON, plain text, HTML,
						// PNG. For example, a text/plain string hi is encoded as the JS string
						// literal "hi", quotes included.
						val jsValueString: String = displayData.keys.run {
							if (contains("application/json")) {
								Json.encodeToString<JsonElement>(displayData["application/json"] ?: throw InvalidMimeTypeResult("application/json"))
							} else if (contains("text/plain")) {
								Json.encodeToString<JsonElement>(displayData["text/plain"] ?: throw InvalidMimeTypeResult("application/json"))
							} else if (contains("text/html")) {
								Json.encodeToString<JsonElement>(displayData["text/html"] ?: throw InvalidMimeTypeResult("text/html"))
							} else if (contains("image/png")) {
								Json.encodeToString<JsonElement>(displayData["image/png"] as? JsonPrimitive ?: throw InvalidMimeTypeResult("image/png"))
							} else {
								throw NotSupportMimeTypeException(displayData.keys.joinToString(", "))
							}
						}
						log.debug("import variable ${pair.second} from kotlin world, it't value: ${jsValueString}")
						context.addKotlinValue(Pair(pair.second, jsValueString))
					}
				}
			// This runs only after every specifier has been resolved; a null body becomes an empty
			// array.
			program.body = program.body?.filter {
				!(it is ImportDeclaration && it.source?.value == "@jupyter")
			}?.toTypedArray() ?: arrayOf()
		}
	}
}

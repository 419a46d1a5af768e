/*
 * Display result that always renders as a JSON null, ignoring the requested metadata and id.
 */
package dev.melbevik.jupyper.processor

import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import org.jetbrains.kotlinx.jupyter.api.DisplayResult
import org.jetbrains.kotlinx.jupyter.api.JSON

class NullResult : DisplayResult {
	override fun toJson(additionalMetadata: JsonObject, overrideId: String?): JsonObject {
		return JSON(JsonNull).toJson()
	}

}

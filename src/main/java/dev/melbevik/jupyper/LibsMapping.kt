/*
 * Exposes a read-only map from package name to JavaScriptPackage, decoded from the classpath
 * resource libs-mapping.json. Every Map member delegates to one lazily built map, so the resource
 * is read on first use and a missing file yields an empty map.
 */
package dev.melbevik.jupyper

import dev.melbevik.jupyper.processor.ImportSourceMappingProcessor
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Suppress("unused")
object LibsMapping: Map<String, JavaScriptPackage> {

    /**
     * If decoding throws, lazy does not cache the failure, so the next access retries the read.
     */
    private val mLibsMapping: Map<String, JavaScriptPackage> by lazy {
        getLibMapping()
    }

    private fun getResourceFile(filepath: String): String {

        // The path is resolved from the classpath root through the class loader, so it takes no
        // leading slash.
        val url = ImportSourceMappingProcessor::class.java.classLoader.getResource(filepath)
        if (url != null) {
            return String(url.readBytes(), Charsets.UTF_8)
        }
        return ""
    }

    override fun get(key: String): JavaScriptPackage? = mLibsMapping[key]

    /**
     * Calling this directly re-reads and re-decodes the resource each time, bypassing the cached
     * map.
     */
    internal fun getLibMapping(): Map<String, JavaScriptPackage> {
        val libsMappingText = this.getResourceFile("libs-mapping.json")

        return if (libsMappingText.isNotEmpty()) {
            // Expects a top-level JSON object; default Json settings throw on keys
            // JavaScriptPackage does not declare.
            Json.decodeFromString(libsMappingText)
        } else {
            emptyMap()
        }
    }

    override val entries: Set<Map.Entry<String, JavaScriptPackage>>
        get() = mLibsMapping.entries

    override val keys: Set<String>
        get() = mLibsMapping.keys

    override val size: Int
        get() = mLibsMapping.size

    override val values: Collection<JavaScriptPackage>
        get() = mLibsMapping.values

    override fun isEmpty(): Boolean = mLibsMapping.isEmpty()

    override fun containsValue(value: JavaScriptPackage): Boolean = mLibsMapping.containsValue(value)

    override fun containsKey(key: String): Boolean = mLibsMapping.containsKey(key)

}

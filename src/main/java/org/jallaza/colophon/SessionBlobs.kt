package org.jallaza.colophon

import java.io.ByteArrayOutputStream

const val MAXIMUM_BLOB_CHUNKS = 4000

/** Builds a JSON object from field names and values that are already encoded as JSON. */
fun rawJsonObject(fields: List<Pair<String, ByteArray>>): ByteArray =
    ByteArrayOutputStream().apply {
        write('{'.code)
        fields.forEachIndexed { index, (key, value) ->
            if (index > 0) write(','.code)
            write(jsonString(key).toByteArray(Charsets.UTF_8))
            write(':'.code)
            // Values are written unchanged, so each must already be valid JSON, and duplicate keys
            // are not rejected.
            write(value)
        }
        write('}'.code)
    }.toByteArray()

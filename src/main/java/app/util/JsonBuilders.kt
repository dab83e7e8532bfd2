package app.util

import org.json.JSONObject

/** An object of the pairs; a null value leaves its key out, JSONObject.NULL writes a JSON null. */
fun jsonObjectOf(vararg pairs: Pair<String, Any?>): JSONObject =
    JSONObject().apply { pairs.forEach { (key, value) -> put(key, value) } }

/** The strings of the array at [key]; empty when there is none. */
fun JSONObject.stringList(key: String): List<String> =
    optJSONArray(key)?.let { array -> (0 until array.length()).mapNotNull { array.opt(it) as? String } } ?: emptyList()

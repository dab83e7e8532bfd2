package app.json

import org.json.JSONArray
import org.json.JSONObject

/** The value at [key] when it is a string, else null. */
fun JSONObject.stringOrNull(key: String): String? = opt(key) as? String

/** The value at [key] when it is a whole number, else null. */
fun JSONObject.intOrNull(key: String): Int? = (opt(key) as? Number)?.takeIf { it.toDouble() % 1.0 == 0.0 }?.toInt()

/** The array's object elements; other elements are skipped. */
val JSONArray.objects: List<JSONObject>
    get() = (0 until length()).mapNotNull { optJSONObject(it) }

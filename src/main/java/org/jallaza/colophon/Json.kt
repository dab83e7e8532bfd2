/*
 * Models a parsed JSON tree as a sealed hierarchy; Number keeps its raw text rather than a parsed
 * value. Obj's typed getters treat a missing key and an explicit Null the same way, giving null or
 * an empty collection, and they throw StorageException.Unavailable when the value has another
 * type.
 */
package org.jallaza.colophon

internal sealed class Json {
    data object Null : Json()
    data class Bool(val value: Boolean) : Json()
    data class Number(val raw: String) : Json()
    data class Text(val value: String) : Json()
    data class Array(val items: List<Json>) : Json()
    data class Obj(val fields: Map<String, Json>) : Json() {

        fun string(key: String): String? = when (val value = fields[key]) {
            null, Null -> null
            is Text -> value.value
            else -> throw StorageException.Unavailable("Journal field $key is not a string")
        }

        fun bool(key: String): Boolean? = when (val value = fields[key]) {
            null, Null -> null
            is Bool -> value.value
            else -> throw StorageException.Unavailable("Journal field $key is not a boolean")
        }

        fun array(key: String): List<Json> = when (val value = fields[key]) {
            null, Null -> emptyList()
            is Array -> value.items
            else -> throw StorageException.Unavailable("JSON field $key is not an array")
        }

        fun stringList(key: String): List<String> = when (val value = fields[key]) {
            null, Null -> emptyList()
            is Array -> value.items.map {
                (it as? Text)?.value ?: throw StorageException.Unavailable("Journal list $key must be strings")
            }
            else -> throw StorageException.Unavailable("Journal field $key is not an array")
        }

        fun stringMap(key: String): Map<String, String> = when (val value = fields[key]) {
            null, Null -> emptyMap()
            is Obj -> value.fields.mapValues {
                (it.value as? Text)?.value
                    ?: throw StorageException.Unavailable("Journal pending values must be strings")
            }
            else -> throw StorageException.Unavailable("Journal field $key is not an object")
        }
    }
}

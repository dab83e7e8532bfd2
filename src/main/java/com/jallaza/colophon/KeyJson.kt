/*
 * Models a parsed JSON tree as a sealed hierarchy. Obj's typed lookups treat a missing key and an
 * explicit JSON null alike, and they throw BindingException.InvalidData when a present value has
 * the wrong type. Number keeps its raw text instead of a parsed value.
 */
package com.jallaza.colophon

/** Parsed JSON value. */
sealed class KeyJson {
    data class Obj(val fields: Map<String, KeyJson>) : KeyJson() {
        fun string(key: String): String? {
            val value = fields[key]
            // A missing key and a JSON null both read as absent, so callers get null either way.
            if (value == null || value == Null) return null
            return (value as? Text)?.value
                ?: throw BindingException.InvalidData("Journal field $key is not a string")
        }

        @Throws(BindingException.InvalidData::class)
        fun bool(key: String): Boolean? {
            val value = fields[key]
            if (value == null || value == Null) return null
            return (value as? Bool)?.value
                ?: throw BindingException.InvalidData("Journal field $key is not a boolean")
        }

        @Throws(BindingException.InvalidData::class)
        fun array(key: String): List<KeyJson> {
            val value = fields[key]
            // An absent field yields an empty list, not null, so a missing array looks the same as
            // an empty one.
            if (value == null || value == Null) return emptyList()
            return (value as? Array)?.items
                ?: throw BindingException.InvalidData("JSON field $key is not an array")
        }

        @Throws(BindingException.InvalidData::class)
        fun stringList(key: String): kotlin.collections.List<String> {
            val value = fields[key]
            if (value == null || value == Null) return emptyList()
            val items = (value as? Array)?.items
                ?: throw BindingException.InvalidData("Journal field $key is not an array")
            // Every element must be Text, so one non-string item fails the whole list; for
            // example, ["a", 1] throws.
            return items.map { (it as? Text)?.value
                ?: throw BindingException.InvalidData("Journal list $key must be strings") }
        }

        @Throws(BindingException.InvalidData::class)
        fun stringMap(key: String): kotlin.collections.Map<String, String> {
            val value = fields[key]
            if (value == null || value == Null) return emptyMap()
            // A field that is not an object throws, and so does any nested value that is not Text.
            return (value as? Obj)?.fields
                ?.mapValues { (_, nested) -> (nested as? Text)?.value
                    ?: throw BindingException.InvalidData("Journal pending values must be strings") }
                ?: throw BindingException.InvalidData("Journal field $key is not an object")
        }
    }

    data class Array(val items: List<KeyJson>) : KeyJson()
    data class Text(val value: String) : KeyJson()
    /**
     * The source text stays unparsed, so nothing is converted or rounded here.
     */
    data class Number(val raw: String) : KeyJson()
    data class Bool(val value: Boolean) : KeyJson()
    data object Null : KeyJson()
}

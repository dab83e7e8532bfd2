/*
 * Helpers for WebAuthn JSON: unpadded base64url encoding, base64url decoding, and field lookups
 * that throw `BindingException.InvalidData` instead of returning null.
 */
package org.jallaza.colophon.keys

import com.jallaza.colophon.BindingException
import com.jallaza.colophon.KeyJson
import com.jallaza.colophon.session.P256
import java.util.Base64

/** Unpadded base64url, as WebAuthn JSON carries bytes. */
internal fun ByteArray.url(): String = P256.base64url(this)

/** Bytes from base64url, padded or not. */
internal fun String.decode(): ByteArray = Base64.getUrlDecoder().decode(this)

internal fun KeyJson.Obj.required(key: String): String =
    string(key) ?: throw BindingException.InvalidData("Missing JSON field $key")

/**
 * A missing field and a non-object field both fail the same way.
 */
internal fun KeyJson.Obj.obj(key: String): KeyJson.Obj =
    fields[key] as? KeyJson.Obj ?: throw BindingException.InvalidData("JSON field $key is not an object")

/*
 * Declares a source's queries and a two-step open: beginOpenShare and beginOpenSlot yield
 * UnlockInput, and the matching finish calls take UnlockSecret for the same namespace, slot and
 * principal arguments.
 */
package com.jallaza.colophon

interface SwiftSourceInterface {
    fun problems(): List<String>

    fun library(): String

    fun beginOpenShare(namespace: String, slot: ULong, principal: String): UnlockInput

    fun beginOpenSlot(slot: ULong): List<UnlockInput>

    fun epochs(): List<SwiftEpoch>

    fun finishOpenShare(namespace: String, slot: ULong, principal: String, secret: UnlockSecret)

    fun finishOpenSlot(slot: ULong, secrets: List<UnlockSecret>)

    fun members(): List<SwiftMemberInfo>

    fun openNamespaceKeys(): ULong

    fun slots(): List<SwiftSlotInfo>
}

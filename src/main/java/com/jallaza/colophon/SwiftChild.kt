package com.jallaza.colophon

/**
 * One child of a Swift batch.
 */
data class SwiftChild(
    val key: String,
    val kind: String,
    val payloadJson: String,
    val baseline: Boolean,
) {
    /**
     * Generated equals compares payloadJson as text, so formatting differences make children
     * unequal.
     */
    companion object
}

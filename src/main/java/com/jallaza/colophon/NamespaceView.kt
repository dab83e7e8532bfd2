package com.jallaza.colophon

/**
 * A namespace as this member sees it: admitted operations, held and refused ones, and its state.
 */
data class NamespaceView(
    val namespace: String,
    val admitted: List<OperationView>,
    val held: List<Rejection>,
    val refused: List<Rejection>,
    val state: ByteArray,
) {
    /**
     * Generated equals and hashCode compare state by array reference, not contents.
     */
    companion object
}

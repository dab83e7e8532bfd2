package com.jallaza.colophon

/**
 * The receipt of one write: the stores it touched, the changes it made and,
 * where there is one, the serialised artifact.
 */
public data class Written(
    val stores: List<Store>,
    val changes: Changes,
    val artifact: ByteArray?,
) {
    /**
     * Generated equals and hashCode compare artifact by array identity, not bytes.
     */
    public companion object
}

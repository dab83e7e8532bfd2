package com.jallaza.colophon.session

/**
 * Who can access history, with the value sent for each choice.
 */
enum class HistoryAccess(
    /**
     * The value sent for this choice, which differs from the constant name.
     */
    val wire: String,
) {
    EVERYONE("public"),
    MEMBERS("members"),
}

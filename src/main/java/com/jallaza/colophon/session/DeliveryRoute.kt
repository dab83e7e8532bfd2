/*
 * Value record holding a delivery Kind, an address string and a reaches string.
 */
package com.jallaza.colophon.session

data class DeliveryRoute(val kind: Kind, val address: String, val reaches: String) {
    enum class Kind { PUSH, EMAIL, SMS, WEBHOOK, OTHER }
}

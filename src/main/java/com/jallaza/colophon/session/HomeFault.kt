package com.jallaza.colophon.session

import com.jallaza.colophon.ExchangeFault

/** A home, named by its label, and the fault it failed with. */
data class HomeFault(val home: String, val fault: ExchangeFault)

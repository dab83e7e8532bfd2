package com.jallaza.colophon.session

/** One service's terms within a [ServiceGrant]. */
data class ServiceTerms(val audience: String, val purposes: List<String>)

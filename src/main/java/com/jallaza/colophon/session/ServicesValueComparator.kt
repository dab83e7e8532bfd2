/*
 * Orders ServiceTerms by audience through compareValues, which places a null audience before any
 * other.
 */
package com.jallaza.colophon.session

private class ServicesValueComparator : Comparator<ServiceTerms> {
    override fun compare(first: ServiceTerms, second: ServiceTerms): Int =
        compareValues(first.audience, second.audience)
}

/*
 * Calls the binding's top-level functions directly. accountFormatDate turns epoch milliseconds
 * into UTC text, adding a three-digit fraction only when the milliseconds are non-zero. Declared
 * errors surface as AccountException subtypes, and an undeclared failure becomes InternalException
 * naming the native function.
 */
package com.jallaza.colophon

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The binding's top-level functions, through JNA into the engine stand-in. */
class ColophonFfiTest {
    @Test
    fun formatsDatesAsTheSessionLayerWritesThem() {
        assertEquals("1970-01-01T00:00:00Z", accountFormatDate(0))
        assertEquals("2026-12-16T08:30:05.120Z", accountFormatDate(1_797_409_805_120))
        // A value of -1 is one millisecond before the epoch, so the fraction shows as .999.
        assertEquals("1969-12-31T23:59:59.999Z", accountFormatDate(-1))
    }

    @Test
    fun declaredErrorIsLiftedIntoAccountException() {
        val error = assertThrows(AccountException.Malformed::class.java) { accountFormatDate(Long.MAX_VALUE) }
        assertEquals("date", error.code)
    }

    @Test
    fun unexpectedErrorBecomesInternalException() {
        val error = assertThrows(InternalException::class.java) { importIdentityCategory("reading.books", "book") }
        assertTrue(error.message!!.contains("import_identity_category"))
    }
}

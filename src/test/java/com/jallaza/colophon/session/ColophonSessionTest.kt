/*
 * Drives ColophonSession against a library that TestLibrary makes in a temporary folder. Each test
 * creates one, writes through perform with the session's observedRevision, and reads back through
 * query, whose JSON answer carries either a value or a reason. The write helper casts the result
 * to WriteReceipt.Saved, so any other answer fails the test with a cast error. Later writes pass
 * an earlier operation id as expect to name the version they build on.
 */
package com.jallaza.colophon.session

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The session layer as the app calls it, on a library in a temporary folder, through the engine stand-in. */
class ColophonSessionTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own folder; close shuts
     * every session opened over it and deletes the folder.
     */
    private val library = TestLibrary()

    @After
    fun close() = library.close()

    private suspend fun ColophonSession.write(kind: String, payload: String): String =
        (perform(DomainCommand("reading.books", kind, payload), observedRevision) as WriteReceipt.Saved).operationId

    private suspend fun ColophonSession.answer(name: String, args: String) = JSONObject(query("reading.books", name, args))

    @Test
    fun createdLibraryReopensFromItsFolder() = runBlocking<Unit> {
        val first = library.created()
        // The watcher may still be refreshing after the library's own writes.
        assertEquals(SessionPhase.Ready, first.state.first { it.phase != SessionPhase.Refreshing }.phase)
        val id = first.libraryId!!
        first.write("addBook", """{"id":"b1","title":"Dune","creator":"Frank Herbert"}""")
        first.shutdown()

        // A new session object over the same folder, so its libraryId and rows can only come from
        // what the first session stored there.
        val again = library.session()
        again.restore()
        assertEquals(SessionPhase.Ready, again.state.value.phase)
        assertEquals(id, again.libraryId)
        val rows = again.answer("books", "{}").getJSONObject("value").getJSONArray("rows")
        assertEquals("Dune", rows.getJSONObject(0).getString("title"))
    }

    @Test
    fun writesAreReadBackAndUnknownIdsAnswerTheirReason() = runBlocking<Unit> {
        val session = library.created()
        val added = session.write("addBook", """{"id":"b1","title":"Dune","creator":"Frank Herbert"}""")
        // expect names the addBook operation, so this setPlan builds on it and its status shows
        // under currentReading.
        session.write("setPlan", """{"id":"b1","expect":"$added","status":"reading","started":"2026-12-01"}""")

        val book = session.answer("book", """{"id":"b1"}""").getJSONObject("value")
        assertEquals("Dune", book.getJSONObject("book").getString("title"))
        assertEquals("reading", book.getJSONObject("currentReading").getString("status"))
        val missing = session.answer("book", """{"id":"nothing"}""")
        assertEquals("notFound", missing.getString("reason"))
    }

    @Test
    fun staleWritesAreRefusedOrRecordedAsConflicts() = runBlocking<Unit> {
        val session = library.created()
        // Taken before addBook, so afterwards perform with this revision throws StaleRevision.
        val old = session.observedRevision
        val added = session.write("addBook", """{"id":"b1","title":"Dune"}""")
        assertThrows(SessionError.StaleRevision::class.java) {
            runBlocking { session.perform(DomainCommand("reading.books", "addBook", """{"id":"b2","title":"Emma"}"""), old) }
        }

        session.write("setPlan", """{"id":"b1","expect":"$added","status":"reading"}""")
        // Both setPlan writes expect the same addBook, so this one no longer builds on the latest.
        // It is still saved and listed among b1's conflicts, and the first one's status stays
        // current.
        val stale = session.write("setPlan", """{"id":"b1","expect":"$added","status":"finished"}""")
        val conflicts = session.answer("conflicts", """{"object":"b1"}""").getJSONObject("value").getJSONArray("rows")
        assertTrue((0 until conflicts.length()).any { conflicts.getJSONObject(it).getString("operation") == stale })
        val book = session.answer("book", """{"id":"b1"}""").getJSONObject("value")
        assertEquals("reading", book.getJSONObject("currentReading").getString("status"))
    }
}

package com.jallaza.colophon.session

import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The session layer as the app calls it, on a library in a temporary folder, through the engine stand-in. */
class ColophonSessionTest {
    private val folder: File = Files.createTempDirectory("library").toFile()
    private val keys = SoftwareKeys()
    private val owner = SoftwareKeys()
    private val secrets = MemoryDeviceSecrets()
    private val sessions = ArrayList<ColophonSession>()

    private fun session(): ColophonSession = ColophonSession(
        SessionConfiguration(
            memberLabel = "Test device",
            namespaces = listOf("reading.books"),
            medium = FolderMedium(File(folder, "records")),
            privateDirectory = File(folder, "session").also { it.mkdirs() },
            keys = keys,
            ownerController = owner,
            createWithoutHome = true,
            deviceSecrets = secrets,
        ),
    ).also { sessions += it }

    @After
    fun shutdown() = runBlocking {
        sessions.forEach { it.shutdown() }
        folder.deleteRecursively()
        Unit
    }

    private suspend fun ColophonSession.write(kind: String, payload: String): String =
        (perform(DomainCommand("reading.books", kind, payload), observedRevision) as WriteReceipt.Saved).operationId

    private suspend fun ColophonSession.value(name: String, args: String) = JSONObject("{\"v\":" + query("reading.books", name, args) + "}").get("v")

    @Test
    fun createdLibraryReopensFromItsFolder() = runBlocking {
        val first = session()
        first.create()
        assertEquals(SessionPhase.Ready, first.state.value.phase)
        val library = first.libraryId!!
        first.write("addBook", """{"id":"b1","title":"Dune","creator":"Frank Herbert"}""")
        first.shutdown()

        val again = session()
        again.restore()
        assertEquals(SessionPhase.Ready, again.state.value.phase)
        assertEquals(library, again.libraryId)
        val rows = (again.value("books", "{}") as JSONObject).getJSONArray("rows")
        assertEquals("Dune", rows.getJSONObject(0).getString("title"))
    }

    @Test
    fun writesAreReadBackAndUnknownIdsAnswerTheirReason() = runBlocking {
        val session = session()
        session.create()
        val added = session.write("addBook", """{"id":"b1","title":"Dune","creator":"Frank Herbert"}""")
        session.write("setPlan", """{"id":"b1","expect":"$added","status":"reading","started":"2026-12-01"}""")

        val book = session.value("book", """{"id":"b1"}""") as JSONObject
        assertEquals("Dune", book.getJSONObject("book").getString("title"))
        assertEquals("reading", book.getJSONObject("currentReading").getString("status"))
        val missing = session.value("book", """{"id":"nothing"}""") as JSONObject
        assertEquals("notFound", missing.getString("reason"))
    }

    @Test
    fun staleWritesAreRefusedOrRecordedAsConflicts() = runBlocking {
        val session = session()
        session.create()
        val old = session.observedRevision
        val added = session.write("addBook", """{"id":"b1","title":"Dune"}""")
        assertThrows(SessionError.StaleRevision::class.java) {
            runBlocking { session.perform(DomainCommand("reading.books", "addBook", """{"id":"b2","title":"Emma"}"""), old) }
        }

        session.write("setPlan", """{"id":"b1","expect":"$added","status":"reading"}""")
        val stale = session.write("setPlan", """{"id":"b1","expect":"$added","status":"finished"}""")
        val conflicts = (session.value("conflicts", """{"object":"b1"}""") as JSONObject).getJSONArray("rows")
        assertTrue((0 until conflicts.length()).any { conflicts.getJSONObject(it).getString("operation") == stale })
        val book = session.value("book", """{"id":"b1"}""") as JSONObject
        assertEquals("reading", book.getJSONObject("currentReading").getString("status"))
    }
}

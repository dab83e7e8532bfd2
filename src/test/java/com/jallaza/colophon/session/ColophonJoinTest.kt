package com.jallaza.colophon.session

import com.sun.net.httpserver.HttpsServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.util.Base64
import java.util.UUID
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import stubs.home.HomeServer
import stubs.home.Taupe

/** A second device joins a library through its home once Taupe approves it, then both sync through the home. */
class ColophonJoinTest {
    private val folder: File = Files.createTempDirectory("join").toFile()
    private val taupe = Taupe.create(File(folder, "taupe"), "family-${UUID.randomUUID()}", listOf("Dune" to "Frank Herbert"))
    private val parts = taupe.invite.split('.')
    private val configuration = SessionConfiguration(
        memberLabel = "Joining device",
        namespaces = listOf("reading.books"),
        medium = FolderMedium(File(folder, "records")),
        privateDirectory = File(folder, "session").also { it.mkdirs() },
        keys = SoftwareKeys(),
        ownerController = SoftwareKeys(),
        homes = listOf(HomeConfiguration(endpoint = Taupe.HOME + parts[4])),
        deviceSecrets = MemoryDeviceSecrets(),
    )
    private val join = ColophonJoin(configuration, parts[1], Taupe.HOME + parts[4], parts[2].toLong(), parts[3])

    @After
    fun close() {
        taupe.close()
        folder.deleteRecursively()
    }

    private suspend fun ColophonSession.titles(): List<String> {
        val rows = JSONObject(query("reading.books", "books", "{}")).getJSONObject("value").getJSONArray("rows")
        return (0 until rows.length()).map { rows.getJSONObject(it).getString("title") }
    }

    private suspend fun requestCode(): String {
        val out = ByteArrayOutputStream()
        DeflaterOutputStream(out, Deflater(Deflater.BEST_COMPRESSION, true)).use { it.write(join.request()) }
        return "CTR1." + Base64.getUrlEncoder().withoutPadding().encodeToString(out.toByteArray())
    }

    @Test
    fun aDeviceIsAdmittedOnceTaupeApprovesItAndBooksSyncBothWays() = runBlocking<Unit> {
        assertEquals(JoinHistory.NotAdmitted, join.fetchHistory())

        taupe.approve(requestCode())
        val admitted = join.fetchHistory() as JoinHistory.Admitted
        configuration.medium.write(admitted.files.map { (path, bytes) -> MediumWrite(path, bytes) })
        val session = ColophonSession(configuration)
        session.restore()
        assertEquals(SessionPhase.Ready, session.state.value.phase)
        assertTrue(session.syncNow())
        assertEquals(listOf("Dune"), session.titles())

        session.perform(DomainCommand("reading.books", "addBook", """{"id":"b2","title":"Emma","creator":"Jane Austen"}"""), session.observedRevision)
        assertTrue(session.syncNow())
        taupe.sync()
        assertEquals(setOf("Dune", "Emma"), taupe.titles().toSet())

        taupe.addBook("Persuasion", "Jane Austen")
        assertTrue(session.syncNow())
        assertEquals(setOf("Dune", "Emma", "Persuasion"), session.titles().toSet())
        session.shutdown()
    }

    companion object {
        private lateinit var home: HttpsServer

        @BeforeClass
        @JvmStatic
        fun startHome() {
            home = HomeServer.start(443)
        }

        @AfterClass
        @JvmStatic
        fun stopHome() = home.stop(0)
    }
}

/*
 * Runs a full join against HomeStandIn without any UI. It parses Taupe's invite, sees that the
 * approval coroutine gives no session yet, hands Taupe the encoded join request, and then opens
 * the session that Taupe approved. That session is shut down and reopened from the saved join
 * file, and books are then synced both ways between the reopened session and Taupe. The titles
 * helper polls ReadingRepository until enough books arrive, so the assertions do not race the
 * sync.
 */
package app.library

import app.books.BookStatus
import app.books.NewBook
import app.books.ReadingRepository
import com.jallaza.colophon.session.ColophonSession
import java.io.File
import java.nio.file.Files
import java.util.UUID
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.home.Taupe
import stubs.keystore.AndroidKeyStoreProvider

/** The app joins a library from its invite through the home stand-in, once the Taupe stand-in approves it. */
@RunWith(RobolectricTestRunner::class)
class LibraryJoinRobolectricTest {
    private val context = RuntimeEnvironment.getApplication()
    private val joiner = LibraryInviteJoiner(context)
    private val folder: File = Files.createTempDirectory("taupe").toFile()
    private lateinit var taupe: Taupe

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        taupe = Taupe.create(folder, "family-${UUID.randomUUID()}", listOf("Dune" to "Frank Herbert"))
    }

    @After
    fun stop() {
        taupe.close()
        folder.deleteRecursively()
    }

    /** The titles the session shows once the sync it asks for has brought at least [count] books. */
    private suspend fun ColophonSession.titles(count: Int): Set<String> = withTimeout(20_000) {
        // A sync is requested once; after that the loop only polls every 100 ms until the
        // 20-second timeout.
        requestSync()
        var titles = emptySet<String>()
        while (titles.size < count) {
            delay(100)
            // A load that fails keeps the previous set, so a read that fails partway through a
            // sync simply tries again on the next round.
            titles = runCatching { ReadingRepository(this@titles).loadLibrary() }.getOrNull()
                ?.shelves?.flatMap { it.books }?.map { it.title }?.toSet() ?: titles
        }
        titles
    }

    @Test
    fun aJoinedLibraryOpensAfterTaupeApprovesReopensAtLaunchAndSyncsBothWays() = runBlocking<Unit> {
        val invite = joiner.parseInvite(taupe.invite)
        // Before Taupe approves, the approval coroutine returns null rather than a session.
        assertNull(JoinApprovalCoroutine(joiner, invite).run())

        taupe.approve(EncodeJoinCoroutine(joiner, invite).run())
        val session = JoinApprovalCoroutine(joiner, invite).run()!!
        assertEquals(invite.account, session.libraryId)
        assertEquals(setOf("Dune"), session.titles(1))
        session.shutdown()

        val reopened = ReadJoinFileCoroutine(joiner).run()!!
        assertEquals(invite.account, reopened.libraryId)
        ReadingRepository(reopened).addBook(NewBook("Emma", "Jane Austen", null, null, null, null, null), BookStatus.WANT)
        // Both sides sync, so Emma reaches Taupe from this device before Taupe's titles are read.
        reopened.syncNow()
        taupe.sync()
        assertEquals(setOf("Dune", "Emma"), taupe.titles().toSet())

        taupe.addBook("Persuasion", "Jane Austen")
        assertEquals(setOf("Dune", "Emma", "Persuasion"), reopened.titles(3))
        reopened.shutdown()
    }

    companion object {
        @ClassRule
        @JvmField
        val home = HomeStandIn()
    }
}

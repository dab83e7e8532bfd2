/*
 * Checks the home screen three ways: a library joined through Taupe's approval and then opened by
 * a fresh MainActivity launch, a HomeScreen shown before its library opens and then retried, and
 * SyncStatus given a fixed state. The first test fills Taupe, syncs it, joins this device and
 * closes Taupe before the launch. The launch therefore has to find the saved join by itself.
 * HomeStandIn serves the home for the whole class, and each test's TestLibrary is closed
 * afterwards.
 */
package app.library.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.books.BookStatus
import app.books.NewBook
import app.books.ReadingRepository
import app.library.HomeStandIn
import app.library.EncodeJoinCoroutine
import app.library.JoinApprovalCoroutine
import app.library.LibraryInviteJoiner
import app.session.LibraryViewModel
import com.jallaza.colophon.session.HomeSyncState
import com.jallaza.colophon.session.SessionPhase
import com.jallaza.colophon.session.SessionState
import com.jallaza.colophon.session.TestLibrary
import java.io.File
import java.time.LocalDate
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.jallaza.sepia.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.home.Taupe
import stubs.keystore.AndroidKeyStoreProvider

/** The home screen: the shelves of a joined library as the app opens it, its status texts and "Try again". */
@RunWith(RobolectricTestRunner::class)
class HomeScreenRobolectricTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val library = TestLibrary()

    @After
    fun close() = library.close()

    private fun add(repository: ReadingRepository, title: String, status: BookStatus) = runBlocking {
        repository.addBook(NewBook(title, "An Author", null, null, null, null, null), status)
    }

    /**
     * A node's top edge in root coordinates, used to compare the vertical order of texts.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    @Config(qualifiers = "h1000dp")
    fun theJoinedLibraryOpensOnItsShelves() {
        // Taupe's files are kept under the test library's folder.
        val taupe = Taupe.create(File(library.folder, "taupe"), "home-${UUID.randomUUID()}", emptyList())
        add(taupe.books, "Emma", BookStatus.WANT)
        add(taupe.books, "Dune", BookStatus.READING)
        add(taupe.books, "Ulysses", BookStatus.FINISHED)
        // Syncs the three books to the home before this device joins.
        taupe.sync()
        // This device joins with Taupe's approval and saves the library, as the access screen does.
        AndroidKeyStoreProvider.install()
        val joiner = LibraryInviteJoiner(RuntimeEnvironment.getApplication())
        val invite = joiner.parseInvite(taupe.invite)
        runBlocking {
            taupe.approve(EncodeJoinCoroutine(joiner, invite).run())
            JoinApprovalCoroutine(joiner, invite).run()!!.shutdown()
        }
        // Closed before the launch, so the app opens the library after Taupe is gone.
        taupe.close()

        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(20_000) { compose.onAllNodesWithText("Ulysses").fetchSemanticsNodes().isNotEmpty() }
            // Sorting the expected list by each node's top leaves it unchanged only when the
            // headers and books appear in this order down the screen. The finished header carries
            // the current year.
            val order = listOf("Reading Now", "Dune", "Want to Read", "Emma", "Finished in ${LocalDate.now().year}", "Ulysses")
            assertEquals(order, order.sortedBy { top(it) })
        }
    }

    @Test
    fun anUnopenedLibrarySaysSoAndTryAgainOpensIt() {
        // The book is written through the created library, while HomeScreen gets library.session()
        // and a new view model.
        add(ReadingRepository(library.created()), "Dune", BookStatus.READING)
        val viewModel = LibraryViewModel(RuntimeEnvironment.getApplication())
        val session = library.session()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { HomeScreen(viewModel, session) }
        // Before any load, the screen shows its opening text.
        compose.onNodeWithText("Opening your library\u2026").assertExists()
        compose.waitUntil(5_000) { !viewModel.isLoading }
        // Once loading stops, Try again is enabled, and clicking it opens the library.
        compose.onNodeWithText("Try again").assertIsEnabled().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Dune").fetchSemanticsNodes().isNotEmpty() }
        // The shelf loads apart from the session's state, which brings the status.
        compose.waitUntil(5_000) { compose.onAllNodesWithTag("sepia.status.sync").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("sepia.status.sync").assertTextEquals("Not synced yet")
    }

    @Test
    fun aSyncedLibrarySyncingAgainIsNotCalledUnsynced() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { SyncStatus(SessionState(SessionPhase.Ready, syncState = HomeSyncState.Syncing, lastSyncedMs = 1L)) }
        compose.onNodeWithTag("sepia.status.sync").assertDoesNotExist()
    }

    companion object {
        @ClassRule
        @JvmField
        val home = HomeStandIn()
    }
}

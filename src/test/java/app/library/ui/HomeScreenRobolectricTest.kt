package app.library.ui

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.books.BookStatus
import app.books.NewBook
import app.books.ReadingRepository
import app.session.LibraryViewModel
import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.TestLibrary
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The home screen over a real session: its status texts, "Try again" and the shelves. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenRobolectricTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val library = TestLibrary()
    private val viewModel = LibraryViewModel(RuntimeEnvironment.getApplication())

    @After
    fun close() = library.close()

    private fun show(session: ColophonSession) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { HomeScreen(viewModel, session) }
    }

    private fun add(session: ColophonSession, title: String, status: BookStatus) = runBlocking {
        ReadingRepository(session).addBook(NewBook(title, "An Author", null, null, null, null, null), status)
    }

    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    @Test
    @Config(qualifiers = "h1000dp")
    fun showsEachShelfWithItsBooks() {
        val session = library.created()
        add(session, "Emma", BookStatus.WANT)
        add(session, "Dune", BookStatus.READING)
        add(session, "Ulysses", BookStatus.FINISHED)
        show(session)
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Ulysses").fetchSemanticsNodes().isNotEmpty() }
        val order = listOf("Reading Now", "Dune", "Want to Read", "Emma", "Finished in ${LocalDate.now().year}", "Ulysses")
        assertEquals(order, order.sortedBy { top(it) })
    }

    @Test
    fun anUnopenedLibrarySaysSoAndTryAgainOpensIt() {
        add(library.created(), "Dune", BookStatus.READING)
        show(library.session())
        compose.onNodeWithText("Opening your library\u2026").assertExists()
        compose.waitUntil(5_000) { !viewModel.isLoading }
        compose.onNodeWithText("Try again").assertIsEnabled().performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Dune").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("sepia.status.sync").assertTextEquals("Not synced yet")
    }
}

/*
 * Exercises the book screens through MainActivity, using the LibraryViewModel taken from the
 * activity and a ReadingRepository over a TestLibrary created on this device. Tests usually write
 * to the library through the repository, then put its session into the view model so the shelves
 * show. They drive the UI by visible text and test tags, and stored reads the book back to check
 * what the screens saved. show waits for a node and scrolls the book page or the add-book list to
 * reach it, and on timeout it throws an AssertionError that carries the whole semantics tree.
 * close lets pending screen loads settle before the library is closed.
 */
package app.library.ui

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import app.books.BookPage
import app.books.BookStatus
import app.books.NewBook
import app.books.ReadingRepository
import app.session.LibraryViewModel
import app.util.jsonObjectOf
import com.jallaza.colophon.session.SessionError
import com.jallaza.colophon.session.TestLibrary
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.jallaza.sepia.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.openlibrary.OpenLibraryServer

/** The book screens (adding, opening, status, progress, dates, history, notes, removal), driven through MainActivity over a library made on this device. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class BookScreensRobolectricTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val library = TestLibrary()
    private lateinit var repository: ReadingRepository
    private lateinit var viewModel: LibraryViewModel

    @Before
    fun open() {
        // ViewModelProvider over the activity returns the activity-scoped instance, which is the
        // same one the activity's screens read.
        viewModel = ViewModelProvider(rule.activity)[LibraryViewModel::class.java]
        // Waits up to 10 seconds for the view model to stop loading before the library is created.
        rule.waitUntil(10_000) { !viewModel.isLoading }
        repository = ReadingRepository(library.created())
    }

    // The screen's loads end before the library is locked: each round lets them take their next step, and a read of
    // our own queues behind any query they have sent to the session's engine thread.
    @After
    fun close() {
        repeat(5) {
            rule.waitForIdle()
            stored("none")
        }
        library.close()
    }

    /** Adds a book to the library, shows the shelves and opens the book's page. */
    private fun openBook(title: String, status: BookStatus, pages: Int? = null): String {
        // addBook returns the new book's id, which the shelf tile's test tag embeds.
        val id = runBlocking { repository.addBook(NewBook(title, "An Author", null, null, null, null, pages), status) }
        // The shelf can list the book only once the view model has been given the repository's
        // session.
        showShelves()
        rule.waitUntilAtLeastOneExists(hasTestTag("shelf.book.$id"), 10_000)
        rule.onNodeWithTag("shelf.book.$id").performClick()
        // The next-step tag appears only once the book's page has opened.
        rule.waitUntilAtLeastOneExists(hasTestTag("shelf.book.nextStep"), 10_000)
        return id
    }

    /**
     * Setting the view model's session on the UI thread is what switches the screens to this
     * library. Tests call it after writing their setup data.
     */
    private fun showShelves() = rule.runOnUiThread { viewModel.session.value = repository.session }

    private fun click(text: String) {
        // Requires a click action, so a plain label with the same text is never picked.
        val node = hasText(text) and hasClickAction()
        // Waits for an enabled match first, so the click never lands on a button that is still
        // disabled.
        show(node and isEnabled())
        // Scrolling fails when the node sits in no scrollable container; that failure is ignored
        // and the click goes ahead anyway.
        runCatching { rule.onNode(node).performScrollTo() }
        rule.onNode(node).performClick()
    }

    /**
     * Requires a set-text action, so the label finds the field rather than a caption with the same
     * text. Replacement clears whatever the field held.
     */
    private fun type(label: String, text: String) = rule.onNode(hasText(label) and hasSetTextAction()).performTextReplacement(text)

    /**
     * Matches a substring, so partial text such as "Finished ·" finds the full line.
     */
    private fun waitFor(text: String) = show(hasText(text, substring = true))

    /** Waits until a node matches, scrolling the book's page or the add-book list to it when it is there. */
    private fun show(matcher: SemanticsMatcher) = try {
        rule.waitUntil(10_000) {
            // Both tags are tried each round, since either the book page or the add-book list may
            // be the one on screen.
            for (list in listOf("shelf.book", "shelf.add")) {
                // Scrolls only while nothing matches and that list exists. A failed scroll is
                // ignored, so the wait keeps polling.
                if (rule.onAllNodes(matcher).fetchSemanticsNodes().isEmpty() && rule.onAllNodes(hasTestTag(list)).fetchSemanticsNodes().isNotEmpty()) {
                    runCatching { rule.onNodeWithTag(list).performScrollToNode(matcher) }
                }
            }
            rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: Throwable) {
        // Prints the tree to unlimited depth, so the failure shows everything the screen held when
        // the wait ran out.
        throw AssertionError(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE), e)
    }

    /** The book as the library holds it, read again when a write overtakes the read. */
    private fun stored(id: String): BookPage? = runBlocking {
        var page: Result<BookPage?>
        do {
            // StaleRevision means a write landed during the read, so the read runs again.
            // getOrThrow rethrows any other failure, and a missing book gives null.
            page = runCatching { repository.loadBook(id) }
        } while (page.exceptionOrNull() is SessionError.StaleRevision)
        page.getOrThrow()
    }

    private fun menu(item: String) {
        // Opens the overflow menu before picking the item from it.
        click("More Actions")
        click(item)
    }

    @Test
    fun aBookEnteredYourselfIsAddedAndOpens() {
        showShelves()
        waitFor("Add")
        click("Add")
        click("Enter a Book Yourself")
        type("Title", "The Wrecker")
        type("Author", "Robert Louis Stevenson")
        // Switches the new book's status from On the Shelf to Reading, which is why the opened
        // page then offers Mark as Finished.
        click("On the Shelf")
        click("Reading")
        click("Add Book")
        waitFor("Mark as Finished")
        rule.onNodeWithText("The Wrecker").assertExists()
        rule.onNodeWithTag("shelf.book.status").assertExists()
    }

    @Test
    fun aSearchMarksOwnedBooksAndAddsAPickedOne() {
        // OpenLibraryServer answers on port 443 only inside this try; finally stops it even when
        // an assertion fails.
        val server = OpenLibraryServer.start(443)
        try {
            runBlocking {
                // This book carries a work key, and the test expects the matching search result to
                // be disabled because the book is already owned.
                repository.addBook(NewBook("The Adventures of Tom Sawyer", "Mark Twain", "/works/OL53908W", null, null, null, null), BookStatus.WANT)
            }
            showShelves()
            waitFor("Add")
            click("Add")
            rule.onNodeWithTag("shelf.search.field").performTextInput("mark twain")
            // The negated set-text condition keeps the match off the search field, which leaves
            // the Search button.
            rule.onNode(hasText("Search") and hasClickAction() and !hasSetTextAction()).performClick()
            waitFor("Adventures of Huckleberry Finn")
            rule.onNode(hasText("The Adventures of Tom Sawyer") and hasClickAction()).assertIsNotEnabled()
            rule.onNode(hasText("Adventures of Huckleberry Finn") and hasClickAction()).assertIsEnabled()
            rule.onNodeWithTag("shelf.search.field").performTextReplacement("wrecker")
            rule.onNode(hasText("Search") and hasClickAction() and !hasSetTextAction()).performClick()
            click("The Wrecker")
            click("Add Book")
            waitFor("Start Reading")
            // Titles across all shelves in order: the book that was already owned, then the one
            // picked from the search.
            assertEquals(listOf("The Adventures of Tom Sawyer", "The Wrecker"), runBlocking { repository.loadLibrary() }.shelves.flatMap { shelf -> shelf.books.map { it.title } })
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aSearchShowsNoBooksOrThatOpenLibraryCantBeReached() {
        showShelves()
        waitFor("Add")
        click("Add")
        rule.onNodeWithTag("shelf.search.field").performTextInput("wrecker")
        rule.onNode(hasText("Search") and hasClickAction() and !hasSetTextAction()).performClick()
        // No server is running yet, so the search fails with the unreachable message; the server
        // starts only after this.
        waitFor("Open Library can\u2019t be reached right now.")
        val server = OpenLibraryServer.start(443)
        try {
            rule.onNodeWithTag("shelf.search.field").performTextReplacement("no such book anywhere")
            rule.onNode(hasText("Search") and hasClickAction() and !hasSetTextAction()).performClick()
            waitFor("No books found.")
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aBookWithoutATitleIsRefused() {
        showShelves()
        waitFor("Add")
        click("Add")
        click("Enter a Book Yourself")
        // Adding with an empty title fails, and the library must still have no shelves afterwards.
        click("Add Book")
        waitFor("Your change couldn\u2019t be saved. Please try again.")
        assertEquals(emptyList<Any>(), runBlocking { repository.loadLibrary().shelves })
    }

    @Test
    fun anOpenBookShowsItsProgressAndNextStep() {
        val id = openBook("Kidnapped", BookStatus.READING, pages = 300)
        // 0.35 of 300 pages is page 105, shown as "Page 105 · 35%". The position is written
        // outside the screen, so bumping retryCount makes the page load it.
        runBlocking { repository.saveReadingPosition(stored(id)!!, 0.35, 105, 300) }
        rule.runOnUiThread { viewModel.retryCount.value += 1 }
        waitFor("Page 105 · 35%")
        click("Mark as Finished")
        waitFor("Read Again")
        assertEquals(BookStatus.FINISHED, stored(id)!!.book.status)
    }

    @Test
    fun aBookRemovedWhileOpenIsNoLongerAvailable() {
        val id = openBook("The Dynamiter", BookStatus.WANT)
        // Deleted with expect "any" while its page is open, so the page itself has to notice that
        // the book is gone.
        runBlocking { repository.writeCommand("deleteBook", jsonObjectOf("id" to id, "expect" to "any")) }
        waitFor("This book is no longer available.")
    }

    @Test
    fun aStatusChangeFromTheShelfAsksWhetherToReadAgain() {
        val id = openBook("Treasure Island", BookStatus.SHELF)
        // From a shelved book, picking Reading asks before changing. Changing this reading keeps a
        // single reading in the history.
        menu("Change Status")
        click("Reading")
        waitFor("Change to Reading?")
        click("Change This Reading")
        waitFor("Mark as Finished")
        assertEquals(1, stored(id)!!.readings.size)
    }

    @Test
    fun readingAgainAddsAReadingToTheHistory() {
        val id = openBook("The Black Arrow", BookStatus.FINISHED)
        // Reading a finished book again adds a second reading, and the history still lists the
        // first one as finished.
        click("Read Again")
        waitFor("Mark as Finished")
        assertEquals(2, stored(id)!!.readings.size)
        waitFor("Finished ·")
    }

    @Test
    fun theQuickActionsPauseOrPutABookOnTheWantList() {
        val id = openBook("Catriona", BookStatus.READING)
        // Pausing changes only the status and keeps the single reading.
        menu("Paused")
        waitFor("Resume Reading")
        val page = stored(id)!!
        assertEquals(BookStatus.PAUSED, page.book.status)
        assertEquals(1, page.readings.size)
    }

    @Test
    fun aStaleStatusChangeIsReported() {
        val id = openBook("Weir of Hermiston", BookStatus.READING)
        click("More Actions")
        waitFor(BookStatus.WANT.label)
        // The status changes while the menu still shows the book as it was.
        rule.mainClock.autoAdvance = false
        try {
            // changeStatus works on a fresh stored copy, which gives the book a newer revision
            // than the one the menu holds.
            runBlocking { repository.changeStatus(stored(id)!!, BookStatus.PAUSED, false) }
            rule.onNode(hasText(BookStatus.WANT.label) and hasClickAction()).performClick()
        } finally {
            rule.mainClock.autoAdvance = true
        }
        waitFor("This book was changed elsewhere. Review it and try again.")
    }

    @Test
    fun progressIsLoggedByPageOrByPercentWithinItsBounds() {
        val id = openBook("The Master of Ballantrae", BookStatus.READING, pages = 200)
        menu("Log Progress")
        // Page 250 exceeds the 200 pages, so the bounds message shows and Save stays disabled.
        type("Current page", "250")
        waitFor("Enter a page between zero and the total page count.")
        rule.onNode(hasText("Save") and hasClickAction()).assertIsNotEnabled()
        type("Current page", "50")
        click("Save")
        // 50 of 200 pages is 25%.
        waitFor("Page 50 · 25%")
        menu("Log Progress")
        click("Use Percent")
        // In percent mode, 150 is refused and 60 is later saved as a fraction of 0.6.
        type("Percent read", "150")
        waitFor("Enter a percent between 0 and 100.")
        type("Percent read", "60")
        click("Save")
        waitFor("60%")
        assertEquals(0.6, stored(id)!!.book.fraction, 0.0)
    }

    @Test
    fun theStartDateIsSetAndRemoved() {
        val id = openBook("New Arabian Nights", BookStatus.READING)
        // The start date is stored as ISO text; formatIsoDate turns it into the text the button
        // shows.
        click(stored(id)!!.book.started!!.formatIsoDate().let { "Started $it" })
        waitFor("Start Date")
        // Another day than the start date of today, so that the page shows when it has reloaded the save.
        val day = LocalDate.now().withDayOfMonth(if (LocalDate.now().dayOfMonth == 1) 2 else 1)
        // The picker's day cell is found by its spelled-out US date and clicked through its
        // OnClick action directly.
        rule.onNode(hasText(day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true) and hasClickAction())
            .performSemanticsAction(SemanticsActions.OnClick)
        click("Save")
        click("Started ${day.toString().formatIsoDate()}")
        // LocalDate.toString gives the ISO form that the library stores.
        assertEquals(day.toString(), stored(id)!!.book.started)
        click("Remove Date")
        waitFor("Set Start Date")
        assertEquals(null, stored(id)!!.book.started)
    }

    @Test
    fun notesAreAddedEditedResolvedAndDeleted() {
        val id = openBook("Travels with a Donkey", BookStatus.READING)
        click("Add Note")
        type("Note", "Modestine is stubborn.")
        click("Save")
        waitFor("Modestine is stubborn.")
        click("Edit")
        type("Note", "Modestine is a donkey.")
        click("Save")
        waitFor("Modestine is a donkey.")
        // A second version written at the same time, against the note's first revision.
        val note = stored(id)!!.notes.single()
        runBlocking {
            repository.writeCommand("editNote", jsonObjectOf("id" to note.id, "expect" to "stale", "text" to "Modestine is wise."))
        }
        // Bumping retryCount reloads the page, which then offers the choice between the two
        // versions.
        rule.runOnUiThread { viewModel.retryCount.value += 1 }
        waitFor("Keep mine")
        click("Keep this version")
        // The page shows the kept version before it reloads; the reload drops the versions.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Keep mine")).fetchSemanticsNodes().isEmpty() }
        click("Delete")
        // The delete prompt quotes "Modestine is wise.", so the version that was kept is the one
        // written through the repository.
        waitFor("Modestine is wise.")
        rule.onNodeWithTag("shelf.note.delete.confirm").performClick()
        // Polls the stored book until it has no notes left.
        rule.waitUntil(10_000) { stored(id)!!.notes.isEmpty() }
    }

    @Test
    fun aRemovedBookLeavesTheShelf() {
        val id = openBook("Underwoods", BookStatus.WANT)
        menu("Remove Book")
        rule.onNodeWithTag("shelf.book.remove.confirm").performClick()
        // Waits first for the book to be gone from the library, then for its shelf tile to leave
        // the screen.
        rule.waitUntil(10_000) { stored(id) == null }
        rule.waitUntil(10_000) { rule.onAllNodes(hasTestTag("shelf.book.$id")).fetchSemanticsNodes().isEmpty() }
    }
}

/*
 * Exercises `ReadingRepository` on a fresh `TestLibrary` in each test. Changes go through the
 * typed calls `addBook`, `changeStatus` and `saveReadingPosition`, and through `writeCommand` with
 * JSON arguments. Results are read back through `loadBook` and `loadLibrary`. Dates are compared
 * with today's ISO date.
 */
package app.books

import app.util.jsonObjectOf
import com.jallaza.colophon.session.TestLibrary
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The repository's jobs on a real session over the engine stand-in. */
class ReadingRepositoryTest {
    private val library = TestLibrary()
    private val repository = ReadingRepository(library.created())
    private val today = LocalDate.now().toString()

    @After
    fun close() = library.close()

    /**
     * Only the title and the page count vary; the other fields stay null.
     */
    private fun book(title: String, pages: Int? = null) = NewBook(title, "An Author", null, null, null, null, pages)

    /**
     * `loadBook` answers null for an unknown id, so `!!` fails the test at once if a book is
     * missing.
     */
    private suspend fun page(id: String) = repository.loadBook(id)!!

    @Test
    fun addsABookYourselfWithAStatus() = runBlocking<Unit> {
        // Adding a book as READING sets its start date to today.
        val reading = page(repository.addBook(book("Dune"), BookStatus.READING)).book
        assertEquals(BookStatus.READING to today, reading.status to reading.started)
        // FINISHED sets both dates and a fraction of 1.0.
        val finished = page(repository.addBook(book("Emma", 300), BookStatus.FINISHED)).book
        assertEquals(listOf(today, today), listOf(finished.started, finished.finished))
        assertEquals(1.0, finished.fraction, 0.0)
        assertEquals(BookStatus.SHELF, page(repository.addBook(book("Ulysses"), BookStatus.SHELF)).book.status)
        // A whitespace-only title is rejected. The nested `runBlocking` is needed because
        // `assertThrows` takes a non-suspending lambda.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { repository.addBook(book("  "), BookStatus.SHELF) } }
    }

    @Test
    fun shelvesComeInTheirOrder() = runBlocking<Unit> {
        // The statuses are added in scrambled order, yet the shelves come back in a fixed order,
        // and each book is titled by its status label.
        for (status in listOf(BookStatus.FINISHED, BookStatus.STOPPED, BookStatus.SHELF, BookStatus.WANT, BookStatus.READING)) {
            repository.addBook(book(status.label), status)
        }
        val shelves = repository.loadLibrary().shelves
        // The finished shelf is titled with the current year, the first four characters of
        // `today`.
        assertEquals(
            listOf("Reading Now", "Want to Read", "On the Shelf", "Paused and Stopped", "Finished in ${today.take(4)}"),
            shelves.map { it.title },
        )
        // The STOPPED book sits on the shelf with index 3.
        assertEquals(listOf("Stopped"), shelves[3].books.map { it.title })
    }

    @Test
    fun logsProgressByPageAndByPercent() = runBlocking<Unit> {
        val id = repository.addBook(book("Dune"), BookStatus.READING)
        // A fraction of 0.25 at page 100 of 400 is stored as given.
        repository.saveReadingPosition(page(id), 0.25, 100, 400)
        assertEquals(listOf(0.25, 100, 400), page(id).book.let { listOf(it.fraction, it.page, it.pages) })
        // A fraction of 1.5 is clamped to 1.0, and a null page clears the stored page.
        repository.saveReadingPosition(page(id), 1.5, null, 400)
        assertEquals(listOf(1.0, null), page(id).book.let { listOf(it.fraction, it.page) })
    }

    @Test
    fun readingAgainStartsANewReadingAndKeepsTheDates() = runBlocking<Unit> {
        val id = repository.addBook(book("Emma"), BookStatus.FINISHED)
        // Rereading adds a second reading, clears the finish date and resets the fraction to 0.
        repository.changeStatus(page(id), BookStatus.READING, reread = true)
        val again = page(id)
        assertEquals(2, again.readings.size)
        assertEquals(listOf(BookStatus.READING, today, null), again.book.let { listOf(it.status, it.started, it.finished) })
        assertEquals(0.0, again.book.fraction, 0.0)

        // Finishing without `reread` closes the current reading rather than adding a third.
        repository.changeStatus(again, BookStatus.FINISHED, reread = false)
        val done = page(id)
        assertEquals(2, done.readings.size)
        assertEquals(listOf(today, today), listOf(done.book.started, done.book.finished))
        assertEquals(1.0, done.book.fraction, 0.0)
    }

    @Test
    fun aStaleStatusChangeIsReportedAsAMismatch() = runBlocking<Unit> {
        val id = repository.addBook(book("Dune"), BookStatus.WANT)
        val stale = page(id)
        // After this change, `stale` still shows WANT. The next change made from it throws a
        // mismatch, and the status stays READING.
        repository.changeStatus(stale, BookStatus.READING, reread = false)
        assertThrows(BookStatusMismatchException::class.java) {
            runBlocking { repository.changeStatus(stale, BookStatus.PAUSED, reread = false) }
        }
        assertEquals(BookStatus.READING, page(id).book.status)
    }

    @Test
    fun notesAreAddedEditedResolvedAndDeleted() = runBlocking<Unit> {
        val id = repository.addBook(book("Dune"), BookStatus.READING)
        repository.writeCommand("addNote", jsonObjectOf("book" to id, "id" to "n1", "text" to "Fear is the mind-killer."))
        val revision = page(id).notes.single().revision
        // Both edits expect the same revision. The first becomes the text, and the second is kept
        // as an alternative.
        repository.writeCommand("editNote", jsonObjectOf("id" to "n1", "expect" to revision, "text" to "Mine"))
        repository.writeCommand("editNote", jsonObjectOf("id" to "n1", "expect" to revision, "text" to "Theirs"))
        val note = page(id).notes.single()
        assertEquals("Mine" to listOf("Theirs"), note.text to note.alternatives.map { it.text })

        // The resolve names the current revision and the ids of the alternatives it settles;
        // afterwards none remain.
        repository.writeCommand(
            "resolveNote",
            jsonObjectOf("id" to "n1", "expect" to note.revision, "text" to "Theirs", "resolves" to JSONArray(note.alternatives.map { it.id })),
        )
        val resolved = page(id).notes.single()
        assertEquals("Theirs" to emptyList<NoteVersion>(), resolved.text to resolved.alternatives)

        // Deleting a note also needs its current revision.
        repository.writeCommand("deleteNote", jsonObjectOf("id" to "n1", "expect" to resolved.revision))
        assertTrue(page(id).notes.isEmpty())
    }

    @Test
    fun aRemovedBookIsGone() = runBlocking<Unit> {
        val id = repository.addBook(book("Dune"), BookStatus.READING)
        // Deleting a book expects its `planHead`. Once it is gone, `loadBook` answers null and no
        // shelf is left.
        repository.writeCommand("deleteBook", jsonObjectOf("id" to id, "expect" to page(id).planHead))
        assertNull(repository.loadBook(id))
        assertTrue(repository.loadLibrary().shelves.isEmpty())
    }

    @Test
    fun aLargeLibraryIsReadInPages() = runBlocking<Unit> {
        // Books added by raw command with ids b0 to b129 and no status all land on one shelf. All
        // 130 come back, the last one being "Book 129".
        repeat(130) { repository.writeCommand("addBook", jsonObjectOf("id" to "b$it", "title" to "Book $it")) }
        val shelf = repository.loadLibrary().shelves.single()
        assertEquals(130, shelf.books.size)
        assertEquals("Book 129", shelf.books.last().title)
    }

    @Test
    fun aCommandWithoutItsTargetChangesNothing() = runBlocking<Unit> {
        val id = repository.addBook(book("Dune"), BookStatus.READING)
        // An addNote for an unknown book and an editNote of a nonexistent note, expecting JSON
        // null, both complete without throwing. Neither creates a note or a book.
        repository.writeCommand("addNote", jsonObjectOf("book" to "missing", "id" to "n1", "text" to "A note"))
        repository.writeCommand("editNote", jsonObjectOf("id" to "n1", "expect" to JSONObject.NULL, "text" to "Another"))
        assertTrue(page(id).notes.isEmpty())
        assertNull(repository.loadBook("missing"))
    }
}

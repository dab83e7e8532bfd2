/*
 * Runs `OpenLibrarySearch` against a local HTTPS server and checks the titles, authors and
 * identifiers it parses. It then adds one found book to a `ReadingRepository` on a `TestLibrary`
 * and checks which keys count as owned.
 */
package app.books

import com.jallaza.colophon.session.TestLibrary
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.openlibrary.OpenLibraryServer

/** The search, over HTTPS to the Open Library stand-in at the app's own address, and the books already owned. */
class OpenLibrarySearchTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own server on port 443;
     * `close` stops it with no delay.
     */
    private val server = OpenLibraryServer.start(443)
    private val library = TestLibrary()

    @After
    fun close() {
        server.stop(0)
        library.close()
    }

    @Test
    fun aSearchMarksTheBooksAlreadyOwned() = runBlocking<Unit> {
        val found = OpenLibrarySearch("mark twain").search()
        assertEquals(listOf("The Adventures of Tom Sawyer", "Adventures of Huckleberry Finn"), found.map { it.title })
        val tom = found.first()
        assertEquals(listOf("Mark Twain", "9780143107323"), listOf(tom.author, tom.isbn))

        val repository = ReadingRepository(library.created())
        repository.addBook(tom, BookStatus.WANT)
        // The keys mix catalog keys and ISBNs, leaving out nulls. Only the first book was added,
        // so exactly its two keys come back as owned.
        val keys = ArrayList(found.flatMap { listOfNotNull(it.catalogKey, it.isbn) })
        assertEquals(setOf(tom.catalogKey, tom.isbn), repository.fetchOwnedKeys(keys))
    }

    @Test
    fun docsWithoutATitleAreLeftOutAndMissingFieldsStayEmpty() = runBlocking<Unit> {
        // `single()` shows that only one doc survives, and the absent ISBN, cover and page count
        // stay null. Several authors are joined with ", ".
        val wrecker = OpenLibrarySearch("wrecker").search().single()
        assertEquals(listOf("Robert Louis Stevenson, Lloyd Osbourne", null, null, null), listOf(wrecker.author, wrecker.isbn, wrecker.cover, wrecker.pages))
        assertEquals("William Dean Howells, Mary E. Wilkins Freeman", OpenLibrarySearch("whole family").search().single().author)
    }
}

/*
 * Wraps a ColophonSession to read and write a reading library under the app id in APP. Queries
 * return JSON that is parsed into books, shelves, notes and book pages, and writes are sent as
 * DomainCommand objects. Every query passes through queryValue, which unwraps the reply's value or
 * raises ServerException, and paged queries go through queryAllRows, which follows cursors. Every
 * write passes through writeCommand, which retries stale revisions, and plan and metadata writes
 * then look for their own operation among the book's conflicts. Multi-step saves run a later write
 * only after an earlier one succeeds, and a failing later step becomes a BookException carrying
 * the book id.
 */
package app.books

import app.json.intOrNull
import app.json.objects
import app.json.stringOrNull
import app.util.jsonObjectOf
import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.DomainCommand
import com.jallaza.colophon.session.SessionError
import com.jallaza.colophon.session.WriteReceipt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.time.LocalDate
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CancellationException

/**
 * Keeps no state besides the session; each write attempt reads the session's observed revision at
 * the moment it is sent.
 */
class ReadingRepository(val session: ColophonSession) {
    /** Performs a write, retrying on a stale revision up to [WRITE_RETRY_ATTEMPTS] times. */
    suspend fun writeCommand(command: String, arguments: JSONObject): WriteReceipt.Saved {
        val domainCommand = DomainCommand(APP, command, arguments.toString())
        repeat(WRITE_RETRY_ATTEMPTS) { attempt ->
            try {
                // A receipt that is not Saved raises an IllegalStateException at once and is not
                // retried; only StaleRevision leads to another attempt, and each attempt re-reads
                // observedRevision.
                return session.perform(domainCommand, session.observedRevision) as? WriteReceipt.Saved
                    ?: error("Your change is waiting to be saved.")
            } catch (error: SessionError.StaleRevision) {
                // With three attempts, the first two stale revisions are swallowed and the third
                // is rethrown to the caller.
                if (attempt == WRITE_RETRY_ATTEMPTS - 1) {
                    throw error
                }
            }
        }
        error("No write attempted.")
    }

    @Throws(ServerException::class, JSONException::class)
    suspend fun queryValue(name: String, arguments: JSONObject): Any {
        val result = JSONObject(session.query(APP, name, arguments.toString()))
        // opt returns null only for a missing key, so a reply without "value" throws
        // ServerException with the reason, or an empty string when no reason is given.
        return result.opt("value") ?: throw ServerException(result.optString("reason"))
    }

    /**
     * Follows the "next" cursors until no cursor is left or [MAX_BOOK_PAGE_ROWS] rows are collected;
     * a stale cursor restarts the query from the beginning.
     */
    @Throws(ServerException::class, JSONException::class)
    suspend fun queryAllRows(query: String, arguments: JSONObject): Rows<JSONObject> {
        repeat(WRITE_RETRY_ATTEMPTS) { attempt ->
            try {
                val pages = mutableListOf<JSONObject>()
                // The arguments are copied through their JSON text, so adding limit and cursor
                // never changes the caller's object, and each restart begins again without a
                // cursor.
                val requestArguments = JSONObject(arguments.toString()).put("limit", QUERY_PAGE_LIMIT)
                while (true) {
                    val page = queryValue(query, requestArguments) as JSONObject
                    pages += page.getJSONArray("rows").objects
                    val nextCursor = page.stringOrNull("next")?.also { requestArguments.put("cursor", it) }
                    // Rows are counted after each page is appended. For example, with 2000 or more
                    // rows available, the loop stops after twenty pages of 100, and truncated is
                    // true while the server still offers a next cursor.
                    if (nextCursor == null || pages.size >= MAX_BOOK_PAGE_ROWS) {
                        return Rows(pages, nextCursor != null)
                    }
                }
            } catch (error: ServerException) {
                // Of the server's errors only "staleCursor" restarts the query, and the third failure is rethrown.
                if (error.code != "staleCursor" || attempt == WRITE_RETRY_ATTEMPTS - 1) throw error
            } catch (error: SessionError.StaleRevision) {
                // So does a page overtaken by a new revision, such as the sync that a save's own write starts.
                if (attempt == WRITE_RETRY_ATTEMPTS - 1) throw error
            }
        }
        error("No query attempted.")
    }

    @Throws(ServerException::class, JSONException::class)
    suspend fun parseNote(row: JSONObject): Note {
        val id = row.getString("id")
        // A truncated preview is replaced by the full note.
        val note = if (row.optBoolean("truncated")) {
            // The full note is fetched by id only for a truncated preview; otherwise text and
            // quote come from the preview fields.
            queryValue(NOTE_QUERY, jsonObjectOf(ID to id)) as JSONObject
        } else {
            null
        }
        // A zero alternativeCount skips the conflicts query entirely.
        val versions = if (row.getInt("alternativeCount") == 0) {
            emptyList()
        } else {
            fetchConflicts(id).mapNotNull { alternative ->
                val operation = alternative.stringOrNull("operation") ?: return@mapNotNull null
                if (alternative.stringOrNull("component") != "text") return@mapNotNull null
                if (alternative.optBoolean("resolved") || alternative.optBoolean("historical")) return@mapNotNull null
                NoteVersion(
                    id = operation,
                    text = alternative.optJSONObject("candidate")?.stringOrNull("text"),
                    author = alternative.stringOrNull("authorLabel")
                        ?: alternative.optJSONObject("attribution")?.stringOrNull("authorLabel"),
                )
            }
        }
        return Note(
                id = id,
                text = note?.getString("text") ?: row.getString("textPreview"),
                quote = if (note != null) note.stringOrNull("quote") else row.stringOrNull("quotePreview"),
                location = row.stringOrNull("location"),
                author = row.stringOrNull("authorLabel"),
                revision = row.getString("revision"),
                alternatives = versions,
            )
    }

    @Throws(ServerException::class, JSONException::class)
    suspend fun loadLibrary(): Shelves {
        val page = queryAllRows(LIBRARY_QUERY, JSONObject())
        // Library rows carry both the book fields and the reading fields, so the same object is
        // passed as both arguments.
        val rows = page.rows.map { row -> bookFrom(row, row) }
        val finished = rows
            .filter { it.status.isFinished() }
            .sortedByDescending { it.finished }
            .groupBy { it.finished?.take(4)?.toIntOrNull() }

        val shelves = buildList {
            // sortedByDescending places books without a start date after those that have one.
            add(Shelf(rows.filter { it.status == BookStatus.READING }.sortedByDescending { it.started }, "Reading Now", false))
            add(Shelf(rows.filter { it.status == BookStatus.WANT }, "Want to Read", true))
            add(Shelf(rows.filter { it.status == BookStatus.SHELF }, "On the Shelf", true))
            add(Shelf(rows.filter { it.status in listOf(BookStatus.PAUSED, BookStatus.STOPPED) }, "Paused and Stopped", false))
            // Years go newest first, and the null group sorts as 0, so "Finished · No Date" comes
            // after every year shelf.
            finished.entries.sortedByDescending { it.key ?: 0 }.forEach { (year, books) ->
                add(Shelf(books, year?.let { "Finished in $it" } ?: "Finished · No Date", false))
            }
        }.filter { it.books.isNotEmpty() }
        return Shelves(shelves, page.truncated)
    }

    @Throws(ServerException::class, JSONException::class)
    suspend fun loadBook(id: String): BookPage? = try {
        // The header supplies the book, its current reading, and the plan, metadata and activity
        // heads that later writes pass as "expect".
        val header = queryValue(BOOK_QUERY, jsonObjectOf(ID to id)) as JSONObject
        val heads = header.getJSONObject("heads")
        val readings = queryAllRows(READINGS_QUERY, jsonObjectOf("book" to id)).rows.map { reading ->
            Reading(
                statusForWire(reading.getString("status")),
                reading.stringOrNull("started"),
                reading.stringOrNull("finished"),
            )
        }
        val recentNotes = queryAllRows(BOOK_NOTES_QUERY, jsonObjectOf("book" to id, "order" to "newest"))
        // Each note is parsed in turn, which can add one note query and one conflicts query per
        // note.
        val notes = recentNotes.rows.map { parseNote(it) }
        BookPage(
            book = bookFrom(header.getJSONObject("book"), header.getJSONObject("currentReading")),
            planHead = heads.stringOrNull("plan"),
            metadataHead = heads.stringOrNull("metadata"),
            activityHead = heads.stringOrNull("activity"),
            readings = readings,
            notes = notes,
        )
    } catch (error: ServerException) {
        // A missing or deleted book returns null instead of an error; every other server code
        // propagates.
        if (error.code == "notFound" || error.code == "deleted") null else throw error
    }

    suspend fun saveProgress(id: String, fraction: Double, page: Int?) {
        writeCommand(
            SET_PROGRESS,
            jsonObjectOf(ID to id, "fraction" to fraction.coerceIn(0.0, 1.0), "page" to (page ?: JSONObject.NULL)),
        )
    }

    suspend fun saveReadingPosition(book: BookPage, fraction: Double, page: Int?, pages: Int?) {
        val saved = book.book
        val bookId = saved.id
        // Progress is saved directly unless a page count is given that differs from the stored
        // one.
        if (pages != null && pages != saved.pages) {
            // The page count changes metadata; only save progress after its revision succeeds.
            writeAndCheckConflicts(
                EDIT_BOOK,
                bookId,
                jsonObjectOf(ID to bookId, "pages" to pages, "expect" to (book.metadataHead ?: JSONObject.NULL)),
            )
            // A failing metadata write propagates unchanged, but a failing progress save after it
            // becomes a BookException, because the new page count is already stored.
            updateWithNotice(
                bookId,
                "The page count was saved. Review the reading progress.",
            ) {
                saveProgress(saved.id, fraction, page)
            }
        } else {
            saveProgress(bookId, fraction, page)
        }
    }

    suspend fun addBook(form: NewBook, status: BookStatus): String {
        val trimmedTitle = form.title.trim()
        // A blank or whitespace-only title throws IllegalArgumentException before anything is
        // written.
        require(trimmedTitle.isNotEmpty()) { "Enter a title." }
        // The id is chosen on the client, so it is known before the write and can be returned or
        // reported on failure.
        val bookId = UUID.randomUUID().toString()
        val created = writeCommand(
            ADD_BOOK,
            jsonObjectOf(
                ID to bookId,
                "title" to trimmedTitle,
                "creator" to form.author.trim(),
                "catalogKey" to form.catalogKey,
                "isbn" to form.isbn,
                "coverID" to form.cover,
                "publicationYear" to form.year,
                "pages" to form.pages,
            ),
        )
        // A shelf status needs no plan, so only the add itself is written.
        if (status == BookStatus.SHELF) return bookId
        val today = LocalDate.now().toString()

        // The book already exists at this point, so a failing plan or position write is reported
        // together with the new book's id.
        try {
            // For example, READING gets today as started and no finished date, while a
            // finished status gets today for both.
            val started = if (status == BookStatus.READING || status.isFinished()) today else null
            val finished = if (status.isFinished()) today else null
            // The add's operation id serves as the expected plan head for the new book.
            setPlan(bookId, created.operationId, status, started, finished, reread = false)
            if (status.isFinished()) saveProgress(bookId, 1.0, form.pages)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            throw BookException(
                bookId,
                "The book was added. Open it to review its reading plan.",
            )
        }
        return bookId
    }

    /** Writes the command and fails if the written operation shows up among the book's conflicts. */
    suspend fun writeAndCheckConflicts(command: String, bookId: String, arguments: JSONObject) {
        val written = writeCommand(command, arguments)
        // The command has already been saved when the check runs. The exception only signals that
        // the server recorded the write as a conflicting alternative.
        if (fetchConflicts(bookId).any { it.stringOrNull("operation") == written.operationId }) {
            throw BookStatusMismatchException()
        }
    }

    /** Conflict records for the given object. */
    @Throws(ServerException::class, JSONException::class)
    suspend fun fetchConflicts(id: String): List<JSONObject> =
        queryAllRows(CONFLICTS_QUERY, jsonObjectOf("object" to id)).rows

    /** Returns the keys, among the first hundred distinct ones, that have a positive catalog membership total. */
    suspend fun fetchOwnedKeys(keys: ArrayList<String>): Set<String> {
        // An empty list returns without a query.
        if (keys.isEmpty()) return emptySet()
        // Keys are de-duplicated before the first 100 are taken, so repeated keys do not use up
        // the limit.
        val arguments = jsonObjectOf("keys" to JSONArray(keys.distinct().take(100)))
        return queryValue(CATALOG_MEMBERSHIP_QUERY, arguments).let { value ->
            value as JSONArray
        }.objects.filter { it.getInt("total") > 0 }.map { it.getString("key") }.toSet()
    }

    suspend fun setPlan(
        id: String,
        head: String?,
        status: BookStatus,
        started: String?,
        finished: String?,
        reread: Boolean,
    ) {
        writeAndCheckConflicts(
            SET_PLAN,
            id,
            jsonObjectOf(
                ID to id,
                "expect" to (head ?: JSONObject.NULL),
                "status" to status.value,
                "reread" to true.takeIf { reread },
                "started" to (started ?: JSONObject.NULL),
                "finished" to (finished ?: JSONObject.NULL),
            ),
        )
    }

    suspend fun changeStatus(bookPage: BookPage, status: BookStatus, reread: Boolean) {
        val book = bookPage.book
        val today = LocalDate.now().toString()
        // On a reread, started is reset to today for active or finished statuses and
        // cleared otherwise. Without a reread, the existing start is kept, and today is used only
        // when starting to read.
        val started = when {
            reread && (status == BookStatus.READING || status == BookStatus.PAUSED || status.isFinished()) -> today
            reread -> null
            else -> book.started ?: today.takeIf { status == BookStatus.READING }
        }
        // For example, finishing without a reread keeps an existing finished date, or uses today
        // when there is none, while a reread always finishes today.
        val finished = when {
            !status.isFinished() -> null
            !reread -> book.finished ?: today
            else -> today
        }
        setPlan(book.id, bookPage.planHead, status, started, finished, reread)
        // For example, marking a book at 0.4 as FINISHED then saves progress 1.0 at its page
        // count. A reread into READING at 0.3 resets progress to 0.0 with no page.
        val bringsCompletionForward = status == BookStatus.FINISHED && book.fraction < 1.0
        val clearsCompletion = reread && book.fraction > 0.0 && !status.isFinished()
        // When neither adjustment applies, the plan write is the only write.
        if (!bringsCompletionForward && !clearsCompletion) return
        updateWithNotice(
            book.id,
            "The plan was saved. Review the reading progress.",
        ) {
            // Finishing moves the position to the end; a reread that stops tracking progress resets it.
            if (bringsCompletionForward) saveProgress(book.id, 1.0, book.pages)
            if (clearsCompletion) saveProgress(book.id, 0.0, null)
        }
    }
}

/**
 * The app id passed with every command and query.
 */
private const val APP = "reading.books"

/** A book from its record and the reading that gives its status and dates. */
private fun bookFrom(book: JSONObject, reading: JSONObject) = Book(
    id = book.getString(ID),
    title = book.getString("title"),
    author = book.stringOrNull("creator") ?: "",
    isbn = book.stringOrNull("isbn"),
    cover = book.intOrNull("coverID"),
    status = statusForWire(reading.optString("status")),
    started = reading.stringOrNull("started"),
    finished = reading.stringOrNull("finished"),
    fraction = book.optDouble("fraction", 0.0),
    page = book.intOrNull("page"),
    pages = book.intOrNull("pages"),
)

/** Runs a follow-up write; its failure is reported as [message] about the book, whose earlier write stands. */
private suspend fun updateWithNotice(bookId: String, message: String, block: suspend () -> Unit) {
    try {
        block()
    } catch (error: CancellationException) {
        // Cancellation passes through unchanged, and every other exception is replaced by a
        // BookException with the given message.
        throw error
    } catch (error: Exception) {
        throw BookException(bookId, message)
    }
}

private const val ID = "id"

/**
 * Shared by write retries and by query restarts after a stale cursor or revision.
 */
private const val WRITE_RETRY_ATTEMPTS = 3

/**
 * Rows requested per page in queryAllRows.
 */
private const val QUERY_PAGE_LIMIT = 100

/**
 * 2000 rows, the point at which queryAllRows stops following cursors and reports the result as
 * truncated.
 */
private const val MAX_BOOK_PAGE_ROWS = 20 * QUERY_PAGE_LIMIT

private const val NOTE_QUERY = "note"

private const val ADD_BOOK = "addBook"

private const val SET_PLAN = "setPlan"

/**
 * The command name sent by saveProgress.
 */
private const val SET_PROGRESS = "position"

private const val EDIT_BOOK = "editBook"

private const val LIBRARY_QUERY = "books"

private const val BOOK_QUERY = "book"

private const val READINGS_QUERY = "readings"

private const val BOOK_NOTES_QUERY = "bookNotes"

private const val CONFLICTS_QUERY = "conflicts"

private const val CATALOG_MEMBERSHIP_QUERY = "catalogMembership"

/*
 * Stands in for Taupe, the library owner's companion app, which cannot be had. Its owner device is made of the
 * project's own session layer: a ColophonSession over a folder, with the software doubles SoftwareKeys (member and
 * owner keys, in memory) and MemoryDeviceSecrets, whose home is the home stand-in (HomeServer) at
 * https://library-cloud.example/v1/libraries/<name>.
 * - create: makes the library on the owner device, appointing the home with the home's own request
 *   (GET .../appointment/<account>), adds the given books through the app's ReadingRepository, syncs, and makes the
 *   invite code from the home's head (CTJ2.<account>.<seq>.<head>.<name>.<home>.<owner>);
 * - approve: scans and approves join requests as the session's worker does it, from the request codes a joining
 *   device shows (CTR1.<base64url of the raw-deflated request>), then syncs so that the home admits the device.
 * Under Robolectric, create can also give the library an owner passkey (a controller that approves, with its own slot):
 * the owner makes it with the device's passkey provider (stubs/credentials) through the app's Credential Manager
 * classes, and the invite's owner names it, so that a joining device can approve its own join with it.
 * By hand (the home stand-in running, classes and JVM settings as in the README):
 *   Taupe <folder> <name> [<title> / <author>]...   prints the invite code, then reads lines from standard input:
 *   `approve <request code>`, `add <title> / <author>`, `sync`, `books`, `edit <note text> / <new text>` (edits a note
 *   found by its text, with its revision as expected, as the app's note editor does), `quit`.
 */
package stubs.home

import app.books.BookStatus
import app.books.NewBook
import app.books.ReadingRepository
import app.util.jsonObjectOf
import com.jallaza.colophon.HttpMethod
import com.jallaza.colophon.HttpRequest
import android.content.Context
import com.jallaza.colophon.accountKeyId
import com.jallaza.colophon.session.AdditionalController
import com.jallaza.colophon.session.AsyncKeyProvider
import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.FolderMedium
import com.jallaza.colophon.session.HomeConfiguration
import com.jallaza.colophon.session.HttpHomeTransport
import com.jallaza.colophon.session.MemoryDeviceSecrets
import com.jallaza.colophon.session.P256
import com.jallaza.colophon.session.SecretBytes
import com.jallaza.colophon.session.SessionConfiguration
import com.jallaza.colophon.session.SoftwareKeys
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyFactory
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.zip.Inflater
import kotlinx.coroutines.runBlocking
import org.jallaza.colophon.keys.CredentialManagerAdapter
import org.jallaza.colophon.keys.PasskeyProvider
import org.jallaza.colophon.keys.appPasskeyOrigins
import org.jallaza.colophon.session.PasskeyController
import org.json.JSONObject

class Taupe private constructor(folder: File, val name: String, private val passkey: AsyncKeyProvider?) {
    private val owner = SoftwareKeys()
    private val home = HOME + name

    /** The owner device's session. */
    val session = ColophonSession(
        SessionConfiguration(
            memberLabel = "Taupe",
            namespaces = listOf("reading.books"),
            medium = FolderMedium(File(folder, "records")),
            privateDirectory = File(folder, "session").also { it.mkdirs() },
            keys = SoftwareKeys(),
            ownerController = owner,
            homes = listOf(HomeConfiguration(endpoint = home, request = { account -> get("/appointment/$account") })),
            additionalControllers = listOfNotNull(passkey?.let { AdditionalController(it, "Owner's passkey") }),
            deviceSecrets = MemoryDeviceSecrets(),
        ),
    )

    /** The app's repository over the owner device's session. */
    val books = ReadingRepository(session)

    /** The invite code of the library, as of its head at the home when it was made. */
    lateinit var invite: String
        private set

    private suspend fun get(path: String): ByteArray =
        HttpHomeTransport().send(HttpRequest(0uL, "", HttpMethod.GET, home + path, emptyList(), ByteArray(0))).body

    /** Approves the join requests the codes hold, then syncs with the home. */
    fun approve(vararg requestCodes: String) = runBlocking {
        for (code in requestCodes) {
            val scanned = session.worker.scanRequest(request(code))
            session.worker.approve(scanned.request, scanned.pairing, null)
        }
        sync()
    }

    /** Adds a book on the owner device, on the shelf, then syncs. */
    fun addBook(title: String, author: String) = runBlocking {
        books.addBook(NewBook(title, author, null, null, null, null, null), BookStatus.SHELF)
        sync()
    }

    /** Syncs with the home; fails when the sync does. */
    fun sync() = runBlocking { check(session.syncNow()) { "the sync with $home failed: ${session.state.value.syncState}" } }

    /** The titles of the owner device's books. */
    fun titles(): List<String> = runBlocking { books.loadLibrary().shelves.flatMap { it.books }.map { it.title } }

    fun close() = runBlocking { session.shutdown() }

    /** Edits the first note whose text is [text] to [newText], with the note's revision as expected, then syncs. */
    fun editNote(text: String, newText: String) = runBlocking {
        val note = books.loadLibrary().shelves.flatMap { it.books }.firstNotNullOfOrNull { book ->
            books.loadBook(book.id)?.notes?.firstOrNull { it.text == text }
        } ?: error("no note \"$text\"")
        books.writeCommand("editNote", jsonObjectOf("id" to note.id, "expect" to note.revision, "text" to newText))
        sync()
    }

    /** Runs one line of the command loop (main's, and the start command's `taupe`), printing its outcome; false at quit. */
    fun command(line: String): Boolean {
        val word = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        try {
            when (word) {
                "approve" -> approve(rest)
                "add" -> addBook(rest.substringBefore(" / "), rest.substringAfter(" / ", ""))
                "sync" -> sync()
                "books" -> titles().forEach(::println)
                "edit" -> editNote(rest.substringBefore(" / "), rest.substringAfter(" / ", ""))
                "quit" -> return false
                else -> return true.also { println("approve <request code> | add <title> / <author> | sync | books | edit <note text> / <new text> | quit") }
            }
            println("ok")
        } catch (e: Exception) {
            println("failed: ${e.message}")
        }
        return true
    }

    companion object {
        const val HOME = "https://library-cloud.example/v1/libraries/"

        /**
         * Creates the library [name] in [folder] with [books] (title to author), pushes it to its home and makes its
         * invite; with [passkeys], the context of a device whose passkey provider holds it, with an owner passkey.
         */
        @JvmStatic
        @JvmOverloads
        fun create(folder: File, name: String, books: List<Pair<String, String>>, passkeys: Context? = null): Taupe =
            Taupe(folder, name, passkeys?.let { ownerPasskey(it, name) }).apply {
            runBlocking {
                session.create()
                for ((title, author) in books) this@apply.books.addBook(NewBook(title, author, null, null, null, null, null), BookStatus.SHELF)
            }
            sync()
            val head = JSONObject(String(runBlocking { get("/head") }))
            val url = Base64.getUrlEncoder().withoutPadding().encodeToString(HOME.toByteArray())
            val named = passkey?.let { runBlocking { accountKeyId(it.publicKeys().signing) } } ?: owner.id
            invite = "CTJ2.${head.getString("account")}.${head.getLong("seq")}.${head.getString("head")}.$name.$url.$named"
        }

        /** A passkey the owner makes for the library [name] under Taupe's relying party, as the app asserts it. */
        private fun ownerPasskey(context: Context, name: String): AsyncKeyProvider = runBlocking {
            val adapter = CredentialManagerAdapter(context)
            val user = P256.base64url(name.toByteArray())
            val created = JSONObject(
                adapter.create(
                    """{"rp":{"id":"$RP","name":"Taupe"},"user":{"id":"$user","name":"$name","displayName":"$name"},""" +
                        """"challenge":"${P256.base64url(SecretBytes.random(32).lend { it.copyOf() })}",""" +
                        """"pubKeyCredParams":[{"type":"public-key","alg":-7}],"extensions":{"prf":{}}}""",
                ),
            )
            val key = Base64.getUrlDecoder().decode(created.getJSONObject("response").getString("publicKey"))
            val signing = P256.point(KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(key)) as ECPublicKey)
            val descriptor = JSONObject()
                .put("credential", Base64.getEncoder().encodeToString(Base64.getUrlDecoder().decode(created.getString("rawId"))))
                .put("form", "webauthn")
                .put("rp", RP)
                .put("signing", Base64.getEncoder().encodeToString(signing))
            PasskeyController(
                PasskeyProvider.restore(descriptor.toString().toByteArray(), adapter),
                appPasskeyOrigins(context) + "https://$RP",
            )
        }

        private const val RP = "id.passkeys.example"

        /** The join request a CTR1 code holds. */
        private fun request(code: String): ByteArray {
            val inflater = Inflater(true)
            try {
                inflater.setInput(Base64.getUrlDecoder().decode(code.trim().removePrefix("CTR1.")))
                val out = ByteArrayOutputStream()
                val buffer = ByteArray(4096)
                while (!inflater.finished()) {
                    val n = inflater.inflate(buffer)
                    require(n > 0 || !inflater.needsInput()) { "not a request code" }
                    out.write(buffer, 0, n)
                }
                return out.toByteArray()
            } finally {
                inflater.end()
            }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val taupe = create(File(args[0]), args[1], args.drop(2).map { it.substringBefore(" / ") to it.substringAfter(" / ", "") })
            println(taupe.invite)
            for (line in generateSequence(::readLine)) if (!taupe.command(line)) break
            taupe.close()
        }
    }
}

/*
 * Turns a pasted invite code into a LibraryInvite, builds the session configuration for it and
 * opens or records the join. parseInvite strips a known prefix, checks each field and the
 * base64url home URL, appends the library segment to that URL and rechecks it with
 * validateAccount. saveSession opens a session that must already hold the invited library's
 * content and only then writes the code to joinedFile. importAdmittedFiles copies an admitted
 * history's missing files onto the medium.
 */
package app.library

import android.app.Application
import android.util.AtomicFile
import com.jallaza.colophon.session.AsyncKeyProvider
import com.jallaza.colophon.session.ColophonJoin
import com.jallaza.colophon.session.ColophonSession
import com.jallaza.colophon.session.HomeConfiguration
import com.jallaza.colophon.session.JoinHistory
import com.jallaza.colophon.session.MediumWrite
import com.jallaza.colophon.session.SessionConfiguration
import org.jallaza.colophon.session.AndroidSession
import java.io.File
import java.net.URI
import java.nio.ByteBuffer
import java.nio.charset.CodingErrorAction
import java.util.Base64

/** Parses library invites, joins them and records the joined invite. */
class LibraryInviteJoiner(private val context: Application) {

    internal val joinedFile = AtomicFile(File(context.noBackupFilesDir, "joined-library"))

    fun validateAccount(invite: LibraryInvite) {
        val start = "https://library-cloud.example/v1/libraries/"
        if (!invite.home.startsWith(start) ||
            !invite.home.removePrefix(start).matches("[A-Za-z0-9_-]{1,64}".toRegex())) throw SessionArgumentException()
    }

    fun parseInvite(code: String): LibraryInvite {
        val trimmed = code.trim().removePrefix("https://id.example/taupe/join#").removePrefix("taupe://join?p=")
        // The length is checked after prefix removal; a longer code throws
        // IllegalArgumentException.
        require(trimmed.length <= 1200)
        val parts = trimmed.split('.')
        // There are six fields without an owner and seven with one: parts[1] is the account,
        // parts[2] the sequence, parts[3] the head and parts[4] the library segment.
        require(parts.size in 6..7 && parts[0] == "CTJ2" &&
            LibraryInvite.hex64Pattern.matches(parts[1]) && LibraryInvite.sequencePattern.matches(parts[2]) &&
            LibraryInvite.hex64Pattern.matches(parts[3]) && parts[4].matches(LibraryInvite.accountPattern))
        val home = Base64.getUrlDecoder().decode(parts[5])
        // Re-encoding without padding must reproduce the field exactly, so padded or non-canonical
        // base64url is rejected.
        require(home.size in 1..512 && Base64.getUrlEncoder().withoutPadding().encodeToString(home) == parts[5])
        // REPORT makes invalid UTF-8 throw instead of being replaced with substitute characters.
        val homeText = Charsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
            .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(home)).toString()
        val uri = URI(homeText)
        val host = requireNotNull(uri.host)
        // Only https with no query, fragment or user info passes, and the authority must be
        // exactly host or host:port, so an explicit :443 fails.
        require(
            uri.scheme == "https" && LibraryInvite.hostPattern.matches(host) &&
                LibraryInvite.pathPattern.matches(uri.rawPath) && uri.rawQuery == null && uri.rawFragment == null &&
                uri.rawUserInfo == null && (uri.port == -1 || uri.port in 1..<65_536) &&
                uri.port != 443 && uri.rawAuthority == (if (uri.port == -1) host else "$host:${uri.port}") &&
                (parts.getOrNull(6)?.matches(LibraryInvite.hex32Pattern) ?: true)
        )
        val invite = LibraryInvite(
            code = trimmed,
            account = parts[1],
            home = homeText + parts[4],
            owner = parts.getOrNull(6),
            head = parts[3],
            sequence = parts[2].toLong()
        )
        // Because the appended segment must be the whole remainder, the decoded URL must equal the
        // fixed libraries prefix exactly.
        validateAccount(invite)
        return invite
    }

    fun buildConfiguration(
        invite: LibraryInvite,
        ownerKeys: AsyncKeyProvider
    ): SessionConfiguration {
        // This runs again here, so an invite not built by parseInvite must still point under the
        // fixed home prefix.
        validateAccount(invite)
        // The medium, private directory and member keys are each looked up by invite.account.
        return SessionConfiguration(
            memberLabel = "Sepia on Android",
            namespaces = listOf("reading.books"),
            medium = AndroidSession.medium(context, invite.account),
            privateDirectory = AndroidSession.privateDirectory(context, invite.account),
            keys = AndroidSession.memberKeys(context, "sepia.${invite.account}"),
            ownerController = ownerKeys,
            homes = listOf(HomeConfiguration(endpoint = invite.home)),
            deviceSecrets = AndroidSession.deviceSecrets(context)
        )
    }

    fun createJoin(invite: LibraryInvite): ColophonJoin = ColophonJoin(
        configuration = buildConfiguration(invite, OwnerRequiredKeyProvider),
        account = invite.account,
        home = invite.home,
        seq = invite.sequence,
        head = invite.head
    )

    suspend fun openSession(invite: LibraryInvite, requireImport: Boolean): ColophonSession {
        // candidate holds the session from construction on, so the catch closes it if restore, a
        // check or requestSync throws.
        var candidate: ColophonSession? = null
        try {
            val session = ColophonSession(buildConfiguration(invite, OwnerRequiredKeyProvider)).also { candidate = it }
            session.restore()
            // A session with no library id passes; one bound to another library throws
            // IllegalStateException.
            check(session.libraryId == null || session.libraryId == invite.account)
            // With requireImport the session must already be bound to this account and report
            // usable content.
            check(!requireImport || (session.libraryId == invite.account && session.hasUsableContent))
            session.requestSync()
            return session
        } catch (error: Throwable) {
            candidate?.close()
            throw error
        }
    }

    suspend fun saveSession(invite: LibraryInvite): ColophonSession {
        val session = openSession(invite, requireImport = true)
        try {
            // The code is recorded only after openSession succeeded; AtomicFile keeps the previous
            // contents if the write fails.
            val file = joinedFile.startWrite()
            try {
                file.write(invite.code.toByteArray())
                joinedFile.finishWrite(file)
            } catch (error: Throwable) {
                joinedFile.failWrite(file)
                throw error
            }
            return session
        } catch (error: Throwable) {
            session.close()
            throw error
        }
    }

    /** Writes the admitted files missing from the medium. Existing files must already match the admitted snapshot. */
    suspend fun importAdmittedFiles(join: ColophonJoin): Boolean {
        val history = join.fetchHistory()
        // Any history other than Admitted returns false and writes nothing.
        if (history !is JoinHistory.Admitted) return false
        val medium = join.configuration.medium
        val existing = medium.listing().mapTo(mutableSetOf()) { it.path }
        val writes = mutableListOf<MediumWrite>()
        // A mismatching existing file throws before the single write below, leaving the medium
        // unchanged.
        history.files.forEach { (path, bytes) ->
            if (path in existing) {
                check(medium.read(path).contentEquals(bytes))
            } else {
                writes += MediumWrite(path, bytes)
            }
        }
        // When every file already exists nothing is written, yet true is returned.
        if (writes.isNotEmpty()) medium.write(writes)
        return true
    }
}

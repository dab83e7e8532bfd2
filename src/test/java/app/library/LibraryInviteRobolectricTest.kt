/*
 * Checks LibraryInviteJoiner.parseInvite on codes built by the code helper. A code has seven
 * dot-separated parts: a prefix, a 64-character account, a sequence, a 64-character head, a
 * library name, the home URL in unpadded URL-safe Base64, and a 32-character owner. A good code
 * parses to the same invite whether it follows a query parameter or a fragment, and its home is
 * the decoded URL with the name appended. Each malformed variant throws IllegalArgumentException.
 * A well-formed code for another host throws SessionArgumentException with a message shown to the
 * person.
 */
package app.library

import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Invite codes as a person pastes them. */
@RunWith(RobolectricTestRunner::class)
class LibraryInviteRobolectricTest {
    private val joiner = LibraryInviteJoiner(RuntimeEnvironment.getApplication())
    private val account = "a".repeat(64)
    private val head = "b".repeat(64)

    /**
     * Unpadded, so appending "=" in the malformed list makes the home part invalid.
     */
    private fun home(url: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(url.toByteArray())

    private fun code(home: String = home("https://library-cloud.example/v1/libraries/"), name: String = "family") =
        "CTJ2.$account.42.$head.$name.$home.${"c".repeat(32)}"

    @Test
    fun aGoodCodeNamesTheLibraryAndItsHome() {
        val invite = joiner.parseInvite("taupe://join?p=" + code())
        assertEquals(listOf(account, head, "c".repeat(32)), listOf(invite.account, invite.head, invite.owner))
        assertEquals(42L, invite.sequence)
        assertEquals("https://library-cloud.example/v1/libraries/family", invite.home)
        assertEquals(invite, joiner.parseInvite("https://id.example/taupe/join#" + code()))
    }

    @Test
    fun malformedCodesAreRefused() {
        val bad = listOf(
            code().replace("CTJ2", "CTJ1"),
            code().replace(".42.", ".042."),
            code(name = "a name"),
            code(home = home("https://library-cloud.example/v1/libraries/") + "="),
            code(home = home("http://library-cloud.example/v1/libraries/")),
            code(home = home("https://library-cloud.example:443/v1/libraries/")),
            code(home = home("https://library-cloud.example/v1/libraries")),
            code() + "." + "d".repeat(40),
            code().padEnd(1201, 'x'),
        )
        for (text in bad) assertThrows(text, IllegalArgumentException::class.java) { joiner.parseInvite(text) }
        val otherHome = assertThrows(SessionArgumentException::class.java) { joiner.parseInvite(code(home = home("https://other.example/v1/libraries/"))) }
        assertEquals("This invitation is for another library service.", otherHome.message)
    }
}

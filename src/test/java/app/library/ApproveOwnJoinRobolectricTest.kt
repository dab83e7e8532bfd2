/*
 * Drives the access screen through MainActivity. Each test first pastes the invite of a newly
 * created Taupe library that holds one book, reviews it, and waits for "Continue". Before that,
 * setup installs the keystore and software passkey providers, and HomeStandIn serves the home on
 * port 443 for the whole class. One test lets the passkey approval through and expects the owner's
 * shelf to appear. The other makes the provider cancel its next request and expects the failure
 * message, with "Continue" still enabled.
 */
package app.library

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import java.io.File
import java.nio.file.Files
import java.util.UUID
import org.jallaza.sepia.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.credentials.SoftwarePasskeyProvider
import stubs.home.Taupe
import stubs.keystore.AndroidKeyStoreProvider

/** "Continue" on the access screen: the owner's passkey approves this device's join here instead of in Taupe. */
@RunWith(RobolectricTestRunner::class)
class ApproveOwnJoinRobolectricTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * A new temporary folder for each test instance; stop closes Taupe before it deletes the
     * folder that holds Taupe's files.
     */
    private val folder: File = Files.createTempDirectory("taupe").toFile()
    private lateinit var taupe: Taupe

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        SoftwarePasskeyProvider.install(context)
        // The random suffix gives each test's library a distinct name.
        taupe = Taupe.create(folder, "family-${UUID.randomUUID()}", listOf("Dune" to "Frank Herbert"), context)
        rule.onNodeWithText("Invite code").performTextInput(taupe.invite)
        rule.onNodeWithText("Review Invitation").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Continue").fetchSemanticsNodes().isNotEmpty() }
    }

    @After
    fun stop() {
        taupe.close()
        folder.deleteRecursively()
    }

    @Test
    fun theOwnersPasskeyApprovesThisDeviceAndTheShelvesOpenWithTheOwnersBooks() {
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(30_000) { rule.onAllNodesWithText("Dune").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("On the Shelf").assertExists()
    }

    @Test
    fun aDismissedPasskeySheetLeavesTheAccessScreenWaitingWithItsMessage() {
        // This has to come before the click, so that the passkey request the click starts is the
        // one that gets cancelled.
        SoftwarePasskeyProvider.cancelNextRequest()
        rule.onNodeWithText("Continue").performClick()
        rule.waitUntil(30_000) {
            rule.onAllNodesWithText("This device couldn’t be approved. Try again.").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("Continue").assertIsEnabled()
    }

    companion object {
        @ClassRule
        @JvmField
        val home = HomeStandIn()
    }
}

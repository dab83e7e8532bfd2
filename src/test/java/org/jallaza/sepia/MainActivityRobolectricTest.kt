/*
 * Launches MainActivity under Robolectric and reads its screen through an empty Compose rule,
 * which attaches to whatever the launched activity composes. One test checks the screen with
 * nothing joined. Another joins a library through LibraryInviteJoiner before launch and expects it
 * to open. The third joins through the screen, passing the request code it shows to Taupe.approve.
 * HomeStandIn is a class rule, so one home serves every test in the class.
 */
package org.jallaza.sepia

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.library.HomeStandIn
import app.library.EncodeJoinCoroutine
import app.library.JoinApprovalCoroutine
import app.library.LibraryInviteJoiner
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.home.Taupe
import stubs.keystore.AndroidKeyStoreProvider

/** The start: MainActivity reopens the joined library, or shows the library access screen to join one. */
@RunWith(RobolectricTestRunner::class)
class MainActivityRobolectricTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun withNoSavedLibraryTheLaunchShowsTheAccessScreen() {
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Invite code").assertExists()
            // With the invite field still empty, the review button must be disabled.
            rule.onNodeWithText("Review Invitation").assertIsNotEnabled()
        }
    }

    @Test
    fun aJoinedLibraryReopensAtLaunch() {
        AndroidKeyStoreProvider.install()
        val taupe = Taupe.create(Files.createTempDirectory("taupe").toFile(), "reopen", listOf("Dune" to "Frank Herbert"))
        val joiner = LibraryInviteJoiner(RuntimeEnvironment.getApplication())
        val invite = joiner.parseInvite(taupe.invite)
        runBlocking {
            // The join request is encoded, approved by Taupe, then awaited. The session it yields
            // is shut down, so that the launch has to reopen the library from what the device
            // saved.
            taupe.approve(EncodeJoinCoroutine(joiner, invite).run())
            JoinApprovalCoroutine(joiner, invite).run()!!.shutdown()
        }
        ActivityScenario.launch(MainActivity::class.java).use {
            awaitText("Dune")
        }
        taupe.close()
    }

    /**
     * Polls the semantics tree for up to 20 seconds, since the text can appear only after the
     * launch's own work finishes.
     */
    private fun awaitText(text: String, substring: Boolean = false) =
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aReviewedInviteShowsItsRequestCodeAndTheLibraryOpensOnceTaupeApproves() {
        AndroidKeyStoreProvider.install()
        val taupe = Taupe.create(Files.createTempDirectory("taupe").toFile(), "access", listOf("Dune" to "Frank Herbert"))
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Invite code").performTextInput(taupe.invite)
            rule.onNodeWithText("Review Invitation").performClick()
            awaitText("Approve in Taupe Instead")
            rule.onNodeWithText("Approve in Taupe Instead").performClick()
            awaitText("CTR1.", substring = true)
            // Substring matching finds the node by its CTR1. prefix; its first text holds the
            // whole code.
            val code = rule.onNode(hasText("CTR1.", substring = true)).fetchSemanticsNode().config[SemanticsProperties.Text][0].text
            // A check before approval must show the waiting text; the second check, after approve,
            // opens the library.
            rule.onNodeWithText("Check Approval").performClick()
            awaitText("Waiting for approval in Taupe.")
            taupe.approve(code)
            rule.onNodeWithText("Check Approval").performClick()
            awaitText("Dune")
        }
        // Joining through the screen must leave joined-library in noBackupFilesDir.
        assertTrue(File(RuntimeEnvironment.getApplication().noBackupFilesDir, "joined-library").exists())
        taupe.close()
    }

    companion object {
        @ClassRule
        @JvmField
        val home = HomeStandIn()
    }
}

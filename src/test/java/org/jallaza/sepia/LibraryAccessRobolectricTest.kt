package org.jallaza.sepia

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import stubs.home.HomeServer
import stubs.home.Taupe
import stubs.keystore.AndroidKeyStoreProvider

/** Joining a library on the access screen, through the home stand-in, before the Taupe stand-in approves it. */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JDK's TLS, which Robolectric's Conscrypt provider would break (EC parameters)
class LibraryAccessRobolectricTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val folder: File = Files.createTempDirectory("taupe").toFile()
    private lateinit var taupe: Taupe

    @Before
    fun start() {
        AndroidKeyStoreProvider.install()
        taupe = Taupe.create(folder, "access", listOf("Dune" to "Frank Herbert"))
    }

    @After
    fun stop() {
        taupe.close()
        folder.deleteRecursively()
    }

    private fun awaitText(text: String, substring: Boolean = false) =
        rule.waitUntil(20_000) { rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aReviewedInviteShowsItsRequestCodeAndTheCheckWaitsForTaupe() {
        rule.onNodeWithText("Invite code").performTextInput(taupe.invite)
        rule.onNodeWithText("Review Invitation").performClick()
        awaitText("Approve in Taupe Instead")
        rule.onNodeWithText("Approve in Taupe Instead").performClick()
        awaitText("CTR1.", substring = true)
        rule.onNodeWithText("Check Approval").performClick()
        awaitText("Waiting for approval in Taupe.")
        rule.onNodeWithText("Back").performClick()
        rule.onNodeWithText("Invite code").assertExists()
    }

    companion object {
        private lateinit var home: HttpsServer

        @BeforeClass
        @JvmStatic
        fun startHome() {
            home = HomeServer.start(443)
        }

        @AfterClass
        @JvmStatic
        fun stopHome() = home.stop(0)
    }
}

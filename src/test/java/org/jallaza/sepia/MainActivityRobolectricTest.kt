package org.jallaza.sepia

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start: MainActivity as a user opens it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityRobolectricTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun withNoSavedLibraryTheLaunchShowsTheAccessScreen() {
        rule.onNodeWithText("Invite code").assertExists()
        rule.onNodeWithText("Review Invitation").assertIsNotEnabled()
    }
}

package app.session

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import org.jallaza.sepia.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Dark mode and a large font scale as the app's root theme hands them to the first screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "night", fontScale = 1.5f)
class ScreenLambdaRobolectricTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun darkModeAndLargeFontReachTheAccessScreen() {
        rule.onNodeWithText("Invite code").performTextInput("CTJ2")
        val layouts = mutableListOf<TextLayoutResult>()
        rule.onNodeWithText("CTJ2").fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val input = layouts.single().layoutInput
        val style = input.style
        // The dark scheme's onSurface, and the body size of the scaled type: 28 dp at this scale.
        assertEquals(Color(4294108888L), style.color)
        assertEquals(with(input.density) { 28.dp.toSp() }, style.fontSize)
    }
}

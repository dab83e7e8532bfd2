/*
 * Builds a bare ComponentActivity with font scale 1.5 and animator duration scale 0. It renders
 * ThemeSurface with content that records the LocalAccessibilityPolicy it receives. After the main
 * looper idles, the policy reports large text and reduced motion but not increased contrast.
 * Setting the scale back to 1 and notifying that setting's URI must then turn reduceMotion off on
 * the next idle.
 */
package app.ui.theme

import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The accessibility policy as the theme resolves it from the system settings and hands it to a screen. */
@RunWith(RobolectricTestRunner::class)
class ThemeSurfaceRobolectricTest {
    @Test
    fun systemSettingsReachTheScreenAsTheyChange() {
        RuntimeEnvironment.setFontScale(1.5f)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        Settings.Global.putFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        var policy: AccessibilityPolicy? = null
        activity.setContent {
            ThemeSurface(Theme(), false, null, ColorSchemeResolver(darkColorScheme(), lightColorScheme()), false) {
                policy = LocalAccessibilityPolicy.current
            }
        }
        // Runs pending main-thread work, so composition has set policy before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true, false), listOf(policy!!.largeText, policy!!.reduceMotion, policy!!.increasedContrast))

        // Turning animations back on reaches the screen through the settings observer.
        Settings.Global.putFloat(activity.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        activity.contentResolver.notifyChange(Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE), null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, policy!!.reduceMotion)
    }
}

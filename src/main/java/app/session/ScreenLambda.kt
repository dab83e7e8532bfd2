package app.session

import android.content.res.Configuration
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import app.books.Book
import app.books.ReadingRepository
import app.books.BookStatus
import app.common.ItemKeyLambda
import app.library.ui.updateStatusJob
import app.ui.theme.TypeRole
import app.ui.theme.TypecaseColors
import app.ui.theme.UiHelpers
import app.ui.theme.primaryText
import org.jallaza.sepia.MainActivity

/**
 * Lambdas for the app root: the light or dark themed screen (kind 0), launching a task for a
 * book (kind 1) and providing the content color and body text style (any other kind).
 */
class ScreenLambda(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val extra: Any?,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            1 -> {
                val book = p1 as Book
                val status = p2 as BookStatus
                // Kind 1 casts its two arguments to Book and BookStatus and hands the status
                // update job to owner.saveChanges. Like every kind, it returns Unit.
                val task = updateStatusJob(extra as ReadingRepository, book, status)
                (owner as LibraryViewModel).saveChanges(ItemKeyLambda(5), task)
            }
            // The other kinds are composable: their body is Content, run with the composer and
            // the changed flags passed in.
            else -> @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS")
                (content as (Composer, Int) -> Any?).invoke(p1 as Composer, p2 as Int)
        }
        return Unit
    }

    private val content: @Composable () -> Unit = { Content() }

    /** The composable kinds: 0 the themed root screen, any other kind the content color and text style. */
    @Composable
    fun Content() {
        when (kind) {
            0 -> {
                // Only the night bits of uiMode from LocalConfiguration are tested, so the
                // scheme follows the current configuration.
                val night = (LocalConfiguration.current.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                val light = lightColorScheme(
                    primary = Color(4287058738L), onPrimary = Color.White, background = Color(4294636776L),
                    onBackground = Color(4281213981L), surface = Color(4294965485L), onSurface = Color(4281213981L),
                    surfaceVariant = Color(4293779665L), onSurfaceVariant = Color(4284040763L),
                )
                val darkPrimary = Color(4293900687L)
                val dark = darkColorScheme(
                    primary = darkPrimary, onPrimary = Color(4283246609L), background = Color(4280359702L),
                    onBackground = Color(4294108888L), surface = Color(4281016860L), onSurface = Color(4294108888L),
                    surfaceVariant = Color(4282265638L), onSurfaceVariant = Color(4292987318L), surfaceTint = darkPrimary,
                )
                // The chosen scheme, the night flag and both schemes go to PageEditorContent.
                // It reads them as first, flag, second and third.
                val cs = if (night) dark else light
                @Suppress("UNCHECKED_CAST")
                MaterialTheme(
                    colorScheme = cs,
                    content = PageEditorContent(cs, night, light, dark, owner as LibraryViewModel, extra as MainActivity, 0) as @Composable () -> Unit,
                )
            }
            else -> {
                // The content color of the colors in owner and the body text style are
                // supplied through LocalContentColor and LocalTextStyle while extra is composed.
                @Suppress("UNCHECKED_CAST")
                CompositionLocalProvider(
                    LocalContentColor provides (owner as TypecaseColors).primaryText,
                    LocalTextStyle provides UiHelpers.textStyleForRole(TypeRole.body, null),
                    content = extra as @Composable () -> Unit,
                )
            }
        }
    }
}

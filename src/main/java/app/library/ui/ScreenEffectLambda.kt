/*
 * Picks one of three unrelated jobs by kind and reads three untyped slots whose meaning depends on
 * that kind. Kind 0 hands three states to the ISBN normalizer. Kind 1 fills a lazy list with a
 * header, a row and one item per shelf book. Every other kind registers settings watchers and
 * returns an object that holds them. Each slot is cast without a check, so wrong types throw
 * ClassCastException.
 */
package app.library.ui

import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.books.Book
import app.books.Shelf
import app.ui.theme.ContrastListener
import app.ui.theme.ObserverUnregistrar
import app.ui.theme.SettingsObserver

/** ISBN input normalizing (kind 0), shelf list content (kind 1) and settings observer effect (other kinds). */
class ScreenEffectLambda(private val kind: Int, private val first: Any?, private val second: Any?, private val third: Any?) : Function1<Any, Any?> {
    /**
     * Only kind 1 reads the receiver, and it must then be a LazyListScope.
     */
    override fun invoke(receiver: Any): Any? {
        if (kind == 0) {
            LibraryScreens.normalizeIsbnInput(
                first as MutableState<Any?>,
                second as MutableState<Any?>,
                third as MutableState<Any?>,
            )
            return Unit
        }
        // Every kind except 0 and 1 lands here, so kind 1 reaches the list code below.
        if (kind != 1) {
            val context = third as Context
            val resolver = context.contentResolver
            val handler = Handler(Looper.getMainLooper())
            val contrastState = second as MutableState<Any?>
            val observer = SettingsObserver(context, first as MutableState<Any?>, contrastState, handler)
            // The same observer watches all three URIs, and notifyForDescendants is false, so only
            // changes at these exact URIs reach it.
            for (settingsUri in listOf(
                Settings.Global.getUriFor(Settings.Global.ANIMATOR_DURATION_SCALE),
                Settings.Global.getUriFor(Settings.Global.TRANSITION_ANIMATION_SCALE),
                Settings.Secure.getUriFor("high_text_contrast_enabled"),
            )) resolver.registerContentObserver(settingsUri, false, observer)
            val uiModeManager = context.getSystemService(UiModeManager::class.java)
            // The contrast listener API needs API 34, and getSystemService may return null, so the
            // listener is null otherwise.
            val contrastListener = if (Build.VERSION.SDK_INT >= 34 && uiModeManager != null) ContrastListener(context, contrastState)
                .also { uiModeManager.addContrastChangeListener(context.mainExecutor, it) }
                else null
            return ObserverUnregistrar(resolver, observer, contrastListener, uiModeManager)
        }
        val scope = receiver as LazyListScope
        scope.item(content = LibraryScreens.shelfListHeader)
        val onSelect = second as (Book) -> Unit
        scope.item { LibraryScreens.ShelfRow(onSelect) }
        // A null shelf gives an empty list, which leaves only the header and the row.
        val shelfItems: List<Book> = (first as Shelf?)?.books ?: emptyList()
        val selectedId = third as String
        // Books are keyed by id, so duplicate ids in one shelf make the lazy list throw.
        scope.items(shelfItems, key = { it.id }) { book ->
            LibraryScreens.ShelfItem(book, selectedId, onSelect)
        }
        return Unit
    }
}

// Placeholders (root helper) for members the books helper owns; deleted when theirs land.
package app.library.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.books.BookStatus

class ClearStateLambda(state: MutableState<Any?>, kind: Int) : () -> Any? {
    override fun invoke(): Any? = TODO()
}

class KeystoreLambda(bookStatus: BookStatus, valueState: MutableState<Any?>, dialogShownState: MutableState<Any?>) : () -> Any? {
    override fun invoke(): Any? = TODO()
}

class TextInputCallback(kind: Int, state: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(value: Any?): Unit = TODO()
}

internal fun progressModeLabel(usePercent: MutableState<Boolean>): @Composable RowScope.() -> Unit = TODO()

package app.library.ui

import androidx.compose.runtime.MutableState
import app.books.Book

/** Text field and picker callbacks writing into a state; kind selects the handler. */
class TextInputCallback(private val kind: Int, private val state: MutableState<Any?>) : (Any?) -> Unit {
    /**
     * Input over the limit is dropped and the previous value kept (512 for kind 0, 1300 for kind
     * 10).
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> if ((value as String).length <= 512) state.value = value
            1 -> state.value = null
            in 2..9 -> state.value = value as String
            10 -> if ((value as String).length <= 1300) state.value = value
            else -> state.value = (value as Book).id
        }
    }
}

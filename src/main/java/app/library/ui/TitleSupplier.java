/*
 * Builds the initial state holder for one text field of the add-book form, read from a NewBook
 * captured at construction.
 */
package app.library.ui;

import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

import app.books.NewBook;

/**
 * Kind 0 wraps the new book's title and any other kind wraps its author. Both use the policy
 * SnapshotStateKt.structuralEqualityPolicy().
 */
public final class TitleSupplier implements Function0 {
    public final int $kind;
    /**
     * Read only inside invoke, so the state starts from the NewBook's values at that moment.
     */
    public final NewBook $value;

    public TitleSupplier(NewBook newBook, int kind) {
        $kind = kind;
        $value = newBook;
    }

    @Override
    public final Object invoke() {
        switch ($kind) {
            case 0:
                // The title is copied into the new state. Later edits change the state, not the
                // NewBook.
                return SnapshotStateKt.mutableStateOf(this.$value.getTitle(), SnapshotStateKt.structuralEqualityPolicy());
            default:
                {
                    NewBook value = this.$value;
                    SnapshotMutationPolicy policy = SnapshotStateKt.structuralEqualityPolicy();
                    return SnapshotStateKt.mutableStateOf(value.getAuthor(), policy);
                }
        }
    }
}

/*
 * Creates the initial state holders for a book's progress fields. Each is a mutableStateOf with
 * structural equality, chosen by $kind. Kind 0 holds a Boolean. Kinds 1 and 2 hold the current
 * page and the page count as text. Any other kind holds the read fraction as a whole-percent
 * string.
 */
package app.library.ui;

import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

import app.books.Book;

public final class ProgressFieldSupplier implements Function0 {
    public final int $kind;
    public final Book $book;

    public ProgressFieldSupplier(Book book, int kind) {
        $kind = kind;
        $book = book;
    }

    @Override
    public final Object invoke() {
        switch ($kind) {
            case 0:
                {
                    Book book = this.$book;
                    // True when either the page count or the current page is set. It is false only
                    // when both are null.
                    return SnapshotStateKt.mutableStateOf(book.getPages() != null || book.getPage() != null, SnapshotStateKt.structuralEqualityPolicy());
                }
            case 1:
                {
                    Integer page = this.$book.getPage();
                    String text;
                    if (page != null) {
                        text = String.valueOf(page.intValue());
                    } else {
                        text = null;
                    }
                    // A null page becomes the empty string, so the field never holds null. For
                    // example, page 42 gives "42".
                    return SnapshotStateKt.mutableStateOf(text == null ? "" : text, SnapshotStateKt.structuralEqualityPolicy());
                }
            case 2:
                {
                    Integer pages = this.$book.getPages();
                    String text;
                    if (pages != null) {
                        text = String.valueOf(pages.intValue());
                    } else {
                        text = null;
                    }
                    // Same rule for the page count: null gives "", and 300 gives "300".
                    return SnapshotStateKt.mutableStateOf(text == null ? "" : text, SnapshotStateKt.structuralEqualityPolicy());
                }
            default:
                // Math.rint rounds halves to even before the int cast. Fraction 0.125 gives 12.5
                // and then "12", while 0.375 gives 37.5 and then "38".
                return SnapshotStateKt.mutableStateOf(String.valueOf((int) Math.rint(this.$book.getFraction() * 100)), SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}

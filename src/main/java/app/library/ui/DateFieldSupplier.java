package app.library.ui;

import app.books.Book;

public final class DateFieldSupplier implements L2.a_2 {
    public final int $kind;
    public final Book $dateState;

    public DateFieldSupplier(Book book, int kind) {
        $kind = kind;
        $dateState = book;
    }

    @Override
    public final Object a() {
        switch ($kind) {
            case 0:
                {
                    Book book = this.$dateState;
                    // True when either the page count or the current page is set.
                    return O.d_2.K(book.pages != null || book.page != null, O.W_2.j);
                }
            case 1:
                {
                    Integer page = this.$dateState.page;
                    String text;
                    // A null page yields an empty string, so the field never holds null.
                    if (page != null) {
                        text = String.valueOf(page.intValue());
                    } else {
                        text = null;
                    }
                    return O.d_2.K(text == null ? "" : text, O.W_2.j);
                }
            case 2:
                {
                    Integer pages = this.$dateState.pages;
                    String text;
                    if (pages != null) {
                        text = String.valueOf(pages.intValue());
                    } else {
                        text = null;
                    }
                    return O.d_2.K(text == null ? "" : text, O.W_2.j);
                }
            default:
                // Scales fraction to a whole percent, rounding halves to even. For example, 0.125
                // gives 12.5 and then 12, while 0.4567 gives 46.
                return O.d_2.K(String.valueOf((int) Math.rint(this.$dateState.fraction * 100)), O.W_2.j);
        }
    }
}

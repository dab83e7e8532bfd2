/*
 * Value type for a reader action that pairs a BookPage with a start flag. It is compared and
 * hashed by both fields.
 */
package app.library.ui;

import app.books.BookPage;

public final class PageDate implements ReaderAction {
    public final BookPage page;
    public final boolean start;

    public PageDate(BookPage page, boolean start) {
        this.page = page;
        this.start = start;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PageDate)) {
            return false;
        }
        PageDate pageDate = (PageDate) other;
        BookPage otherPage = pageDate.page;
        if (!this.page.equals(otherPage)) {
            return false;
        }
        return start == pageDate.start;
    }

    @Override
    public final int hashCode() {
        int hash = page.hashCode() * 31;
        // Boolean.hashCode gives 1231 for true and 1237 for false. That value is added to the page
        // hash times 31.
        return Boolean.hashCode(start) + hash;
    }

    @Override
    public final String toString() {
        // The text starts with "Date" rather than the class name.
        return "Date(page=" + page + ", start=" + start + ")";
    }
}

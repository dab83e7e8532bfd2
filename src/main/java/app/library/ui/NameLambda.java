package app.library.ui;

import app.books.Shelf;

/**
 * Both kinds do the same thing: they pass the shelf title to the callback.
 */
public final class NameLambda implements L2.a_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final L2.c_2 $value;
    public final Shelf $shelf;

    public NameLambda(L2.c_2 value, Shelf shelf, int kind) {
        this.kind = kind;
        this.$value = value;
        this.$shelf = shelf;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.$value.invoke(this.$shelf.title);
                return x2.p_2.a;
            default:
                this.$value.invoke(this.$shelf.title);
                return x2.p_2.a;
        }
    }
}

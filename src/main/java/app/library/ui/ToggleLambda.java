package app.library.ui;

import app.books.Book;

/**
 * Re-invokes BookRow with the captured arguments.
 */
public final class ToggleLambda implements L2.e_2 {
    public final boolean $checked;
    public final boolean $content;
    public final L2.e_2 $enabled;
    public final L2.c_2 $onChange;
    public final Book $source;
    public final int changed;
    public final int changed1;

    public ToggleLambda(Book source, boolean content, L2.c_2 onChange, L2.e_2 enabled, boolean checked, int changed, int changed1) {
        this.$source = source;
        this.$content = content;
        this.$onChange = onChange;
        this.$enabled = enabled;
        this.$checked = checked;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        ((Integer) changedArg).getClass();
        // changed gets its low bit set, and changed1 is passed as stored. The incoming flags are
        // only null-checked.
        int updatedChanged = O.d_2.V(this.changed | 1);
        boolean checked = this.$checked;
        int i = this.changed1;
        HomeComponents.BookRow(this.$source, this.$content, this.$onChange, this.$enabled, checked, composer, updatedChanged, i);
        return x2.p_2.a;
    }
}

/*
 * Restart block that calls HomeComponents.BookRow again with the book, two booleans and two
 * callbacks captured at construction. The changed word gets bit 0 set and goes through
 * updateChangedFlags, while changed1 is forwarded as it is.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.books.Book;

public final class ToggleLambda implements Function2 {
    public final boolean $checked;
    public final boolean $content;
    public final Function2 $enabled;
    public final Function1 $onChange;
    public final Book $source;
    public final int changed;
    public final int changed1;

    public ToggleLambda(Book source, boolean content, Function1 onChange, Function2 enabled, boolean checked, int changed, int changed1) {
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
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        boolean checked = this.$checked;
        int i = this.changed1;
        // $content is passed as the second argument and $checked as the fifth, following the
        // constructor's order.
        HomeComponents.BookRow(this.$source, this.$content, this.$onChange, this.$enabled, checked, composer, updatedChanged, i);
        return Unit.INSTANCE;
    }
}

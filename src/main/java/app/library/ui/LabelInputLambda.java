/*
 * Restart block that calls HomeComponents.ShelfSurface again with the Shelves value, text,
 * Modifier and callback captured at construction. Go by the types rather than the field names:
 * $onValueChange carries the String, $value the Modifier, and $modifier the Function1.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.books.Shelves;

public final class LabelInputLambda implements Function2 {
    public final Shelves $label;
    public final Function1 $modifier;
    public final String $onValueChange;
    public final Modifier $value;
    public final int changed;

    public LabelInputLambda(Shelves label, String onValueChange, Modifier value, Function1 modifier, int changed) {
        this.$label = label;
        this.$onValueChange = onValueChange;
        this.$value = value;
        this.$modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting bit 0 forces recomposition of the restarted ShelfSurface call.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeComponents.ShelfSurface(this.$label, this.$onValueChange, this.$value, this.$modifier, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}

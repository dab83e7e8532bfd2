/*
 * Restart block that calls HomeComponents.ShelfSection again with the values captured at
 * construction. Go by the types rather than the field names: $onClick is the Shelves value, $label
 * and $checked are the two booleans, $content is a Function0, and $subtitle is a Function2. The
 * argument order in invoke matches the constructor order.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.books.Shelves;

public final class SettingsRowLambda implements Function2 {
    public final boolean $checked;
    public final Function0 $content;
    public final boolean $label;
    public final Function1 $onCheckedChange;
    public final Shelves $onClick;
    public final String $shelfLabel;
    public final Function2 $subtitle;
    public final int changed;

    public SettingsRowLambda(Shelves onClick, String shelfLabel, boolean label, boolean checked, Function1 onCheckedChange, Function0 content, Function2 subtitle, int changed) {
        this.$onClick = onClick;
        this.$shelfLabel = shelfLabel;
        this.$label = label;
        this.$checked = checked;
        this.$onCheckedChange = onCheckedChange;
        this.$content = content;
        this.$subtitle = subtitle;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Setting bit 0 forces the restarted ShelfSection to recompose.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        HomeComponents.ShelfSection(this.$onClick, this.$shelfLabel, this.$label, this.$checked, this.$onCheckedChange, this.$content, this.$subtitle, composer, updatedChanged);
        return Unit.INSTANCE;
    }
}

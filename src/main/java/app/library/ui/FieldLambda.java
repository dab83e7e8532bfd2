/*
 * Restart block that calls HomeComponents.BookItem again with exactly the arguments captured at
 * construction, including both saved flag words. The changed word gets bit 0 set and goes through
 * updateChangedFlags, while changed1 is forwarded unchanged.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FieldLambda implements Function2 {
    public final String $label;
    public final String $maxLength;
    public final Integer $modifier;
    public final Modifier $shape;
    public final String $value;
    public final float $weight;
    public final int changed;
    public final int changed1;

    public FieldLambda(String label, String value, String maxLength, Integer modifier, float weight, Modifier shape, int changed, int changed1) {
        this.$label = label;
        this.$value = value;
        this.$maxLength = maxLength;
        this.$modifier = modifier;
        this.$weight = weight;
        this.$shape = shape;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Bit 0 marks the restart as forced before updateChangedFlags adjusts the other bits.
        int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Modifier shape = this.$shape;
        int i = this.changed1;
        HomeComponents.BookItem(this.$label, this.$value, this.$maxLength, this.$modifier, this.$weight, shape, composer, updatedChanged, i);
        return Unit.INSTANCE;
    }
}

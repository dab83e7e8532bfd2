/*
 * Draws one text button whose label comes from ShelfRowLambda kind 4 applied to $toString. The
 * button is tagged with $description for tests and is enabled only when both flags are true. Its
 * click runs $onClick directly.
 */
package app.library.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import app.components.ShelfRowLambda;

public final class LabeledButtonLambda implements Function2 {
    public final boolean $isUndoable;
    public final boolean $enabled;
    public final String $description;
    public final Function0 $onClick;
    public final String $toString;

    public LabeledButtonLambda(boolean isUndoable, boolean enabled, String description, Function0 onClick, String toString) {
        this.$isUndoable = isUndoable;
        this.$enabled = enabled;
        this.$description = description;
        this.$onClick = onClick;
        this.$toString = toString;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of changedArg are 2 and composer.getSkipping() is true, the button is not
        // drawn.
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Both flags must be true. For example, isUndoable true and enabled false leaves the
            // button shown but disabled.
            boolean enabled = $isUndoable && $enabled;
            // UI tests can find the button by $description. Two buttons with the same description
            // would share one tag.
            Modifier modifier = TestTagKt.testTag(Modifier.Companion, $description);
            // rememberComposableLambda keeps the label lambda under a fixed key across
            // recompositions rather than making a new one on every pass.
            ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(620919159, true, new ShelfRowLambda(4, this.$toString), composer, 54);
            // The mask differs from the other TextButton calls because a modifier is passed here.
            ButtonKt.TextButton($onClick, modifier, enabled, null, null, null, null, null, null, (Function3) content, composer, 805306368, 504);
        }
        return Unit.INSTANCE;
    }
}

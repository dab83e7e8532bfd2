/*
 * Draws a dialog's trailing buttons: a clear button only when $label is non-null, then a close
 * button every time. The clear button calls $onClick with null through a remembered
 * CallbackAction. The close button runs $action directly. Both use $writable as their enabled
 * flag.
 */
package app.library.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class OptionalLabelLambda implements Function2 {
    public final String $label;
    public final Function1 $onClick;
    public final boolean $writable;
    public final Function0 $action;

    public OptionalLabelLambda(String label, Function1 onClick, boolean writable, Function0 action) {
        this.$label = label;
        this.$onClick = onClick;
        this.$writable = writable;
        this.$action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            String label = this.$label;
            boolean writable = this.$writable;
            // The null check picks which replace group opens. The distinct group keys let the
            // composer tell the layout with a clear button from the one without when $label
            // switches between null and a value.
            if (label != null) {
                // Each branch calls composer.Q with its own key, and both paths then reach
                // composer.endReplaceGroup(). Keep that pairing if you add a branch.
                composer.startReplaceGroup(-798324280);
                Function1 onClick = this.$onClick;
                boolean changed = composer.changed(onClick);
                Object remembered = composer.rememberedValue();
                // A new CallbackAction kind 0 is made only on first composition or when $onClick
                // changed. Otherwise the stored one is reused.
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    remembered = new CallbackAction(0, onClick);
                    composer.updateRememberedValue(remembered);
                }
                ButtonKt.TextButton((Function0) remembered, null, writable, null, null, null, null, null, null, ReaderScreens.getClearContent(), composer, 805306368, 506);
            } else {
                // The empty group is still opened so the group structure follows the branch taken.
                composer.startReplaceGroup(1014791660);
            }
            composer.endReplaceGroup();
            Function3 closeContent = ReaderScreens.getCloseContent();
            // Drawn after the group closes, so the close button appears whether or not a clear
            // button was drawn.
            ButtonKt.TextButton($action, null, writable, null, null, null, null, null, null, closeContent, composer, 805306368, 506);
        }
        return Unit.INSTANCE;
    }
}

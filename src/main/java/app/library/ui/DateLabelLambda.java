/*
 * Draws the date dialog's title text, choosing it from a flag fixed at construction.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DateLabelLambda implements Function2 {
    public final boolean $isStart;

    public DateLabelLambda(boolean isStart) {
        this.$isStart = isStart;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the mask's low two bits are 2 and the composer is skipping, the earlier text is
        // kept.
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // true gives the start label and false the finish label; showText gets mask 0.
            ReaderScreens.showText($isStart ? "Start Date" : "Finish Date", composer, 0);
        }
        return Unit.INSTANCE;
    }
}

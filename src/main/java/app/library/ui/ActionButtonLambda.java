/*
 * Supplies dialog button rows as composable content that takes a Composer and a change mask. Kind
 * 0, set by the DatePickerState constructor, draws one confirm button whose click handler is an
 * ActionRunner built from the picker state and the action. Kind 1, set by the other constructor,
 * draws a decline button that passes false to the action, then a dismiss button that runs the
 * Function0 held in $page. Both kinds draw nothing new when the mask and composer allow skipping.
 * Both remember their click wrapper, so it is rebuilt only when its inputs change.
 */
package app.library.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function3;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionButtonLambda implements Function2 {
    public final int $kind;
    /**
     * Holds a DatePickerState for kind 0 and a Function0 for kind 1. invoke casts it by $kind, so
     * the constructor used and the kind must match or the cast throws ClassCastException.
     */
    public final Object $page;
    public final Function1 $action;
    public final boolean $writable;

    public ActionButtonLambda(DatePickerState page, Function1 action, boolean writable) {
        $kind = 0;
        this.$page = page;
        this.$action = action;
        this.$writable = writable;
    }

    public ActionButtonLambda(Function1 action, boolean writable, Function0 page) {
        $kind = 1;
        this.$action = action;
        this.$writable = writable;
        this.$page = page;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch ($kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // When the low two bits of the mask are 2 and the composer is skipping,
                    // skipToGroupEnd keeps the button drawn on the last pass.
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        DatePickerState pickerState = (DatePickerState) this.$page;
                        boolean stateChanged = composer.changed(pickerState);
                        Function1 action = this.$action;
                        // Uses | rather than || so that composer.changed(action) runs even when
                        // the state already changed. Each changed call reads a slot, and skipping
                        // one would shift the slots read after it.
                        boolean changed = stateChanged | composer.changed(action);
                        Object remembered = composer.rememberedValue();
                        // Builds a new ActionRunner on first composition, when the slot is empty,
                        // or when either key changed. Otherwise the stored instance is reused, so
                        // the click handler keeps its identity across recompositions.
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            remembered = new ActionRunner(pickerState, action);
                            composer.updateRememberedValue(remembered);
                        }
                        // Enabled only while writable and while pickerState.getSelectedDateMillis() is non-null.
                        ButtonKt.TextButton((Function0) remembered, null, this.$writable && pickerState.getSelectedDateMillis() != null, null, null, null, null, null, null, ReaderScreens.getConfirmDateContent(),
                                composer, 805306368, 506);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        Function1 action = this.$action;
                        boolean changed = composer.changed(action);
                        Object remembered = composer.rememberedValue();
                        if (changed || remembered == Composer.Companion.getEmpty()) {
                            // CallbackAction kind 2 calls action with Boolean.FALSE, so a decline
                            // click reports false through the same callback the caller supplied.
                            remembered = new CallbackAction(2, action);
                            composer.updateRememberedValue(remembered);
                        }
                        Function0 onDecline = (Function0) remembered;
                        Function3 declineContent = ReaderScreens.getDeclineContent();
                        boolean writable = this.$writable;
                        ButtonKt.TextButton(onDecline, null, writable, null, null, null, null, null, null, declineContent, composer, 805306368, 506);
                        Function3 dismissContent = ReaderScreens.getDismissContent();
                        // The dismiss button runs $page directly, with no remembered wrapper, and
                        // uses the same writable flag as the decline button.
                        ButtonKt.TextButton((Function0) this.$page, null, writable, null, null, null, null, null, null, dismissContent, composer, 805306368, 506);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

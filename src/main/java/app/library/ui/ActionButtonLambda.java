package app.library.ui;

/**
 * Kind 0 draws one confirm button for a picker, and kind 1 draws decline and dismiss buttons. The
 * constructor used fixes the kind and what $page holds.
 */
public final class ActionButtonLambda implements L2.e_2 {
    public final int $kind;
    public final Object $page;
    public final L2.c_2 $action;
    public final boolean $writable;

    public ActionButtonLambda(L.Q0_2 page, L2.c_2 action, boolean writable) {
        $kind = 0;
        this.$page = page;
        this.$action = action;
        this.$writable = writable;
    }

    /**
     * Here $page holds the dismiss action, not a picker state.
     */
    public ActionButtonLambda(L2.c_2 action, boolean writable, L2.a_2 page) {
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
                    O.p_2 composer = (O.p_2) composerArg;
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        L.Q0_2 pickerState = (L.Q0_2) this.$page;
                        // The remembered ActionRunner is rebuilt when the picker state or the
                        // action changes, or when nothing has been stored yet. Otherwise the same
                        // instance is reused.
                        boolean stateChanged = composer.f(pickerState);
                        L2.c_2 action = this.$action;
                        boolean changed = stateChanged | composer.f(action);
                        Object remembered = composer.G();
                        if (changed || remembered == O.l_2.a) {
                            remembered = new ActionRunner(pickerState, action);
                            composer.a0(remembered);
                        }
                        // Enabled only while writable and while pickerState.b() is non-null.
                        L.K1_2.h((L2.a_2) remembered, null, this.$writable && pickerState.b() != null, null, null, null, null, null, null, ReaderScreens.confirmDateContent,
                                composer, 805306368, 506);
                    }
                    return x2.p_2.a;
                }
            default:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        L2.c_2 action = this.$action;
                        boolean changed = composer.f(action);
                        Object remembered = composer.G();
                        if (changed || remembered == O.l_2.a) {
                            remembered = new CallbackAction(2, action);
                            composer.a0(remembered);
                        }
                        L2.a_2 onDecline = (L2.a_2) remembered;
                        W.a_2 declineContent = ReaderScreens.declineContent;
                        // Both buttons share this one enabled flag.
                        boolean writable = this.$writable;
                        L.K1_2.h(onDecline, null, writable, null, null, null, null, null, null, declineContent, composer, 805306368, 506);
                        W.a_2 dismissContent = ReaderScreens.dismissContent;
                        L.K1_2.h((L2.a_2) this.$page, null, writable, null, null, null, null, null, null, dismissContent, composer, 805306368, 506);
                    }
                    return x2.p_2.a;
                }
        }
    }
}

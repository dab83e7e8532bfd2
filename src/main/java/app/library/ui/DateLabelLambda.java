package app.library.ui;

public final class DateLabelLambda implements L2.e_2 {
    public final boolean $isStart;

    public DateLabelLambda(boolean isStart) {
        this.$isStart = isStart;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            // True shows "Start Date" and false shows "Finish Date". The label is skipped under
            // the same low-bits test the other lambdas use.
            L.x2_2.b($isStart ? "Start Date" : "Finish Date", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 0, 0, 131070);
        }
        return x2.p_2.a;
    }
}

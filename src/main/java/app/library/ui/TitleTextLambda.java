package app.library.ui;

/**
 * Shows $msg as text. $kind only picks a branch, and all three branches do the same thing.
 */
public final class TitleTextLambda implements L2.e_2 {
    public final int $kind;
    public final String $msg;

    public TitleTextLambda(String msg, int kind) {
        $kind = kind;
        $msg = msg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch ($kind) {
            case 0:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    // When the low two bits of changedArg are 2 (for example 6 & 3 == 2) and
                    // composer.x() returns true, composer.L() runs and no text is emitted.
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        L.x2_2.b($msg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                                0, 131070);
                    }
                    return x2.p_2.a;
                }
            case 1:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        L.x2_2.b($msg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                                0, 131070);
                    }
                    return x2.p_2.a;
                }
            // Any kind other than 0 or 1 lands here.
            default:
                {
                    O.p_2 composer = (O.p_2) composerArg;
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
                        composer.L();
                    } else {
                        L.x2_2.b($msg, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0,
                                0, 131070);
                    }
                    return x2.p_2.a;
                }
        }
    }
}

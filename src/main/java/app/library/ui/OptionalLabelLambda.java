package app.library.ui;

public final class OptionalLabelLambda implements L2.e_2 {
    public final String $label;
    public final L2.c_2 $onClick;
    public final boolean $writable;
    public final L2.a_2 $action;

    public OptionalLabelLambda(String label, L2.c_2 onClick, boolean writable, L2.a_2 action) {
        this.$label = label;
        this.$onClick = onClick;
        this.$writable = writable;
        this.$action = action;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O.p_2 composer = (O.p_2) composerArg;
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.x()) {
            composer.L();
        } else {
            String label = this.$label;
            boolean writable = this.$writable;
            // The clear button appears only when $label is non-null. The close button always
            // appears.
            if (label != null) {
                // Each branch calls composer.Q with its own key, and both paths then reach
                // composer.p(false). Keep that pairing if you add a branch.
                composer.Q(-798324280);
                L2.c_2 onClick = this.$onClick;
                boolean changed = composer.f(onClick);
                Object remembered = composer.G();
                // Rebuilt only when onClick changes or nothing is stored yet. CallbackAction kind
                // 0 passes null to onClick.
                if (changed || remembered == O.l_2.a) {
                    remembered = new CallbackAction(0, onClick);
                    composer.a0(remembered);
                }
                L.K1_2.h((L2.a_2) remembered, null, writable, null, null, null, null, null, null, ReaderScreens.clearContent, composer, 805306368, 506);
            } else {
                composer.Q(1014791660);
            }
            composer.p(false);
            W.a_2 closeContent = ReaderScreens.closeContent;
            L.K1_2.h($action, null, writable, null, null, null, null, null, null, closeContent, composer, 805306368, 506);
        }
        return x2.p_2.a;
    }
}

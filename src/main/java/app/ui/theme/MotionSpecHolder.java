package app.ui.theme;

import app.colorspace.f_2;

/**
 * Holds a single style spec. The field is final, so the reference is fixed at construction.
 */
public final class MotionSpecHolder {
    public final f_2 styleSpec;

    public MotionSpecHolder(f_2 styleSpec) {
        this.styleSpec = styleSpec;
    }
}

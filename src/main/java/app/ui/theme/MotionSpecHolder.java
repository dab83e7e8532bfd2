package app.ui.theme;

import androidx.compose.ui.graphics.ImageBitmap;

/**
 * Holds a single style spec. The field is final, so the reference is fixed at construction.
 */
public final class MotionSpecHolder {
    public final ImageBitmap styleSpec;

    public MotionSpecHolder(ImageBitmap styleSpec) {
        this.styleSpec = styleSpec;
    }
}

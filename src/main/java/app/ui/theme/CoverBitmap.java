package app.ui.theme;

import androidx.compose.ui.graphics.ImageBitmap;

/**
 * Holds a cover's bitmap. The field is final, so the reference is fixed at construction.
 */
public final class CoverBitmap {
    public final ImageBitmap bitmap;

    public CoverBitmap(ImageBitmap bitmap) {
        this.bitmap = bitmap;
    }
}

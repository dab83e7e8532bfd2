package app.ui.theme;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

import com.jallaza.colophon.DefaultValueSupplier;

public abstract class ThemeDefaults {
    /**
     * Created once when the class loads and shared by every reader of scaledTypography.
     */
    public static final ProvidableCompositionLocal<Boolean> scaledTypography = CompositionLocalKt.staticCompositionLocalOf(new DefaultValueSupplier(14));
}

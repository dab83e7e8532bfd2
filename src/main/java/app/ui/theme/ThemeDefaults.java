package app.ui.theme;

import O.R0_2;

import com.jallaza.colophon.DefaultValueSupplier;

public abstract class ThemeDefaults {
    /**
     * Created once when the class loads and shared by every reader of defaultTheme.
     */
    public static final R0_2 defaultTheme = new R0_2(new DefaultValueSupplier(14));
}

package app.ui.theme;

public final class ClampUtil {
    public static final ColorsProvider DEFAULT_HELPER = UiHelpers::createPalette;

    /**
     * clamp(1.4, 0.2, 0.6) gives 0.6. If min exceeds max, any finite input gives max.
     */
    public static final double clamp(double value, double min, double max) {
        // Non-finite values collapse to the lower bound.
        return Math.abs(value) <= Double.MAX_VALUE ? Math.min(max, Math.max(min, value)) : min;
    }
}

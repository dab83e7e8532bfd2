/*
 * Holds one constant, copied from the light value of DesignTokens.whiteColors.
 */
package app.ui.theme;

public abstract class DefaultSizes {
    public static final long defaultBorderWidth = DesignTokens.whiteColors.light;
}

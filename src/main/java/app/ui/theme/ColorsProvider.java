/*
 * Single-method contract turning a dark-mode flag and accessibility policy into a colour set.
 */
package app.ui.theme;

public interface ColorsProvider {
    TypecaseColors resolve(boolean dark, AccessibilityPolicy accessibilityResolved);
}

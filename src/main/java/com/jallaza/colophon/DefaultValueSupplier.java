/*
 * Supplies a default value picked by the integer kind set at construction. Each invoke call
 * switches on kind and returns a value: a millisecond clock reading, the native library object, a
 * new Compose snapshot state holding an initial value, a palette, a theme, an accessibility
 * policy, a shared helper or a boolean. Kinds 0 to 19 each have their own branch, and every other
 * value goes to the default branch.
 */
package com.jallaza.colophon;

import androidx.compose.runtime.SnapshotStateKt;

import app.books.BookStatus;

import app.ui.theme.AccessibilityPolicy;
import app.ui.theme.ClampUtil;
import app.ui.theme.Theme;
import app.ui.theme.UiHelpers;

import kotlin.jvm.functions.Function0;

import org.jallaza.colophon.AtomicFile;

public final class DefaultValueSupplier implements Function0 {
    /**
     * Set once in the constructor and final, so a given instance always takes the same branch on
     * every call.
     */
    public final int kind;

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Integer division drops the sub-millisecond part. For example, 2_500_999_999 ns gives
            // 2500, returned boxed as a Long.
            case 0:
                // CreatedPasskeys' default clock.
                return System.nanoTime() / 1_000_000;
            case 1:
                // Loads the native library: UniffiLib registers its functions when first touched.
                return UniffiLib.INSTANCE;
            case 2:
                // Each call builds a new state object. Under structural equality, writing a value
                // equal to the current one is not treated as a change.
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 3:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 4:
                return SnapshotStateKt.mutableStateOf(0, SnapshotStateKt.structuralEqualityPolicy());
            case 5:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 6:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 7:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 8:
                // The state starts from the value that BookStatus.WANT carries, not from the enum
                // constant itself.
                return SnapshotStateKt.mutableStateOf(BookStatus.WANT.getValue(), SnapshotStateKt.structuralEqualityPolicy());
            case 9:
                return SnapshotStateKt.mutableStateOf("", SnapshotStateKt.structuralEqualityPolicy());
            case 10:
                // Starts as null, so readers must handle null until something is written.
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 11:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
            case 12:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
            case 13:
                return UiHelpers.paletteFromText("", 0.62d);
            case 14:
                return Boolean.TRUE;
            case 15:
                return new Theme();
            case 16:
                // Uses the same policy arguments as kind 17, passed through createPalette with
                // false. Each call builds a new policy object.
                return UiHelpers.createPalette(false, new AccessibilityPolicy(63, false, false, false, false, false));
            case 17:
                return new AccessibilityPolicy(63, false, false, false, false, false);
            case 18:
                // Returns the shared DEFAULT_HELPER reference itself, not a new object.
                return ClampUtil.DEFAULT_HELPER;
            case 19:
                return Boolean.FALSE;
            default:
                // Reached for every kind above 19 and for any negative kind: AtomicFile's renameAt2.
                return AtomicFile.INSTANCE.resolveRenameAt2();
        }
    }
}

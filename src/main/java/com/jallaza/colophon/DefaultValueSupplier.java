package com.jallaza.colophon;

import functions.Function0Action;

import arrays.EqualityPolicy;
import arrays.LocalKey;
import arrays.Updater;

import app.books.BookStatus;
import app.books.Support;

import app.ui.theme.AccessibilityPolicy;
import app.ui.theme.ClampUtil;
import app.ui.theme.ContentPalette;
import app.ui.theme.Theme;
import app.ui.theme.ThemeDefaults;
import app.ui.theme.ThemeSurface;
import app.ui.theme.UiHelpers;

import org.jallaza.colophon.AtomicFile;

/**
 * Supplies one default value, chosen by kind. The numbers must match what constructors pass. Any
 * kind not listed, including a negative one, falls through to the default branch.
 */
public final class DefaultValueSupplier implements Function0Action {
    public final int kind;

    public DefaultValueSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Kinds 2 to 12 each return a new state holder with default equality. They start from an
        // empty string, zero, false, null or "wantToRead".
        switch (this.kind) {
            case 0:
                return CreatedPasskeys.create();
            case 1:
                return UniffiLib.load();
            case 2:
                return Updater.stateOf("", EqualityPolicy.DEFAULT);
            case 3:
                return Updater.stateOf("", EqualityPolicy.DEFAULT);
            case 4:
                return Updater.stateOf(0, EqualityPolicy.DEFAULT);
            case 5:
                return Updater.stateOf("", EqualityPolicy.DEFAULT);
            case 6:
                return Updater.stateOf("", EqualityPolicy.DEFAULT);
            case 7:
                return Updater.stateOf(Boolean.FALSE, EqualityPolicy.DEFAULT);
            case 8:
                // reading the field initialises its class
                Support support = BookStatus.SUPPORT;
                return Updater.stateOf("wantToRead", EqualityPolicy.DEFAULT);
            case 9:
                return Updater.stateOf("", EqualityPolicy.DEFAULT);
            case 10:
                return Updater.stateOf(null, EqualityPolicy.DEFAULT);
            case 11:
                return Updater.stateOf(null, EqualityPolicy.DEFAULT);
            case 12:
                return Updater.stateOf(Boolean.FALSE, EqualityPolicy.DEFAULT);
            case 13:
                int paletteValue = ContentPalette.DEFAULT_VALUE;
                return UiHelpers.paletteFromText("", 0.62d);
            case 14:
                LocalKey defaultsLocal = ThemeDefaults.LOCAL;
                return Boolean.TRUE;
            case 15:
                return new Theme(0L, 0.0d, null, 15);
            case 16:
                // Built from the same policy arguments as kind 17. Change the two together so the
                // palette and the policy agree.
                return UiHelpers.createPalette(false, new AccessibilityPolicy(63, false, false, false, false, false));
            case 17:
                return new AccessibilityPolicy(63, false, false, false, false, false);
            case 18:
                return ClampUtil.DEFAULT_HELPER;
            case 19:
                LocalKey surfaceLocal = ThemeSurface.LOCAL;
                return Boolean.FALSE;
            default:
                // Reached for every kind above 19 and for any negative kind.
                return AtomicFile.getRenameAt2Handle();
        }
    }
}

package app.library.ui;

import app.books.Note;

import app.ui.theme.AccessibilityPolicy;
import app.ui.theme.ColorsProvider;
import app.ui.theme.Theme;
import app.ui.theme.ThemeSurface;

/**
 * Kind 0 re-invokes the note section and kind 1 the theme surface. Each constructor fixes the
 * kind, and the same fields hold different types per kind.
 */
public final class ScreenLambda implements L2.e_2 {
    public final boolean $content;
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object $note;
    public final boolean $noteError;
    public final Object $readingRepository;
    public final Object $repository;
    public final x2.c_2 $theme;
    public final int changed;

    /**
     * Fixes kind 0. $repository holds the note, $readingRepository and $note hold the two actions,
     * and $theme holds the change callback.
     */
    public ScreenLambda(Note note, boolean content, boolean noteError, L2.a_2 firstAction, L2.a_2 secondAction, L2.c_2 onChange, int changed) {
        this.kind = 0;
        this.$repository = note;
        this.$content = content;
        this.$noteError = noteError;
        this.$readingRepository = firstAction;
        this.$note = secondAction;
        this.$theme = onChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        x2.c_2 contentBlock = this.$theme;
        Object note = this.$note;
        Object readingRepository = this.$readingRepository;
        boolean noteError = this.$noteError;
        boolean content = this.$content;
        O.p_2 composer = (O.p_2) composerArg;
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                // The stored flags are passed on with the low bit set. The incoming flags are only
                // unboxed, so a null throws.
                int updatedChanged = O.d_2.V(this.changed | 1);
                LibraryScreens.showNoteSection((Note) this.$repository, content, noteError, (L2.a_2) readingRepository, (L2.a_2) note, (L2.c_2) contentBlock, composer, updatedChanged);
                return x2.p_2.a;
            default:
                ((Integer) changedArg).getClass();
                int themeChanged = O.d_2.V(this.changed | 1);
                W.a_2 composableContent = (W.a_2) contentBlock;
                ThemeSurface.ThemeSurface((Theme) this.$repository, content, (AccessibilityPolicy) readingRepository, (ColorsProvider) note, noteError, composableContent, composer, themeChanged);
                return x2.p_2.a;
        }
    }

    /**
     * Fixes kind 1. $repository holds the theme, $readingRepository the policy, $note the colors,
     * and $theme the content.
     */
    public ScreenLambda(Theme theme, boolean content, AccessibilityPolicy accessibilityPolicy, ColorsProvider colorsProvider, boolean noteError, W.a_2 composableLambda, int changed) {
        this.kind = 1;
        this.$repository = theme;
        this.$content = content;
        this.$noteError = noteError;
        this.$readingRepository = accessibilityPolicy;
        this.$note = colorsProvider;
        this.$theme = composableLambda;
        this.changed = changed;
    }
}

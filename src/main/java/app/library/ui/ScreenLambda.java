/*
 * Restart block for two composables that take arguments of the same shape. Kind 0, set by the Note
 * constructor, calls LibraryScreens.showNoteSection. Kind 1, set by the Theme constructor, calls
 * ThemeSurface.ThemeSurface. The two share the Object fields: the first constructor stores two
 * Function0 actions and a Function1 in the slots the second uses for an AccessibilityPolicy, a
 * ColorsProvider and a content lambda. Each branch casts the fields back and passes the saved
 * flags, with bit 0 set, through updateChangedFlags.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.books.Note;

import app.ui.theme.AccessibilityPolicy;
import app.ui.theme.ColorsProvider;
import app.ui.theme.Theme;
import app.ui.theme.ThemeSurface;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenLambda implements Function2<Object, Object, Object> {
    public final boolean $content;
    // selects which of the merged lambda bodies runs
    public final int kind;
    /**
     * Holds the second Function0 action for kind 0, or the ColorsProvider for kind 1.
     */
    public final Object $note;
    public final boolean $noteError;
    /**
     * Holds the first Function0 action for kind 0, or the AccessibilityPolicy for kind 1.
     */
    public final Object $readingRepository;
    /**
     * Holds the Note for kind 0, or the Theme for kind 1.
     */
    public final Object $repository;
    /**
     * Holds the Function1 change callback for kind 0, or the Function2 content for kind 1. It is
     * typed as Function so either fits.
     */
    public final Function<?> $theme;
    public final int changed;

    public ScreenLambda(Note note, boolean content, boolean noteError, Function0 firstAction, Function0 secondAction, Function1 onChange, int changed) {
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
        // The fields are read into locals once, then cast to whatever types the chosen branch
        // expects.
        Function<?> contentBlock = this.$theme;
        Object note = this.$note;
        Object readingRepository = this.$readingRepository;
        boolean noteError = this.$noteError;
        boolean content = this.$content;
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                ((Integer) changedArg).intValue();
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LibraryScreens.showNoteSection((Note) this.$repository, content, noteError, (Function0) readingRepository, (Function0) note, (Function1) contentBlock, composer, updatedChanged);
                return Unit.INSTANCE;
            // Only kind 1 reaches this branch.
            default:
                ((Integer) changedArg).getClass();
                int themeChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Function2 composableContent = (Function2) contentBlock;
                ThemeSurface.ThemeSurface((Theme) this.$repository, content, (AccessibilityPolicy) readingRepository, (ColorsProvider) note, noteError, composableContent, composer, themeChanged);
                return Unit.INSTANCE;
        }
    }

    public ScreenLambda(Theme theme, boolean content, AccessibilityPolicy accessibilityPolicy, ColorsProvider colorsProvider, boolean noteError, Function2 composableLambda, int changed) {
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

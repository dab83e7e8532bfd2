/*
 * Re-enters one of two book composables in LibraryScreens with the same arguments it was built
 * with, so Compose can restart that scope later. Each constructor fixes kind and decides what
 * $book holds: kind 1 stores a BookPage for showBookPage, and kind 0 stores an action callback for
 * showBookActionDialog. invoke ignores the flags passed to it and recomputes them from the stored
 * changed value.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import app.books.BookPage;
import app.books.ReadingRepository;

import app.session.LibraryViewModel;

public final class ActionLambda implements Function2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    /**
     * Holds a BookPage when kind is 1 and a Function1 action callback when kind is 0. The two
     * typed constructors keep this pairing, and the casts in invoke depend on it.
     */
    public final Object $book;
    public final ReadingRepository $repository;
    public final LibraryViewModel $viewModel;
    public final boolean $content;
    public final Function0 $theme;
    public final int changed;

    public ActionLambda(BookPage bookPage, ReadingRepository readingRepository, LibraryViewModel libraryViewModel, boolean content, Function0 onDismiss, int changed) {
        this.kind = 1;
        this.$book = bookPage;
        this.$repository = readingRepository;
        this.$viewModel = libraryViewModel;
        this.$content = content;
        this.$theme = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Setting bit 0 of the saved flags asks Compose for a forced recomposition on
                // restart, and updateChangedFlags adjusts the other bits before they are passed
                // on.
                int updatedChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LibraryScreens.showBookActionDialog(this.$repository, this.$viewModel, this.$content, this.$theme, (Function1) this.$book, composer, updatedChanged);
                return Unit.INSTANCE;
            // Only kind 1 reaches this branch, because the constructors assign no value other than
            // 0 and 1.
            default:
                Composer sheetComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                int sheetChanged = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                LibraryScreens.showBookPage((BookPage) this.$book, this.$repository, this.$viewModel, this.$content, this.$theme, sheetComposer, sheetChanged);
                return Unit.INSTANCE;
        }
    }

    public ActionLambda(ReadingRepository readingRepository, LibraryViewModel libraryViewModel, boolean content, Function0 onDismiss, Function1 onAction, int changed) {
        this.kind = 0;
        this.$repository = readingRepository;
        this.$viewModel = libraryViewModel;
        this.$content = content;
        this.$theme = onDismiss;
        this.$book = onAction;
        this.changed = changed;
    }
}

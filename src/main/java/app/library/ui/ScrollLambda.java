/*
 * Saves reading progress from three values. A Double and two Integers are packed, with the
 * repository and reader action, into a ProgressSaveCoroutine. LibraryScreens.runAndCloseDialog
 * then runs that coroutine using the view model and dialog state.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import app.books.ReadingRepository;

import app.session.LibraryViewModel;

public final class ScrollLambda implements Function3 {
    public final ReadingRepository $repository;
    public final ReaderAction $session;
    public final LibraryViewModel $viewModel;
    public final MutableState $dialog;

    public ScrollLambda(MutableState state, LibraryViewModel libraryViewModel, ReadingRepository readingRepository, ReaderAction readerAction) {
        this.$repository = readingRepository;
        this.$session = readerAction;
        this.$viewModel = libraryViewModel;
        this.$dialog = state;
    }

    @Override
    public final Object invoke(Object scrollArg, Object positionArg, Object otherArg) {
        // The first argument must be a non-null Double, or unboxing throws. The two Integers stay
        // boxed, so null passes through to the coroutine.
        double scroll = (Double) scrollArg;
        Integer position = (Integer) positionArg;
        Integer otherPosition = (Integer) otherArg;
        ReadingRepository readingRepository = this.$repository;
        ReaderAction readerAction = this.$session;
        ProgressSaveCoroutine saveProgress = new ProgressSaveCoroutine(readingRepository, readerAction, scroll, position, otherPosition, null);
        LibraryScreens.runAndCloseDialog(this.$viewModel, this.$dialog, saveProgress);
        return Unit.INSTANCE;
    }
}

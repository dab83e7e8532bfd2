package app.library.ui;

import app.books.ReadingRepository;

import app.session.LibraryViewModel;

/**
 * Kind 0 deletes a note through the approval effect. Kind 1 reads three text states and passes
 * them to a confirm callback.
 */
public final class DialogLambda implements L2.a_2 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final O.c0_2 state;
    public final Object use;
    public final Object viewModel;
    public final Object viewModel2;

    /**
     * Fixes kind 0. viewModel holds the repository, use holds the action, and viewModel2 holds the
     * view model.
     */
    public DialogLambda(O.c0_2 state, LibraryViewModel libraryViewModel, ReadingRepository readingRepository, ReaderAction readerAction) {
        this.kind = 0;
        this.viewModel = readingRepository;
        this.use = readerAction;
        this.viewModel2 = libraryViewModel;
        this.state = state;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                DeleteNoteCoroutine deleteNoteCoroutine = new DeleteNoteCoroutine((ReadingRepository) this.viewModel, (ReaderAction) this.use, null);
                LibraryScreens.collectApprovalEffect((LibraryViewModel) this.viewModel2, this.state, deleteNoteCoroutine);
                return x2.p_2.a;
            default:
                // The first value is always passed, even when it is empty. The other two become
                // null when empty, so "" for the second one arrives as null.
                String trimmed = T2.h_2.X0((String) this.state.getValue()).toString();
                String secondTrimmed = T2.h_2.X0((String) ((O.c0_2) this.use).getValue()).toString();
                if (secondTrimmed.length() == 0) {
                    secondTrimmed = null;
                }
                String thirdTrimmed = T2.h_2.X0((String) ((O.c0_2) this.viewModel2).getValue()).toString();
                if (thirdTrimmed.length() == 0) {
                    thirdTrimmed = null;
                }
                ((L2.f_2) this.viewModel).invoke(trimmed, secondTrimmed, thirdTrimmed);
                return x2.p_2.a;
        }
    }

    /**
     * Fixes kind 1. viewModel holds the callback, and the three states go to state, use and
     * viewModel2.
     */
    public DialogLambda(L2.f_2 onConfirm, O.c0_2 firstState, O.c0_2 secondState, O.c0_2 thirdState) {
        this.kind = 1;
        this.viewModel = onConfirm;
        this.state = firstState;
        this.use = secondState;
        this.viewModel2 = thirdState;
    }
}

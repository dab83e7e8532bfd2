/*
 * Runs a dialog's confirm action. Kind 0 builds a DeleteNoteCoroutine from the repository and
 * reader action and passes it, with the view model and dialog state, to
 * LibraryScreens.runAndCloseDialog. Kind 1 reads three text states, trims them, and passes the
 * results to a three-argument confirm callback. The Object fields hold different types for each
 * kind, and the two constructors set them.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import app.books.ReadingRepository;

import app.session.LibraryViewModel;

public final class DialogLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final MutableState state;
    public final Object use;
    public final Object viewModel;
    public final Object viewModel2;

    public DialogLambda(MutableState state, LibraryViewModel libraryViewModel, ReadingRepository readingRepository, ReaderAction readerAction) {
        this.kind = 0;
        this.viewModel = readingRepository;
        this.use = readerAction;
        this.viewModel2 = libraryViewModel;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                DeleteNoteCoroutine deleteNoteCoroutine = new DeleteNoteCoroutine((ReadingRepository) this.viewModel, (ReaderAction) this.use, null);
                LibraryScreens.runAndCloseDialog((LibraryViewModel) this.viewModel2, this.state, deleteNoteCoroutine);
                return Unit.INSTANCE;
            default:
                // The first text is trimmed and kept even when it is empty, unlike the next two.
                // Each of the three states must hold a String for the cast and trim to succeed.
                String trimmed = StringsKt.trim((CharSequence) (String) this.state.getValue()).toString();
                String secondTrimmed = StringsKt.trim((CharSequence) (String) ((MutableState) this.use).getValue()).toString();
                // Blank optional input becomes null. For example, three spaces trim to an empty
                // string, which is sent to the callback as null.
                if (secondTrimmed.length() == 0) {
                    secondTrimmed = null;
                }
                String thirdTrimmed = StringsKt.trim((CharSequence) (String) ((MutableState) this.viewModel2).getValue()).toString();
                if (thirdTrimmed.length() == 0) {
                    thirdTrimmed = null;
                }
                ((Function3) this.viewModel).invoke(trimmed, secondTrimmed, thirdTrimmed);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes kind to 1. The callback receives the first value trimmed and each of the other two
     * trimmed, or null when empty.
     */
    public DialogLambda(Function3 onConfirm, MutableState firstState, MutableState secondState, MutableState thirdState) {
        this.kind = 1;
        this.viewModel = onConfirm;
        this.state = firstState;
        this.use = secondState;
        this.viewModel2 = thirdState;
    }
}

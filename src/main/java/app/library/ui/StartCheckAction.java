package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.books.Book;
import app.books.BookPage;
import app.books.BookStatus;
import app.books.ReadingRepository;
import app.common.ItemKeyLambda;
import app.session.LibraryViewModel;

public final class StartCheckAction implements Function0<Unit> {
    public final Book $page;
    public final BookStatus $dates;
    public final BookPage $start;
    public final LibraryViewModel $picker;
    public final MutableState $startState;
    public final MutableState $finishState;
    public final ReadingRepository $navigator;

    public StartCheckAction(Book $page, BookStatus $dates, BookPage $start, LibraryViewModel $picker, MutableState $startState, MutableState $finishState, ReadingRepository $navigator) {
        this.$page = $page;
        this.$dates = $dates;
        this.$start = $start;
        this.$picker = $picker;
        this.$startState = $startState;
        this.$finishState = $finishState;
        this.$navigator = $navigator;
    }

    // Asks for a date when an unset book gets a set status; otherwise saves right away.
    @Override
    public final Unit invoke() {
        Boolean hidden = Boolean.FALSE;
        // Set first, so it ends up false on both paths below.
        $startState.setValue(hidden);
        // Read from the book before the change and compared against the chosen plan.
        boolean wasUnset = $page.getStatus().isUnset();
        BookPage start = this.$start;
        BookStatus plan = this.$dates;
        // Only the move from unset to a set status goes through a date request. Going from unset
        // to unset, or changing from any already-set status, saves directly.
        if (wasUnset && !plan.isUnset()) {
            LoadRequest request = new LoadRequest(start, plan);
            $finishState.setValue(request);
        } else {
            UpdateNoteJob work = new UpdateNoteJob($navigator, start, plan, null);
            $picker.saveChanges(new ItemKeyLambda(5), work);
        }
        return Unit.INSTANCE;
    }
}

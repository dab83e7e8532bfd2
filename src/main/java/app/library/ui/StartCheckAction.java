/*
 * Click handler for picking a reading status. It first sets $startState to false. It then either
 * stores a LoadRequest in $dialog so a date can be asked for, or saves an UpdateStatusJob through
 * the view model.
 */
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
    public final Book $book;
    public final BookStatus $status;
    public final BookPage $page;
    public final LibraryViewModel $viewModel;
    public final MutableState $startState;
    public final MutableState $dialog;
    public final ReadingRepository $repository;

    public StartCheckAction(Book $book, BookStatus $status, BookPage $page, LibraryViewModel $viewModel, MutableState $startState, MutableState $dialog, ReadingRepository $repository) {
        this.$book = $book;
        this.$status = $status;
        this.$page = $page;
        this.$viewModel = $viewModel;
        this.$startState = $startState;
        this.$dialog = $dialog;
        this.$repository = $repository;
    }

    // Asks for a date when an unset book gets a set status; otherwise saves right away.
    @Override
    public final Unit invoke() {
        Boolean hidden = Boolean.FALSE;
        // Reset before branching, so the flag ends false on both paths.
        $startState.setValue(hidden);
        // Reads the status the book has before any save, so the check compares the old status with
        // the chosen one.
        boolean wasUnset = $book.getStatus().isUnset();
        BookPage page = this.$page;
        BookStatus plan = this.$status;
        // Example: an unset book given a set plan opens the dialog. A book already set, or a plan
        // that is unset, saves at once.
        if (wasUnset && !plan.isUnset()) {
            LoadRequest request = new LoadRequest(page, plan);
            $dialog.setValue(request);
        } else {
            // Passes null as the last job argument on this direct-save path.
            UpdateStatusJob work = new UpdateStatusJob($repository, page, plan, null);
            $viewModel.saveChanges(new ItemKeyLambda(5), work);
        }
        return Unit.INSTANCE;
    }
}

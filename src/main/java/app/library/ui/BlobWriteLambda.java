/*
 * Handles one-argument callbacks whose meaning depends on kind. For kinds 0 and 1 it builds a
 * coroutine object from the repository and the reader action, then hands it to
 * LibraryScreens.runAndCloseDialog together with the view model and a dialog state. For any other
 * kind it forwards a byte chunk to SessionBlobEngine.writeStagedChunk and returns that call's
 * result. The four fields are typed Object because each kind stores different objects in them, and
 * invoke casts them separately in each branch.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.jallaza.colophon.NativeBlobWriter;

import java.util.ArrayList;

import app.books.ReadingRepository;

import app.session.LibraryViewModel;

import org.jallaza.colophon.BlobHash;
import org.jallaza.colophon.BlobStore;
import org.jallaza.colophon.SessionBlobEngine;

public final class BlobWriteLambda implements Function1 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object phoneReader;
    public final Object phoneSyncEngine;
    public final Object repository;
    public final Object session;

    /**
     * General constructor: the caller chooses kind and must supply objects that match the casts in
     * that kind's branch, otherwise invoke throws ClassCastException.
     */
    public BlobWriteLambda(Object repository, Object phoneReader, Object phoneSyncEngine, Object session, int kind) {
        this.kind = kind;
        this.repository = repository;
        this.phoneReader = phoneReader;
        this.phoneSyncEngine = phoneSyncEngine;
        this.session = session;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                // The argument arrives boxed, so a null value here fails on unboxing.
                boolean reread = ((Boolean) arg).booleanValue();
                ChangeStatusCoroutine changeStatusCoroutine = new ChangeStatusCoroutine((ReadingRepository) this.repository, (ReaderAction) this.phoneReader, reread, null);
                LibraryScreens.runAndCloseDialog((LibraryViewModel) this.phoneSyncEngine, (MutableState) this.session, changeStatusCoroutine);
                return Unit.INSTANCE;
            case 1:
                String plainText = (String) arg;
                ReaderAction readerAction = (ReaderAction) this.phoneReader;
                // The book passed on is read from the reader action viewed as a PageDate, so this
                // branch needs the stored ReaderAction to be a PageDate.
                SaveDateCoroutine saveDate = new SaveDateCoroutine((ReadingRepository) this.repository, readerAction, plainText, ((PageDate) readerAction).page.getBook(), null);
                LibraryScreens.runAndCloseDialog((LibraryViewModel) this.phoneSyncEngine, (MutableState) this.session, saveDate);
                return Unit.INSTANCE;
            default:
                // Unlike the other two branches, this one returns whatever writeStagedChunk
                // returns rather than Unit.
                return SessionBlobEngine.writeStagedChunk((BlobHash) this.repository, (NativeBlobWriter) this.phoneReader, (BlobStore) this.phoneSyncEngine, (ArrayList) this.session, (byte[]) arg);
        }
    }

    /**
     * Fixes kind to 1, the date-saving branch, and places each argument in the field that branch
     * reads.
     */
    public BlobWriteLambda(MutableState state, LibraryViewModel libraryViewModel, ReadingRepository readingRepository, ReaderAction readerAction) {
        this.kind = 1;
        this.phoneReader = readerAction;
        this.repository = readingRepository;
        this.phoneSyncEngine = libraryViewModel;
        this.session = state;
    }
}

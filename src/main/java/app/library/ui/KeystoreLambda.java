/*
 * No-argument callback whose action depends on kind. Kind 0 runs the action of a Confirm through
 * LibraryScreens.runAndCloseDialog. Kind 1 stores a status value and hides a dialog. Any other
 * kind deletes keystore aliases through KeystoreKeys. The three Object fields hold different types
 * for each kind, so invoke casts them in each branch.
 */
package app.library.ui;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.security.KeyStore;

import app.books.BookStatus;

import app.session.LibraryViewModel;

import org.jallaza.colophon.KeystoreKeys;

public final class KeystoreLambda implements Function0 {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Object alias;
    public final Object keyStore;
    public final Object password;

    public KeystoreLambda(Object keyStore, Object password, Object alias, int kind) {
        this.kind = kind;
        this.keyStore = keyStore;
        this.password = password;
        this.alias = alias;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ReaderAction readerAction = (ReaderAction) this.keyStore;
                // The stored ReaderAction must be a Confirm, because its action is what
                // runAndCloseDialog runs.
                LibraryScreens.runAndCloseDialog((LibraryViewModel) this.password, (MutableState) this.alias, ((Confirm) readerAction).action);
                return Unit.INSTANCE;
            case 1:
                // Copies the status value into the value state, then sets the dialog-shown state
                // to FALSE.
                String str = ((BookStatus) this.keyStore).getValue();
                ((MutableState) this.alias).setValue(str);
                ((MutableState) this.password).setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                KeystoreKeys.Companion.deleteAliases((KeyStore) this.keyStore, (String) this.password, (String) this.alias);
                return Unit.INSTANCE;
        }
    }

    /**
     * Puts valueState into alias and dialogShownState into password, which is the layout the kind
     * 1 casts expect.
     */
    public KeystoreLambda(BookStatus bookStatus, MutableState valueState, MutableState dialogShownState) {
        this.kind = 1;
        this.keyStore = bookStatus;
        this.alias = valueState;
        this.password = dialogShownState;
    }
}

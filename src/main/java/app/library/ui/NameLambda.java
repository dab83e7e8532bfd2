/*
 * Passes the title of the stored Shelf to a one-argument callback when invoked. Both kinds run the
 * same body, so kind does not change the result. The title is read at call time, not at
 * construction.
 */
package app.library.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.books.Shelf;

public final class NameLambda implements Function0<Unit> {
    // selects which of the merged lambda bodies runs
    public final int kind;
    public final Function1 $value;
    public final Shelf $shelf;

    public NameLambda(Function1 value, Shelf shelf, int kind) {
        this.kind = kind;
        this.$value = value;
        this.$shelf = shelf;
    }

    @Override
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.$value.invoke(this.$shelf.getTitle());
                return Unit.INSTANCE;
            default:
                this.$value.invoke(this.$shelf.getTitle());
                return Unit.INSTANCE;
        }
    }
}

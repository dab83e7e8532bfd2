package app.library.ui;

import app.books.NewBook;

/**
 * Kind 0 wraps the new book's title and any other kind wraps its author. Both use the policy
 * O.W_2.j.
 */
public final class TitleSupplier implements L2.a_2 {
    public final int $kind;
    public final NewBook $value;

    public TitleSupplier(NewBook newBook, int kind) {
        $kind = kind;
        $value = newBook;
    }

    @Override
    public final Object a() {
        switch ($kind) {
            case 0:
                return O.d_2.K(this.$value.title, O.W_2.j);
            default:
                {
                    NewBook value = this.$value;
                    O.W_2 policy = O.W_2.j;
                    return O.d_2.K(value.author, policy);
                }
        }
    }
}

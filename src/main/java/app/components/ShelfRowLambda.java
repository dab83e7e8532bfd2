package app.components;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import app.library.ui.ReaderScreens;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * A row's label: the text, drawn inside a button's row. Kind 4 is the label LabeledButtonLambda
 * gives its button; the kind only picks the branch.
 */
public final class ShelfRowLambda implements Function3<RowScope, Composer, Integer, Unit> {
    public final int $kind;
    public final String $text;

    public ShelfRowLambda(int kind, String text) {
        $kind = kind;
        $text = text;
    }

    @Override
    public final Unit invoke(RowScope scope, Composer composer, Integer changed) {
        if ((changed.intValue() & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            ReaderScreens.showText($text, composer, 0);
        }
        return Unit.INSTANCE;
    }
}

/*
 * Draws one line of text from $msg through ReaderScreens.showText. All three kinds run the same
 * skip check and the same call, so $kind does not change the output.
 */
package app.library.ui;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleTextLambda implements Function2 {
    public final int $kind;
    public final String $msg;

    public TitleTextLambda(String msg, int kind) {
        $kind = kind;
        // The text drawn on every pass that is not skipped.
        $msg = msg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch ($kind) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    // When the low two bits of changedArg are 2 (for example 6 & 3 == 2) and
                    // composer.getSkipping() returns true, composer.skipToGroupEnd() runs and no text is emitted.
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ReaderScreens.showText($msg, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    // Same rule as kind 0: skipToGroupEnd keeps the text drawn before instead of
                    // calling showText again.
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ReaderScreens.showText($msg, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    // Any kind other than 0 or 1 falls here and behaves the same as they do.
                    if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        ReaderScreens.showText($msg, composer, 0);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

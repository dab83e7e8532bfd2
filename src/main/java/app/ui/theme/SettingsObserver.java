/*
 * Content observer that pushes fresh reduce-motion and high-contrast values into two Compose
 * states whenever it is notified. The Handler passed to the constructor chooses the thread
 * onChange runs on.
 */
package app.ui.theme;

import androidx.compose.runtime.MutableState;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public final Context context;
    public final MutableState<Object> reduceMotionState;
    public final MutableState<Object> highContrastState;

    public SettingsObserver(Context context, MutableState<Object> reduceMotionState, MutableState<Object> highContrastState, Handler handler) {
        super(handler);
        this.context = context;
        this.reduceMotionState = reduceMotionState;
        this.highContrastState = highContrastState;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Context context = this.context;
        // selfChange is ignored, and both states are recomputed on every notification, even when
        // only one setting changed.
        this.reduceMotionState.setValue(UiHelpers.isAnimationReduced(context));
        this.highContrastState.setValue(UiHelpers.isHighContrastEnabled(context));
    }
}

/*
 * Bridges UiModeManager's contrast-change callback into Compose state. ObserverUnregistrar holds
 * the listener so it can be removed later.
 */
package app.ui.theme;

import androidx.compose.runtime.MutableState;

import android.app.UiModeManager;
import android.content.Context;

public final class ContrastListener implements UiModeManager.ContrastChangeListener {
    public final Context context;
    public final MutableState<Object> contrastState;

    public ContrastListener(Context context, MutableState<Object> contrastState) {
        this.context = context;
        this.contrastState = contrastState;
    }

    @Override
    public final void onContrastChanged(float contrast) {
        // The reported contrast level is ignored, and the flag is recomputed from the context on
        // each callback.
        this.contrastState.setValue(UiHelpers.isHighContrastEnabled(this.context));
    }
}

package app.ui.theme;

import O.c0_2;

import android.app.UiModeManager;
import android.content.Context;

public final class ContrastListener implements UiModeManager.ContrastChangeListener {
    public final Context context;
    public final c0_2 contrastState;

    public ContrastListener(Context context, c0_2 contrastState) {
        this.context = context;
        this.contrastState = contrastState;
    }

    @Override
    public final void onContrastChanged(float contrast) {
        this.contrastState.setValue(UiHelpers.isHighContrastEnabled(this.context));
    }
}

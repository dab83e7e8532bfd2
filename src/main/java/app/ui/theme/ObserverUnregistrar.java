package app.ui.theme;

import O.H_2;

import android.app.UiModeManager;
import android.content.ContentResolver;
import android.os.Build;

public final class ObserverUnregistrar implements H_2 {
    public final ContentResolver contentResolver;
    public final SettingsObserver settingsObserver;
    public final ContrastListener contrastListener;
    public final UiModeManager uiModeManager;

    public ObserverUnregistrar(ContentResolver contentResolver, SettingsObserver settingsObserver, ContrastListener contrastListener, UiModeManager uiModeManager) {
        this.contentResolver = contentResolver;
        this.settingsObserver = settingsObserver;
        this.contrastListener = contrastListener;
        this.uiModeManager = uiModeManager;
    }

    @Override
    public final void a() {
        this.contentResolver.unregisterContentObserver(this.settingsObserver);
        if (Build.VERSION.SDK_INT >= 34) {
            ContrastListener contrastListener = this.contrastListener;
            if (contrastListener == null) {
                return;
            }
            UiModeManager uiModeManager = this.uiModeManager;
            if (uiModeManager == null) {
                return;
            }
            uiModeManager.removeContrastChangeListener(contrastListener);
        }
    }
}

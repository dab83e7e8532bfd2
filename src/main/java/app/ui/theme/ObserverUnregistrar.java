/*
 * Cleanup result for a Compose DisposableEffect. dispose() unregisters the settings content
 * observer and, where the platform supports it, the contrast listener stored alongside it.
 */
package app.ui.theme;

import androidx.compose.runtime.DisposableEffectResult;

import android.app.UiModeManager;
import android.content.ContentResolver;
import android.os.Build;

public final class ObserverUnregistrar implements DisposableEffectResult {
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
    public final void dispose() {
        this.contentResolver.unregisterContentObserver(this.settingsObserver);
        // removeContrastChangeListener exists only from API 34, so older devices skip it. The
        // content observer above is unregistered on every version.
        if (Build.VERSION.SDK_INT >= 34) {
            ContrastListener contrastListener = this.contrastListener;
            // A null listener or manager leaves nothing to remove, so dispose returns quietly.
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

package app.ui.theme;

import O.c0_2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
    public final Context context;
    public final c0_2 reduceMotionState;
    public final c0_2 highContrastState;

    public SettingsObserver(Context context, c0_2 reduceMotionState, c0_2 highContrastState, Handler handler) {
        super(handler);
        this.context = context;
        this.reduceMotionState = reduceMotionState;
        this.highContrastState = highContrastState;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Context context = this.context;
        this.reduceMotionState.setValue(UiHelpers.isAnimationReduced(context));
        this.highContrastState.setValue(UiHelpers.isHighContrastEnabled(context));
    }
}

/*
 * Runs a zero-argument action that is read from a MutableState each time handle is called, so
 * replacing the state's value changes what later calls run. The value must be a Function0Action,
 * or the cast throws.
 */
package app.holder;

import callback.NoteState;

import function.Function0Action;

import state.MutableState;

public final class LazyBinder extends NoteState {
    public final MutableState lazyDelegate;

    public LazyBinder(boolean enabled, MutableState mutableState) {
        super(enabled);
        this.lazyDelegate = mutableState;
    }

    @Override
    public final void handle() {
        ((Function0Action) this.lazyDelegate.getValue()).invoke();
    }
}

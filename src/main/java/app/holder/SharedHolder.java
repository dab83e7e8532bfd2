/*
 * Holds one shared LocalValue that starts as HolderDefault.INSTANCE under StatePolicy.DEFAULT.
 */
package app.holder;

import state.LocalValue;
import state.StatePolicy;

public abstract class SharedHolder {
    public static final LocalValue defaultHolder = new LocalValue(HolderDefault.INSTANCE, StatePolicy.DEFAULT);
}

/*
 * Defines four Marker sentinels for registration, completion, cancellation and no result. Each is
 * a separate object, so they can be told apart by reference even though all share the first
 * argument 11.
 */
package app.machine;

import symbol.Marker;

public abstract class StateConstants {
    public static final Marker stateReg = new Marker(11, "STATE_REG");
    public static final Marker stateCompleted = new Marker(11, "STATE_COMPLETED");
    public static final Marker stateCancelled = new Marker(11, "STATE_CANCELLED");
    public static final Marker noResult = new Marker(11, "NO_RESULT");

    static {
        new Marker(11, "PARAM_CLAUSE_0");
    }
}

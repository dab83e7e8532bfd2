/*
 * Finishes an unlock slot in one of two argument layouts. It combines the stored long value with
 * the stored argument and the argument passed to invoke.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

import java.util.List;

public final class ColophonEngineInvoker implements HandleBlock {
    public final long value;
    public final Object argument;
    public final int kind;

    public ColophonEngineInvoker(int kind, long value, Object argument) {
        this.kind = kind;
        this.argument = argument;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // For kind 0, the invoke argument is the engine and the stored argument is the list.
            case 0:
                return ColophonEngine.finishUnlockSlotWith((AccountEngine) obj, this.value, (List) this.argument);
            // For any other kind the roles swap: the stored argument is the engine and the invoke
            // argument is the list.
            default:
                return ColophonEngine.finishUnlockSlot((AccountEngine) this.argument, this.value, (List) obj);
        }
    }
}

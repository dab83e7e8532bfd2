/*
 * Wraps an AccountAction and a kind. When invoked with an AccountEngine, it forwards both to one
 * of three ColophonEngine functions: kind 0 to denialOf, kind 1 to prfRequestsOf, and any other
 * kind to stepsOf.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountAction;
import com.jallaza.colophon.AccountEngine;

public final class AccountActionInvoker implements HandleBlock {
    public final int kind;
    public final AccountAction action;

    public AccountActionInvoker(AccountAction action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AccountAction action = this.action;
        // The argument must be an AccountEngine; anything else throws ClassCastException before
        // the switch runs.
        AccountEngine accountEngine = (AccountEngine) obj;
        switch (kind) {
            case 0:
                return ColophonEngine.denialOf(action, accountEngine);
            case 1:
                return ColophonEngine.prfRequestsOf(action, accountEngine);
            default:
                return ColophonEngine.stepsOf(action, accountEngine);
        }
    }
}

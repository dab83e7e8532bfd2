/*
 * Holds an AccountAction and a List. When invoked with an AccountEngine, it passes the action, the
 * list and the engine to one of two action executors.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountAction;
import com.jallaza.colophon.AccountEngine;

import java.util.List;

public final class ActionListInvoker implements HandleBlock {
    public final int kind;
    public final AccountAction action;
    public final List list;

    /**
     * Argument order chooses the branch. Passing the action first sets kind 0, which runs
     * executeAction; passing the list first, as in the next constructor, sets kind 1, which runs
     * executeWithRecords.
     */
    public ActionListInvoker(AccountAction action, List list) {
        this.kind = 0;
        this.action = action;
        this.list = list;
    }

    public ActionListInvoker(List list, AccountAction action) {
        this.kind = 1;
        this.list = list;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // The invoke argument must be an AccountEngine; anything else throws ClassCastException.
        AccountEngine accountEngine = (AccountEngine) obj;
        AccountAction action = this.action;
        List list = this.list;
        switch (kind) {
            case 0:
                return ColophonEngine$execute$5.executeAction(action, list, accountEngine);
            default:
                return ColophonEngine.executeWithRecords(action, list, accountEngine);
        }
    }
}

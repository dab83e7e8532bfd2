/*
 * Passes a stored text and a stored list, with the AccountEngine given to invoke, into one of five
 * session worker steps chosen by kind.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

import java.util.List;

public final class ListStringInvoker implements HandleBlock {
    public final int kind;
    public final String text;
    public final List list;

    /**
     * Kinds 0 to 3 have their own targets. Kind 4 and every other value, negatives included, reach
     * setUpFirstDeviceAction.
     */
    public ListStringInvoker(String text, List list, int kind) {
        this.kind = kind;
        this.text = text;
        this.list = list;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        AccountEngine accountEngine = (AccountEngine) obj;
        String text = this.text;
        List list = this.list;
        switch (kind) {
            case 0:
                return SessionWorker$appointHomes$2$outcome$1.appointList(text, list, accountEngine);
            // Kinds 1 and 2 both call a method named beginRevokeAction, but on two different
            // worker classes, so the two kinds cannot be swapped.
            case 1:
                return SessionWorker$removeFollowUp$2$1.beginRevokeAction(text, list, accountEngine);
            case 2:
                return SessionWorker$revoke$2$1.beginRevokeAction(text, list, accountEngine);
            case 3:
                return SessionWorker$veto$2$1.beginVeto(text, list, accountEngine);
            default:
                return SessionWorker.setUpFirstDeviceAction(text, list, accountEngine);
        }
    }
}

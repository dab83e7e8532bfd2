/*
 * Stores three untyped values and casts them, when invoked, to the types the chosen operation
 * needs, with the invoke argument passed last. Kinds 0 to 5 cover seed transfer acceptance, adding
 * a controller, slot appointment, exchange reporting, starting a transition and blob exchange,
 * each with an AccountEngine. The default branch instead treats the invoke argument as a byte
 * array and the third stored value as the SessionWorker.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;
import com.jallaza.colophon.AccountPairing;
import com.jallaza.colophon.AddMode;
import com.jallaza.colophon.ControllerSpec;
import com.jallaza.colophon.Home;
import com.jallaza.colophon.HttpAnswer;
import com.jallaza.colophon.HttpRequest;
import com.jallaza.colophon.PairingTransferKey;
import com.jallaza.colophon.RuleKind;
import com.jallaza.colophon.SealedSeed;
import com.jallaza.colophon.SlotPlan;

import java.util.List;

public final class MultiArgEngineInvoker implements HandleBlock {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Nothing is checked at construction. The stored values must match the casts in the branch
     * that kind selects, or invoke throws ClassCastException.
     */
    public MultiArgEngineInvoker(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SessionWorker$acceptSeedTransfer$2.acceptTransfer((PairingTransferKey) this.first, (AccountPairing) this.second, (SealedSeed) this.third, (AccountEngine) obj);
            case 1:
                return SessionWorker$addController$2$1.beginController((ControllerSpec) this.first, (AddMode) this.second, (List) this.third, (AccountEngine) obj);
            case 2:
                // The third stored value must be a TransitionPossessionPrf.Input, a nested type.
                return SessionWorker$appointHomes$2$outcome$1.appointSlot((String) this.first, (SlotPlan) this.second, (TransitionPossessionPrf.Input) this.third, (AccountEngine) obj);
            case 3:
                return SessionWorker$exchange$2$report$1$1.exchangeReport((Home) this.first, (HttpRequest) this.second, (HttpAnswer) this.third, (AccountEngine) obj);
            case 4:
                return SessionWorker$submitTransition$2$digest$1.beginTransition((String) this.first, (List) this.second, (RuleKind) this.third, (AccountEngine) obj);
            case 5:
                return SessionBlobsKt.exchangeWantBlob((Home) this.first, (String) this.second, (String) this.third, (AccountEngine) obj);
            default:
                // This is the only branch where the invoke argument is not an engine: it is a byte
                // array, passed as the fourth argument.
                return SessionWorker.loadLedger2((byte[]) this.first, (String) this.second, (SessionWorker) this.third, (byte[]) obj);
        }
    }
}

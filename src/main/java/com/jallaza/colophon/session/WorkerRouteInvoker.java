/*
 * Maps a kind to one of sixteen SessionWorker calls, casting the single invoke argument to the
 * type that call needs. Every branch except kind 3 expects an AccountEngine.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;
import com.jallaza.colophon.PairingFailureLimiter;

public final class WorkerRouteInvoker implements HandleBlock {
    public final int kind;

    public WorkerRouteInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return SessionWorker.pendingEntries((AccountEngine) obj);
            case 1:
                return SessionWorker.memberEntries((AccountEngine) obj);
            case 2:
                return SessionWorker.buildDuties((AccountEngine) obj);
            // Kind 3 expects a PairingFailureLimiter; passing an engine here throws
            // ClassCastException.
            case 3:
                return SessionWorker.pairingFailureAction((PairingFailureLimiter) obj);
            case 4:
                return SessionWorker.headSequence((AccountEngine) obj);
            case 5:
                return SessionWorker.withOwnerList((AccountEngine) obj);
            case 6:
                return SessionWorker.unlockStanding((AccountEngine) obj);
            case 7:
                return SessionWorker.listSlots((AccountEngine) obj);
            case 8:
                return SessionWorker.unlockIfPossibleChanges((AccountEngine) obj);
            case 9:
                return SessionWorker.accountStatus((AccountEngine) obj);
            // Host duties are split across kinds 10, 12, 13 and 14 (first, policy, middle, last).
            // The caller picks each by kind, and this class does not enforce any order between
            // them.
            case 10:
                return SessionWorker.hostDutiesFirst((AccountEngine) obj);
            case 11:
                return SessionWorker.unlockOwnerList((AccountEngine) obj);
            case 12:
                return SessionWorker.hostDutiesPolicy((AccountEngine) obj);
            case 13:
                return SessionWorker.hostDutiesMiddle((AccountEngine) obj);
            case 14:
                return SessionWorker.hostDutiesLast((AccountEngine) obj);
            // Kind 15 and every value outside 0 to 14 reach verifyProgress.
            default:
                return SessionWorker.verifyProgress((AccountEngine) obj);
        }
    }
}

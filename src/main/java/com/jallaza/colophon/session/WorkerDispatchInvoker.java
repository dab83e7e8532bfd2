/*
 * Dispatches a one-argument call chosen by kind. Most branches cast the invoke argument to
 * AccountEngine and read or build a piece of session state from it: loaded state, homes, slots,
 * plans, duties, standing, ledgers, notices or controllers. The instance holds only the kind, so
 * the result of each invoke depends only on its argument and on what the target does.
 */
package com.jallaza.colophon.session;

import functions.HandleBlock;

import com.jallaza.colophon.AccountEngine;

public final class WorkerDispatchInvoker implements HandleBlock {
    public final int kind;

    public WorkerDispatchInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 1 to 7 all read through the home appointment outcome helpers, and kinds 8 and 9
        // through the exchange helpers.
        switch (this.kind) {
            case 0:
                return SessionWorker$acceptSeedTransfer$2.loadState((AccountEngine) obj);
            case 1:
                return SessionWorker$appointHomes$2$outcome$1.readHomes((AccountEngine) obj);
            case 2:
                return SessionWorker$appointHomes$2$outcome$1.readSlots((AccountEngine) obj);
            case 3:
                return SessionWorker$appointHomes$2$outcome$1.readPlan((AccountEngine) obj);
            case 4:
                return SessionWorker$appointHomes$2$outcome$1.readDuties((AccountEngine) obj);
            case 5:
                return SessionWorker$appointHomes$2$outcome$1.readStanding((AccountEngine) obj);
            case 6:
                return SessionWorker$appointHomes$2$outcome$1.readOutcome((AccountEngine) obj);
            case 7:
                return SessionWorker$appointHomes$2$outcome$1$1$3.listDue((AccountEngine) obj);
            case 8:
                return SessionWorker$exchange$2.listExchangeHomes((AccountEngine) obj);
            case 9:
                return SessionWorker$exchange$2.fetchStanding((AccountEngine) obj);
            case 10:
                return SessionWorker$ledger$2.ledger((AccountEngine) obj);
            case 11:
                return SessionWorker$receipts$2.loadExchangeHomes((AccountEngine) obj);
            // Kinds 12 and 13 both call a method named loadRecordDue, but on different worker
            // classes, so they are not interchangeable.
            case 12:
                return SessionWorker$recordDue$2$2.loadRecordDue((AccountEngine) obj);
            case 13:
                return SessionWorker$refreshEngine$4.loadRecordDue((AccountEngine) obj);
            case 14:
                return SessionWorker$registerRoutes$2.loadHomes((AccountEngine) obj);
            case 15:
                return SessionWorker$removeFollowUp$2$1.removalFollowUps((AccountEngine) obj);
            case 16:
                return SessionWorker$setUpFirstDevice$3.recordDue((AccountEngine) obj);
            // Kind 17 expects a byte array, not an engine, and hands it to
            // KeysKt.passThroughBytes.
            case 17:
                return KeysKt.passThroughBytes((byte[]) obj);
            case 18:
                return SessionBlobsKt.exchangeHomes((AccountEngine) obj);
            // Kind 19 expects a String and passes it to SessionWorker.newLedgerLock; passing an
            // engine here throws ClassCastException.
            case 19:
                return SessionWorker.newLedgerLock((String) obj);
            case 20:
                return SessionWorker.persistedState((AccountEngine) obj);
            case 21:
                return SessionWorker.stoppedControllers((AccountEngine) obj);
            case 22:
                return SessionWorker.stoppedSnapshotList((AccountEngine) obj);
            case 23:
                return SessionWorker.stoppedSnapshot2((AccountEngine) obj);
            case 24:
                return SessionWorker.stoppedRevision((AccountEngine) obj);
            case 25:
                return SessionWorker.standing((AccountEngine) obj);
            case 26:
                return SessionWorker.openEngine2((AccountEngine) obj);
            case 27:
                return SessionWorker.currentNotices2((AccountEngine) obj);
            case 28:
                return SessionWorker.accountStanding((AccountEngine) obj);
            // Kind 29 and every value above it or below zero fall through to build2.
            default:
                return SessionWorker.build2((AccountEngine) obj);
        }
    }
}

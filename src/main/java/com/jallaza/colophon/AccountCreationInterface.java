package com.jallaza.colophon;

import java.util.List;

/**
 * stage reports progress, and provideSignatures returns the next stage. takeResult yields the
 * outcome, and openEngine_EC5Vqqo opens an engine from a transport and a save key.
 */
public interface AccountCreationInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    CreateStage stage();
    List<AccountSigningStep> steps();
    CreateStage provideSignatures(List<Signature> signatures);
    List<PrfRequest> prfRequests();
    void providePrf(List<PrfAnswer> answers);
    Created takeResult();
    AccountEngine openEngine_EC5Vqqo(HostSource transport, List<ListedPath> paths, List<String> witnessLog, long witnessGeneration, byte[] saveKey, long lifecycleGeneration);

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}

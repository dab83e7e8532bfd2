package com.jallaza.colophon

/**
 * stage reports progress, and provideSignatures returns the next stage. takeResult yields the
 * outcome, and openEngine opens an engine from a transport and a save key.
 */
interface AccountCreationInterface {
    fun stage(): CreateStage
    fun steps(): List<AccountSigningStep>
    fun provideSignatures(signatures: List<Signature>): CreateStage
    fun prfRequests(): List<PrfRequest>
    fun providePrf(answers: List<PrfAnswer>)
    fun takeResult(): Created
    fun openEngine(transport: HostSource, paths: List<ListedPath>, witnessLog: List<String>, witnessGeneration: ULong, saveKey: ByteArray, lifecycleGeneration: Long): AccountEngine
}

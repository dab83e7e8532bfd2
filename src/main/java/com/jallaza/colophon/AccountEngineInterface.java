package com.jallaza.colophon;

import java.util.List;

/**
 * Engine for one account. Most changes are two-step: a begin call, then a finish call with
 * signatures.
 */
public interface AccountEngineInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    Changes refresh(List<ListedPath> paths);
    Changes advance(long observedHead);
    Changes acceptPredecessorEntry(byte[] ciphertext, long returnedHead);
    Changes applyPaths(List<ListedPath> paths);
    SwiftCopyResult finishSwiftCopy(SwiftCopyPlan plan);
    /**
     * beginSwiftCopyWrite and finishSwiftCopyWrite take the same plan; the write's signatures
     * complete it.
     */
    AccountCopyWrite beginSwiftCopyWrite(SwiftCopyPlan plan, CopyItem item, byte[] accountName);
    Written finishSwiftCopyWrite(SwiftCopyPlan plan, AccountCopyWrite write, List<Signature> signatures);
    SwiftCopyDestination swiftCopyDestination(String peerId);
    /**
     * The beginSwift methods return AccountMove values, which finishMove completes.
     */
    AccountMove beginSwiftMigration(SwiftCopyResult migration, List<MigratedMemberInput> inputs, long fromEpoch, long toEpoch, long toVLot, List<String> members);
    SwiftPredecessor swiftPredecessor();
    SwiftSuccession swiftSuccession();
    AccountMove beginSwiftFreeze(List<String> slots, long epoch, List<AuthorityObjects> objects);
    AccountMove beginSwiftVeto(long echoDuration, List<String> slots);
    AccountDenial writeDenial(String path);
    Report exchangeAbort(String path);
    List<Home> exchangeHomes();
    ExchangeStep exchangeNext(String path);
    Report exchangeAnswer_z13BHRw(String path, long answer, HttpAnswer instance);
    AccountAction exchangeBeginCall_32etgaw(String exchange, long answer, byte[] expectedSession, byte[] instance);
    void exchangeProvideCall_z13BHRw(String exchange, long answer, byte[] instance);
    void exchangeSetBearer(String exchange, String answer);
    long exchangeWantBlob_qJGtvoU(String path, String answer, String entry);
    /**
     * Supplies PRF answers for a specific AccountAction returned by a begin call.
     */
    void providePrf(AccountAction action, List<PrfAnswer> prf);
    Changes acceptSeedTransfer(PairingTransferKey transferKey, AccountPairing pairing, SealedSeed seed);
    AccountDenial access(String path);
    Changes applyLive(List<Store> stores);
    /**
     * Each begin method here returning AccountAction is completed by finish with its signatures.
     */
    AccountAction beginAddController(ControllerSpec controller, AddMode mode, List<String> signers, RuleKind rule, byte[] token);
    AccountAction beginAddSlot(String slot, SlotPlan plan, byte[] token);
    AccountAction beginAddSlotWithSigners(List<String> signers, SlotPlan plan, byte[] firstKey, byte[] secondKey, byte[] token);
    AccountAction beginApprove(byte[] proposal, String path, List<String> signers, AccountPairing pairing, byte[] token);
    /**
     * beginBlob returns a writer fed through push and finish, not an AccountAction.
     */
    AccountBlobWriter beginBlob(String namespace, String path, byte[] token);
    AccountAction beginCall(byte[] request, List<ByteString> parts, String service, String operation, String path, CallTarget target, byte[] token);
    AccountAction beginEndMySessions(byte[] token);
    AccountAction beginEndSessions(String member, List<String> sessions, byte[] token);
    AccountAction beginGrantTransition(String path, List<String> signers, RuleKind rule, AccountPairing pairing, byte[] token);
    AccountAction beginImport(String namespace, String path, byte[] token);
    AccountAction beginKeyring(List<ControllerSpec> controllers, List<String> members, String name, List<String> signers, byte[] token);
    AccountAction beginLink(List<ByteString> records, byte[] key, String path, long from, long to);
    /**
     * beginLiveWrite is completed by finishLiveWrite, which takes one Signature rather than a
     * list.
     */
    AccountLiveWrite beginLiveWrite(String namespace, String path, String content, byte[] token);
    AccountAction beginPropose(String namespace, String path, String content, byte[] token);
    AccountAction beginRekey(List<String> members, List<String> signers, byte[] token);
    AccountAction beginRemoveController(List<String> controllers, List<String> members, List<String> signers, RuleKind rule, boolean force, byte[] token);
    AccountAction beginRenew(String path, long until, List<String> signers, byte[] token);
    AccountAction beginRenewShares(String member, List<String> signers, byte[] token);
    AccountAction beginResolution(String path, boolean accept, List<String> signers, byte[] token);
    AccountAction beginResolve_cYmCrcw(long epoch, String path, long seq, String digest, List<String> signers, RuleKind rule, byte[] token);
    AccountAction beginRevoke(String slot, RevokeKeep keep, List<String> signers, byte[] token);
    AccountAction beginRotateVault(String vault, boolean force, List<SlotPlan> plans, byte[] token);
    AccountAction beginSuspend(String namespace, String path, String reason, byte[] token);
    AccountMove beginSwiftCopierShares(String member, List<String> signers, byte[] token);
    AccountAction beginTransition(String path, List<String> signers, RuleKind rule, byte[] token);
    /**
     * The returned agreements are answered through finishUnlockEpochs.
     */
    List<EpochAgreement> beginUnlockEpochs();
    /**
     * Pairs with finishUnlockSlot_4PLdz1A, which takes a slot number of the same type.
     */
    List<UnlockInput> beginUnlockSlot_VKZWuLQ(long slot);
    AccountAction beginVeto(String path, List<String> signers, byte[] token);
    AccountAction beginWrite(String namespace, String path, String content, byte[] token);
    AccountAction beginWriteClaimed(String namespace, String path, String content, long claim, byte[] token);
    BlobAvailability blobAvailability(String namespace, String path);
    byte[] blobChunk_aPcrCvc(String namespace, String path, long index);
    String blobManifestJson(String namespace, String path);
    List<String> budgetScopeUnavailable();
    List<Controller> controllers();
    Written finish(AccountAction action, List<Signature> signatures);
    LiveWritten finishLiveWrite(AccountLiveWrite write, Signature signature);
    MoveResult finishMove(AccountMove move, List<Signature> signatures);
    Changes finishUnlockEpochs(List<EpochAnswer> answers);
    Changes finishUnlockSlot_4PLdz1A(long slot, List<UnlockSecret> secrets);
    List<ForkCandidate> forkCandidates();
    String headDigest();
    long headSeq_s_VKNKU();
    String historyJson_ZFynlJw(String path, long from, long limit);
    List<Home> homes();
    String id();
    AccountIdentity identity();
    /**
     * isLocked and isUnlocked are separate queries.
     */
    boolean isLocked();
    boolean isUnlocked();
    long latestEpoch_I7RO_PI(String slot);
    String ledgerJson();
    List<LiveHead> liveHeads();
    List<LiveVerdict> liveVerdicts();
    Changes load();
    Changes lock();
    Standing me();
    List<AccountMember> members();
    List<String> missingCovered();
    Notices notices_E0BElUM(long since, List<String> namespaces, List<String> paths);
    /**
     * Takes a namespace, path and index in the same form as blobChunk_aPcrCvc, plus the chunk
     * bytes.
     */
    byte[] openBlobChunk_HFZJxNs(String namespace, String path, long index, byte[] chunk);
    OpenInfo openInfo();
    String operationAtJson(String namespace, String digest);
    List<Owed> owedShares();
    List<Pending> pending();
    Policy policy();
    String proposalsJson(String namespace);
    String queryJson(String namespace, String query, String args);
    byte[] readBlob(String namespace, String path);
    List<String> receiptedBy(String digest);
    List<Written> recordDue();
    RecordVerdict recordVerdict(String path);
    List<String> rejudged();
    List<RemovalFollowUp> removalFollowUp();
    List<String> requiredBlobFetches(String namespace);
    long revision_I7RO_PI(String namespace);
    List<NamespaceRevision> revisions();
    /**
     * save takes a saveKey, the same byte[] kind that openEngine_EC5Vqqo accepts when reopening.
     */
    SavedState save(byte[] saveKey);
    Changes setReadScope(List<String> namespaces);
    List<SlotInfo> slots();
    List<SourceFault> sourceFaults();
    List<StaleLive> staleLive();
    EngineStats stats();
    Status status();
    List<String> suggestSigners(List<String> exclude, SignerNeed need);
    String toolsJson();
    SealedSeed transferSeed(AccountPairing pairing, byte[] token);
    RecordVerdict verdictOf(String path, byte[] record);
    /**
     * Takes a long budget and returns progress, so verification can run in bounded batches.
     */
    VerifyProgress verifyBatch_VKZWuLQ(long budget);
    List<String> versionPaths(List<String> paths);
    String viewJson(String namespace);

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}

package com.jallaza.colophon;

import java.util.List;
import java.util.Map;

/**
 * Most operations run in two phases. A begin method returns a pending action (HostAction,
 * PreparedAction, PrfAction or CombinedSlotAction), which a later call signs, commits or finishes.
 */
public interface NativeLibraryInterface {
  HostAction beginAddController(byte[] key, byte[] ceremonyKey, List<String> navigation, String grantee);

  HostAction beginAddPasskey(byte[] key, byte[] ceremonyKey, List<String> navigation, String grantee);

  PreparedAction beginApprove(byte[] key, GrantOptions options, String grantee, byte[] agreement);

  BlobWriteOutcome beginBlob(String log, String content, String purpose, byte[] argument);

  PreparedCall beginCall(String argument, byte[] result, String transaction, byte[] key);

  CombinedSlotAction beginCombinedSlot(List<? extends CombinedSlotPart> link, String reference, byte[] key, byte[] pairing);

  PreparedAction beginImport(String argument, byte[] key, String namespace, byte[] value);

  HostAction beginImportGrant(byte[] key, byte[] packet, List<String> navigation, String grantee, byte[] accountKey);

  HostAction beginKeyring(byte[] key, byte[] ceremonyKey, List<String> navigation, String grantee, byte[] accountKey);

  PreparedAction beginLayout(int link, String argument);

  PrfAction beginPrfSlot(byte[] result, byte[] key);

  HostAction beginRecoveryAdd(byte[] key, byte[] recoveryKey, List<String> navigation, String grantee);

  PreparedAction beginRekey(List<String> navigation, String reason, byte[] argument);

  HostAction beginRemoveController(String grantee, byte[] ceremonyKey, List<byte[]> link, List<String> navigation, String cause, byte[] argument);

  PreparedAction beginRevoke(String grantee, String log, byte[] argument);

  List<AgreementStep> beginUnlock();

  List<SlotOption> beginUnlockSlots();

  PreparedAction beginWrite(String argument, String key, byte[] value, String context, byte[] generation);

  byte[] buildSealedSlot(byte[] transaction, String reference, byte[] record, byte[] key);

  ChangeSummary commit(HostAction authority, List<byte[]> records);

  List<byte[]> eligibleSigners(byte[] key);

  /**
   * finishAuthority takes SignatureResult decisions, whereas commit takes a list of raw byte
   * records.
   */
  ChangeSummary finishAuthority(HostAction action, List<SignatureResult> decisions);

  byte[] finishCombinedSlot(CombinedSlotAction record, List<? extends SlotSecret> transaction);

  byte[] finishPrfSlot(PrfAction slot, WebauthnResult link, String result, byte[] key, byte[] argument);

  /**
   * There are two unlock paths: finishUnlock takes one AgreementStep from beginUnlock, and
   * finishUnlockSlot takes one SlotOption from beginUnlockSlots.
   */
  ChangeSummary finishUnlock(AgreementStep result, byte[] value);

  ChangeSummary finishUnlockSlot(SlotOption light, List<? extends SlotSecret> transaction);

  String id();

  byte[] keyring();

  List<LedgerEntry> ledger();

  long liveGeneration(String argument, byte[] key, String generation);

  Member me();

  List<Member> members();

  ChangeSummary merge(Map<String, byte[]> records);

  BlobReadOutcome openBlobChunk(String result, String transaction, int key, byte[] secret, String generation);

  HostAction prepareAuthority(byte[] key, String reference, List<String> arrangement, String grantee);

  JsonOutcome query(String query, String expression, byte[] key, String generation);

  /**
   * readBlobChunk pulls from a host-supplied BlobSource, while openBlobChunk takes the secret
   * directly.
   */
  BlobReadOutcome readBlobChunk(String log, String key, int accountLocator, String receipt, BlobSource handle);

  ChangeSummary readyWith(KeyProvider authority);

  Map<String, byte[]> records();

  Map<String, byte[]> recordsAt(List<String> entries);

  long revision();

  void selectController(String controller);

  void setReadScope(List<String> entries);

  List<Tool> tools(String generation);

  ViewOutcome view(String argument, String path);

  /**
   * writtenOperation and writtenOperationJson read the same action and return it in two result
   * forms.
   */
  OperationOutcome writtenOperation(HostAction action, String result, String argument);

  JsonOutcome writtenOperationJson(HostAction action, String result, String argument);

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}

package com.jallaza.colophon;

import java.util.List;
import java.util.Map;

import revisions.RevisionNumber;

/**
 * Engine subset of the library operations: reads, merges, commits and blob access, plus a record
 * source that setSource replaces.
 */
public interface NativeEngineInterface {
  Denial access(String library, String accessor);

  PreparedAction beginApprove(byte[] key, GrantOptions options, String grantee, byte[] agreement);

  BlobWriteOutcome beginBlob(String log, String content, String purpose, byte[] argument);

  PreparedAction beginRevoke(String grantee, String log, byte[] argument);

  List<AgreementStep> beginUnlock();

  PreparedAction beginWrite(String argument, String key, byte[] value, String context, byte[] generation);

  byte[] checkpoint(byte[] secret);

  ChangeSummary commit(HostAction authority, List<byte[]> records);

  void finishUnlockMany(List<UnlockResult> entries);

  String id();

  List<LedgerEntry> ledger();

  long liveGeneration(String argument, byte[] key, String generation);

  Member me();

  List<Member> members();

  ChangeSummary merge(Map<String, byte[]> records);

  /**
   * mergeObserved also takes a name-to-reference map alongside the records.
   */
  ChangeSummary mergeObserved(Map<String, byte[]> records, Map<String, String> references);

  BlobReadOutcome openBlobChunk(String result, String transaction, int key, byte[] secret, String generation);

  OperationOutcome operationAt(String key, String received, String after);

  JsonOutcome query(String query, String expression, byte[] key, String generation);

  Map<String, byte[]> records();

  Map<String, byte[]> recordsAt(List<String> entries);

  long revision();

  Map<String, RevisionNumber> revisions();

  void setSource(EngineRecordSource source);

  void updateVersions(Map<String, String> entries);

  /**
   * verifyBatch bounds its work by the int limit and returns a long.
   */
  long verifyBatch(int limit);

  EngineWork work();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}

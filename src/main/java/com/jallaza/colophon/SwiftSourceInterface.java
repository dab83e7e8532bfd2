package com.jallaza.colophon;

import java.util.List;

public interface SwiftSourceInterface {
  List<String> problems();

  String library();

  /**
   * Each begin call pairs with its finish: beginOpenShare with finishOpenShare, and beginOpenSlot
   * with finishOpenSlot.
   */
  UnlockInput beginOpenShare(String team, long record, String subject);

  List<UnlockInput> beginOpenSlot(long substitutionBudget);

  List<SwiftEpoch> epochs();

  void finishOpenShare(String response, long record, String result, UnlockSecret req);

  void finishOpenSlot(long slot, List<UnlockSecret> grant);

  List<SwiftMemberInfo> members();

  long openNamespaceKeys();

  List<SwiftSlotInfo> slots();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}

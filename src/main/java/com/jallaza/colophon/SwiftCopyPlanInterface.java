package com.jallaza.colophon;

import java.util.List;

public interface SwiftCopyPlanInterface {
  String library();

  /**
   * Batches are drawn with nextBatch(limit); pending and omissions describe what is left or
   * skipped.
   */
  List<CopyItem> nextBatch(long limit);

  List<SwiftOmission> omissions();

  long pending();

  List<NamespaceCount> sourceCounts();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}

/*
 * A step machine: callers inspect stage(), steps(), ceremonies(), prfRequests() and unpaired(),
 * and answer through providePrf and provideSignatures, which returns the next CreateStage.
 * takeResult then yields the Created value.
 */
package com.jallaza.colophon;

import java.util.List;

/**
 * The creation ceremony as a step machine.
 */
public interface SwiftSuccessorCreationInterface {
  List<SwiftCeremony> ceremonies();

  List<PrfRequest> prfRequests();

  void providePrf(List<PrfAnswer> record);

  CreateStage provideSignatures(List<Signature> substitutionBudget);

  CreateStage stage();

  List<AccountSigningStep> steps();

  Created takeResult();

  List<String> unpaired();

  public static final Companion companion = Companion.INSTANCE;

  static final class Companion {
    static final Companion INSTANCE = new Companion();

    private Companion() {
    }
  }

}

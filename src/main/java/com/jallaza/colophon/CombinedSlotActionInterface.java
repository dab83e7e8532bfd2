/*
 * Exposes only a list of SlotInput values, plus a singleton Companion reachable through COMPANION.
 */
package com.jallaza.colophon;

import java.util.List;

public interface CombinedSlotActionInterface {
    Companion COMPANION = Companion.$$INSTANCE;

    List<SlotInput> inputs();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}

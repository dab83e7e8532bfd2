package com.jallaza.colophon.session;

/**
 * Fixed wording shown when a home cannot be reached.
 */
public final class HomeWords {
    /**
     * Carries no state. Callers read the constant directly.
     */
    public static final HomeWords INSTANCE = new HomeWords();
    public static final String UNAVAILABLE = "The home is not available right now. This app will try again.";

    private HomeWords() {
    }
}

package com.jallaza.colophon.session;

/**
 * The home refused to provision this device.
 */
public final class ProvisionRefusal extends Exception {
    private final int status;
    private final String code;
    /**
     * May be null, so check it before unboxing.
     */
    private final Integer retryAfterSeconds;

    public ProvisionRefusal(int status, String code, Integer retryAfterSeconds) {
        // Gives fixed text, status and, only when code is non-null, a space followed by the code.
        super("the home refused to provision: " + status + (code == null ? "" : " ".concat(code)));
        this.status = status;
        this.code = code;
        this.retryAfterSeconds = retryAfterSeconds;
    }

    public final String getCode() {
        return this.code;
    }

    public final Integer getRetryAfterSeconds() {
        return this.retryAfterSeconds;
    }

    public final int getStatus() {
        return this.status;
    }
}

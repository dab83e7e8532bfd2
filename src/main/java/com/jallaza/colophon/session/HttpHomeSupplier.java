/*
 * Defers an HTTP request to a home. Invoke sends the stored request through the stored transport
 * via HttpHomeTransport.execute and returns its result.
 */
package com.jallaza.colophon.session;

import functions.Function0Action;

import com.jallaza.colophon.HttpRequest;

public final class HttpHomeSupplier implements Function0Action {
    public final HttpHomeTransport transport;
    public final HttpRequest request;

    public HttpHomeSupplier(HttpRequest request, HttpHomeTransport transport) {
        this.transport = transport;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        return HttpHomeTransport.execute(this.request, this.transport);
    }
}

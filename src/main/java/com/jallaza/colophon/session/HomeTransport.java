package com.jallaza.colophon.session;

import coroutines.Continuation;

import com.jallaza.colophon.HttpRequest;

/**
 * The transport through which requests are sent to a home.
 */
public interface HomeTransport {
    /**
     * Suspending style: the result may come back through the continuation.
     */
    Object send(HttpRequest request, Continuation continuation);
}

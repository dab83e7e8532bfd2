/*
 * Completion callback receiving callback data and a by-value U64 future result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU64 extends Callback {
  void callback(
        long callbackData,
        UniffiForeignFutureResultU64.UniffiByValue result
    );
}

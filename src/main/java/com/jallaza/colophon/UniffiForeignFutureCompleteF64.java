/*
 * Completion callback receiving callback data and a by-value F64 future result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteF64 extends Callback {
  void callback(
        long callbackData,
        UniffiForeignFutureResultF64.UniffiByValue result
    );
}

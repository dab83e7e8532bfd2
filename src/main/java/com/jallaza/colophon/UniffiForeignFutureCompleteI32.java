/*
 * Completion callback receiving callback data and a by-value I32 future result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteI32 extends Callback {
  void callback(
        long callbackData,
        UniffiForeignFutureResultI32.UniffiByValue result
    );
}

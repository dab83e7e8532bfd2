/*
 * Completion callback receiving callback data and a by-value I8 future result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteI8 extends Callback {
  void callback(
        long callbackData,
        UniffiForeignFutureResultI8.UniffiByValue result
    );
}

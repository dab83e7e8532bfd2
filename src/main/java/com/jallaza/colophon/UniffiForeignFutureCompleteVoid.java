/*
 * Completion callback receiving callback data and a by-value void future result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteVoid extends Callback {
  void callback(
        long callbackData,
        UniffiForeignFutureResultVoid.UniffiByValue result
    );
}

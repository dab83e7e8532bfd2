/*
 * Completion callback receiving callback data and a by-value U32 future result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU32 extends Callback {
  void callback(
        long callbackData,
        UniffiForeignFutureResultU32.UniffiByValue result
    );
}

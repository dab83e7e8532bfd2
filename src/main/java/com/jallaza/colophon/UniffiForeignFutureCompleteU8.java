/*
 * Completion callback receiving callback data and a by-value U8 future result.
 */
package com.jallaza.colophon;

import com.sun.jna.Callback;

public interface UniffiForeignFutureCompleteU8 extends Callback {
  void callback(
        long callbackData,
        UniffiForeignFutureResultU8.UniffiByValue result
    );
}

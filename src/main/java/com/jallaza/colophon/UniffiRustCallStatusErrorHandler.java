/*
 * Turns a RustBuffer holding a failed call's error into a value of type E.
 */
package com.jallaza.colophon;

/**
 * @suppress
 */
public
interface UniffiRustCallStatusErrorHandler<E> {
  E lift(RustBuffer.ByValue errorBuf);
}

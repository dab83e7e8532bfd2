package com.jallaza.colophon

/**
 * @suppress
 * The only instance; it selects the constructor that takes ownership of a handle.
 */
public object UniffiWithHandle

package com.jallaza.colophon

/**
 * Singleton marker; as an object it is the only value.
 */
public object NoHandle

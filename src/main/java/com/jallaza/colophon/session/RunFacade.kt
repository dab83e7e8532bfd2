/*
 * Runs block inside coroutineScope, returning its result and rethrowing any exception it throws.
 */
package com.jallaza.colophon.session

import kotlinx.coroutines.coroutineScope

internal suspend fun <T> runFacade(block: suspend () -> T): T = coroutineScope { block() }

/*
 * Sealed result type: either Success holding an OperationView or Failure holding a Denial, so
 * `when` checks are exhaustive.
 */
package com.jallaza.colophon

public sealed class OperationOutcome {
    
    data class Success(
        val `value`: OperationView
    ) : OperationOutcome() {
        companion object
    }
    
    data class Failure(
        val `denial`: Denial
    ) : OperationOutcome() {
        companion object
    }
    

    companion object
}

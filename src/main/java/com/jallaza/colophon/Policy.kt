/*
 * Groups a policy's unsigned counts and limits, a holder-counting flag, a member rule string and
 * an optional primary home into one immutable value.
 */
package com.jallaza.colophon

data class Policy(
  val threshold: ULong,
  val recoverThreshold: ULong,
  val addThreshold: ULong,
  val countByHolders: Boolean,
  val callWindow: ULong,
  val headMaxAge: ULong,
  val headQuorum: ULong,
  val linkMaxAge: ULong,
  val memberRule: String,
  val recoveryDelay: ULong,
  val primaryHome: String?,
) {
  companion object
}

package com.jallaza.colophon

/**
 * The outcome of preparing a host action: either a [Failure] carrying a [Denial], or a [Ready]
 * carrying the [HostAction] to run.
 */
sealed class PreparedAction : Disposable {
  /** Preparation was denied; [denial] says why. */
  data class Failure(val denial: Denial) : PreparedAction() {
    companion object
  }

  /** The action is ready to run. */
  data class Ready(val action: HostAction) : PreparedAction() {
    companion object
  }

  /** Destroys whichever value this outcome carries. */
  override fun destroy() {
    // Because the class is sealed, this when covers every subclass, so a new subclass must be
    // added here to be destroyed.
    when (this) {
      is Ready -> Disposable.destroy(action)
      is Failure -> Disposable.destroy(denial)
    }
  }

  companion object
}

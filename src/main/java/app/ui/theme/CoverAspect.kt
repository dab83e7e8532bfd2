package app.ui.theme

/** The shape of a cover. */
enum class CoverAspect { book }

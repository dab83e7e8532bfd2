package app.ui.theme

/** The typeface design of a theme's headings and generated covers. */
enum class CoverFont { Literary, Modern, Neutral, Typewriter }

package app.ui.theme

/** The typeface of a [ReadingTypeface]'s body and headings: the system's. */
data object ReadingFont

package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The color of primary text: [TypecaseColors.primary]. */
val TypecaseColors.primaryText: Color
    get() = Color(primary.toULong())

/** The color of secondary text: [TypecaseColors.secondary]. */
val TypecaseColors.secondaryText: Color
    get() = Color(secondary.toULong())

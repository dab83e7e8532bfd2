package app.ui.theme

import androidx.compose.ui.graphics.Color

/** The default accent color. */
object SurfaceColorFactory : () -> Color {
    override fun invoke(): Color = Color(4284960932L)
}

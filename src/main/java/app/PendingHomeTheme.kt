// Placeholder (home helper) for the cover loader HomeComponents.BookItem calls: nothing in the tree
// defines it (a loaded cover, shown by drawBadge as CoverSpec.artwork, from an Open Library cover id).
package app.ui.theme

typealias CoverImage = MotionSpecHolder

suspend fun CoverImage(id: Int): CoverImage = TODO()

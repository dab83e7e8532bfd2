package app.common

/**
 * The callback handed with a job to LibraryViewModel.saveChanges, which calls it with the id of a
 * book whose first write was saved when a later one failed; the view model already shows the
 * message, so every kind leaves the screen as it is.
 */
class ItemKeyLambda(private val kind: Int) : (String) -> Unit {
    override fun invoke(bookId: String) {}
}

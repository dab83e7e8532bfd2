// Placeholder (theme helper) for ItemKeyLambda (the onPartial callback of LibraryViewModel.saveChanges); the lead deletes this file when it lands.
package app.common

class ItemKeyLambda(val kind: Int) : (String) -> Unit {
    override fun invoke(p1: String): Unit = TODO()
}

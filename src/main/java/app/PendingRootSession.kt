// Placeholders (root helper) for members the theme helper owns; deleted when theirs land.
package app.session

class ScreenLambda(owner: Any?, kind: Int, extra: Any?) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = TODO()
}

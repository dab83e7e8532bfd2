/*
 * The kind, set by the constructor, picks the traversal rule. Kind 0 skips subtrees whose q is
 * false and continues otherwise. Kind 1 stops the traversal at the first entity whose s is true
 * and sets state to false.
 */
package drag

import R1.i_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import y0.p0_2

class DropTargetFilter private constructor(
    @JvmField val kind: Int,
    @JvmField val state: Ref.BooleanRef,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    constructor(event: i_2, target: DragTarget, state: Ref.BooleanRef) : this(0, state)

    constructor(state: Ref.BooleanRef) : this(1, state)

    override fun invoke(entity: Any?): Any? =
        if (kind == 0) {
            if (!(entity as DragTarget).q) {
                p0_2.SkipSubtreeAndContinueTraversal
            } else {
                state.element = state.element
                p0_2.ContinueTraversal
            }
        } else if ((entity as s0.m_2).s) {
            state.element = false
            p0_2.CancelTraversal
        } else {
            p0_2.ContinueTraversal
        }
}

package drag

import kotlin.jvm.internal.Lambda
import y0.p0_2

/**
 * Traversal step that clears the current target of every attached drag target and skips
 * detached subtrees.
 */
class DragExitHandler(arity: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(entity: Any?): Any? {
        val target = entity as DragTarget
        // When e.q is false the whole subtree is skipped, so those descendants keep their current
        // target.
        if (!target.e.q) return p0_2.SkipSubtreeAndContinueTraversal
        target.currentTarget = null
        return p0_2.ContinueTraversal
    }
}

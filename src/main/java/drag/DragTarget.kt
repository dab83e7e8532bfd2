/*
 * Each drag target forwards drop events to the child held in currentTarget. dispatchDragLocation
 * picks that child: it keeps the current one while a_2.l accepts it at the event's x and y.
 * Otherwise it returns null when e.q is false, or searches the descendants through f_2.z. It then
 * sends entered, location and exited calls to match the change. Exits and u0 clear currentTarget,
 * so the next location event starts with no target.
 */
package drag

import D.j_2
import R1.i_2
import a.a_2
import a0.p_2
import android.view.DragEvent
import kotlin.jvm.internal.Ref
import y0.f_2
import y0.m_2
import y0.q0_2

class DragTarget :
    p_2(),
    q0_2,
    m_2 {

    @JvmField
    var currentTarget: DragTarget? = null

    fun interface_DropTarget_dispatchDragStarted(event: i_2): Boolean {
        return currentTarget?.interface_DropTarget_dispatchDragStarted(event) ?: false
    }

    fun interface_DropTarget_dispatchDragEntered(event: i_2) {
        currentTarget?.interface_DropTarget_dispatchDragEntered(event)
    }

    fun interface_DropTarget_dispatchDragExited(event: i_2) {
        currentTarget?.interface_DropTarget_dispatchDragExited(event)
        // Clearing after the exit makes the next location event treat any found target as newly
        // entered.
        currentTarget = null
    }

    fun interface_DropTarget_dispatchDragLocation(event: i_2) {
        val currentTarget = currentTarget
        val newTarget =
            if (
                currentTarget != null &&
                (event.f as DragEvent).let { a_2.l(currentTarget, a_2.e(it.x, it.y)) }
            ) {
                currentTarget
            } else if (!e.q) {
                null
            } else {
                // Searches the descendants for a target that accepts the event.
                val found = Ref.ObjectRef<Any?>()
                f_2.z(this, j_2(found, this, event, 5))
                found.element as DragTarget?
            }
        // From no target to one, the new target gets entered then location. From one to none, the
        // old target gets exited. When the target changes, the new one gets entered and location
        // before the old one gets exited. When it is unchanged, only location is sent.
        if (newTarget != null && currentTarget == null) {
            newTarget.interface_DropTarget_dispatchDragEntered(event)
            newTarget.interface_DropTarget_dispatchDragLocation(event)
        } else if (newTarget == null && currentTarget != null) {
            currentTarget.interface_DropTarget_dispatchDragExited(event)
        } else if (newTarget != currentTarget) {
            newTarget?.interface_DropTarget_dispatchDragEntered(event)
            newTarget?.interface_DropTarget_dispatchDragLocation(event)
            currentTarget?.interface_DropTarget_dispatchDragExited(event)
        } else {
            newTarget?.interface_DropTarget_dispatchDragLocation(event)
        }
        // The stored result is what the next location event compares against.
        this.currentTarget = newTarget
    }

    fun interface_DropTarget_dispatchDragEnded(event: i_2) {
        currentTarget?.interface_DropTarget_dispatchDragEnded(event)
    }

    override fun u0() {
        currentTarget = null
    }

    override fun w(): Any = DragTargetKey
}

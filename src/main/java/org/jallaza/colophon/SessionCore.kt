package org.jallaza.colophon

import com.jallaza.colophon.Denial
import com.jallaza.colophon.NamespaceView

/**
 * Compares only reason and detail per id.
 */
fun denialsEqual(left: Map<String, Denial>, right: Map<String, Denial>): Boolean =
    left.size == right.size && left.all { (id, denial) ->
        right[id]?.let { other -> denial.reason == other.reason && denial.detail == other.detail } == true
    }

/**
 * Both null or the same instance counts as equal. Otherwise state is compared by content, and
 * admitted ids must match in order.
 */
fun viewsEqual(left: NamespaceView?, right: NamespaceView?): Boolean =
    left === right || (
        left != null &&
            right != null &&
            left.namespace == right.namespace &&
            left.state.contentEquals(right.state) &&
            left.admitted.map { it.id } == right.admitted.map { it.id }
    )

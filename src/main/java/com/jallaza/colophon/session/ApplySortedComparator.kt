/*
 * Orders submissions by ascending obj, using the natural ordering of obj.
 */
package com.jallaza.colophon.session

class ApplySortedComparator : Comparator<Submission> {
    override fun compare(a: Submission, b: Submission): Int = compareValues(a.obj, b.obj)
}

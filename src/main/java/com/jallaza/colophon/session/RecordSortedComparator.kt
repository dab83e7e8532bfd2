/*
 * Same ordering as ApplySortedComparator: submissions compared by obj's natural ordering.
 */
package com.jallaza.colophon.session

class RecordSortedComparator : Comparator<Submission> {
    override fun compare(a: Submission, b: Submission): Int = compareValues(a.obj, b.obj)
}

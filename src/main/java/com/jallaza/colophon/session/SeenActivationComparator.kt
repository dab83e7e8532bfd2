/*
 * Orders SeenActivation values by seq read as unsigned, so a negative seq sorts after every
 * non-negative one.
 */
package com.jallaza.colophon.session

import com.jallaza.colophon.SeenActivation

private class SeenActivationComparator : Comparator<SeenActivation> {
    override fun compare(first: SeenActivation, second: SeenActivation): Int =
        compareValues(first.seq.toULong(), second.seq.toULong())
}

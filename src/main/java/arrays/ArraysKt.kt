package arrays

/** Shared empty IntArray. */
@JvmField
val EMPTY_INT_ARRAY = IntArray(0)

/** Shared empty LongArray. */
@JvmField
val EMPTY_LONG_ARRAY: LongArray = LongArray(0)

/** Shared empty Array. */
@JvmField
val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

/**
 * The first size elements must be sorted ascending. Returns a match index, or -(insertion point +
 * 1) when absent; searching 5 in [1, 3, 7] gives -3. With duplicates, any matching index may be
 * returned, and size 0 gives -1.
 */
fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
    var low = 0
    var high = size - 1

    while (low <= high) {
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = array[mid]

        if (midVal < value)
            low = mid + 1
        else if (midVal > value)
            high = mid - 1
        else
            return mid // key found
    }
    return -(low + 1) // key not found
}

/**
 * Same contract as binarySearchInt, with the array given first.
 */
fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
    var low = 0
    var high = size - 1

    while (low <= high) {
        val mid = (low + high).ushr(1) // safe from overflows
        val midVal = array[mid]

        if (midVal < value)
            low = mid + 1
        else if (midVal > value)
            high = mid - 1
        else
            return mid // key found
    }
    return -(low + 1) // key not found
}

fun throwIllegalArgumentException(message: String): Nothing =
    throw IllegalArgumentException(message)

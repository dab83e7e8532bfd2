package activityresult

import O2.e_2
import kotlin.jvm.internal.Lambda

/**
 * Codes never fit in 16 bits, and 2147418111 + 65536 is exactly Int.MAX_VALUE, so the sum cannot
 * overflow.
 */
class RequestCodeGenerator(arity: Int) : Lambda<Int>(arity), () -> Int {
    // Random request code from 65536 up to Int.MAX_VALUE.
    override fun invoke(): Int =
        e_2.f.a().nextInt(2147418112) + 65536

    companion object {
        @JvmField
        val INSTANCE = RequestCodeGenerator(0)
    }
}

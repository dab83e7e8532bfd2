/*
 * A two-argument function reference to Semaphores.createSegment. Each call builds a new
 * SemaphoreSegment from the given id and previous segment, with 0 as the third argument. INSTANCE
 * is the single shared reference.
 */
package semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

class CreateSegmentRef1(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)

    companion object {
        @JvmField
        val INSTANCE = CreateSegmentRef1(
            2, Semaphores::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1,
        )
    }
}

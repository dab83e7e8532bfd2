/*
 * Works as a callable reference to Semaphores.createSegment. Each invocation returns a fresh
 * SemaphoreSegment for the id and previous segment given, passing 0 as its third argument. The
 * companion's INSTANCE is the one reference to use.
 */
package semaphore

import kotlin.jvm.internal.FunctionReferenceImpl

class CreateSegmentRef2(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function2<Long, SemaphoreSegment?, SemaphoreSegment> {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment =
        SemaphoreSegment(id, prev, 0)

    companion object {
        @JvmField
        val INSTANCE = CreateSegmentRef2(
            2, Semaphores::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1,
        )
    }
}

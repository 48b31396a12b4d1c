/*
 * Creates a startable coroutine from a suspending lambda with a receiver without going through an
 * interceptor, and gets a continuation's intercepted form when it has one. Lambdas that the
 * compiler builds as BaseContinuationImpl make a fresh instance through their own create. Any
 * other function object is wrapped in a small continuation that calls it on the first resume and
 * passes its result through on the second. The file-level suppressions allow use of internal
 * coroutine classes and the unchecked casts to Function2 and Continuation<Any?>.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

// Creates a not yet started, non-intercepted coroutine that runs the block once with the given receiver.
public fun <R, T> (suspend R.() -> T).createUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    // Every branch completes into probeCompletion, not completion, so an installed coroutine debug
    // probe can see this coroutine.
    val probeCompletion = probeCoroutineCreated(completion)
    // A compiled suspend lambda is its own continuation class, and create(receiver, completion)
    // returns a fresh copy bound to these arguments.
    return if (this is BaseContinuationImpl) {
        create(receiver, probeCompletion)
    } else {
        val context = probeCompletion.context
        // An empty context selects RestrictedContinuationImpl, which has no interceptor. Any other
        // context gets ContinuationImpl, which carries the context so it can be intercepted.
        if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                /**
                 * Label 0 means not started, 1 means the lambda has been called, and 2 means
                 * finished.
                 */
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        // On the first resume, getOrThrow rethrows a failed start. The lambda is
                        // then called with this as its continuation, so a later resume comes back
                        // here at label 1.
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        // The lambda's eventual result, or its exception, is returned so the base
                        // class forwards it to the completion.
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            // This uses the same three-state machine as above, kept with the non-empty context.
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
}

// Returns the intercepted continuation when this is a ContinuationImpl, otherwise this continuation.
public fun <T> Continuation<T>.interceptedOrSelf(): Continuation<T> =
        ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>

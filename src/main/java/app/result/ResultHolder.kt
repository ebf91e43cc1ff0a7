package app.result

/**
 * A task that ends with a state: a value, or a Throwable when it failed.
 */
abstract class ResultHolder {

    /** The state the task ended with. */
    abstract fun state(): Any?

    /** The failure held by state, or null when it holds a value. */
    open fun exceptionOf(state: Any?): Throwable? = state as? Throwable

    /** The successful result held by state. */
    open fun valueOf(state: Any?): Result<Any?> = Result.success(state)
}

/** The failed result of exception. */
fun createFailure(exception: Throwable): Result<Any?> = Result.failure(exception)

/*
 * The null checks and coroutine start that the Java files call: the same checks Kotlin makes on
 * its own parameters and expressions, and launch with the default context and start. support and
 * intrinsics name the same class.
 */
package runtime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

open class ArgChecks {
    companion object {
        @JvmStatic
        fun checkNotNullParameter(value: Any?, name: String) {
            if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
        }

        @JvmStatic
        fun checkNotNullExpressionValue(value: Any?, expression: String) {
            if (value == null) throw NullPointerException("$expression must not be null")
        }

        @JvmStatic
        fun checkNotNull(value: Any?) {
            if (value == null) throw NullPointerException()
        }

        @JvmStatic
        fun areEqual(first: Any?, second: Any?): Boolean = first == second

        @JvmStatic
        fun throwUninitializedProperty(name: String) {
            throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
        }

        @JvmStatic
        fun throwUninitialized(name: String) = throwUninitializedProperty(name)

        /** Starts block in scope; context null and mask 3 mean the defaults. */
        @JvmStatic
        fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend () -> Unit, mask: Int): Job =
            scope.launch(context ?: EmptyCoroutineContext) { block() }
    }
}

/*
 * Represents a context as a chain of nodes, each holding one element and a left context that ends
 * in a non-chain context. Lookups and equality walk the chain leftwards in loops, fold recurses
 * leftwards first, and removal rebuilds only the nodes in front of the removed element, reusing
 * untouched tails by identity.
 */
package app.coroutine

import java.io.Serializable
import app.coroutine.TaskContext as CoroutineContext
import app.coroutine.EmptyContext.instance as EmptyCoroutineContext
import runtime.KotlinHelpers

class CombinedContext(
    val element: CoroutineContext.Element,
    val left: CoroutineContext
) : CoroutineContext, Serializable {

    /**
     * Walks leftwards in a loop, so a long chain adds no stack depth. The first element that
     * answers the key wins. Once the left side is no longer a chain, the lookup is handed to it.
     */
    override fun get(key: ContextKey2): ContextElement2? {
        var cur = this

        while (true) {
            val found = cur.element.get(key)

            if (found != null) {
                return found
            }

            val next = cur.left

            if (next is CombinedContext) {
                cur = next
            } else {
                return next.get(key)
            }
        }
    }

    /**
     * Folds the left side first and applies this element last, so the accumulator meets elements
     * from the leftmost node through to this one.
     */
    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R =
        operation(left.fold(initial, operation), element)

    override fun minusKey(key: ContextKey2): CoroutineContext {
        val right = element

        if (right.get(key) != null) {
            return left
        }

        val rem = left.minusKey(key)

        // Identity checks avoid allocation. An unchanged left means the key was absent, so this
        // node is kept. An empty remainder leaves only this element.
        return if (rem === left) {
            this
        } else if (rem === EmptyCoroutineContext) {
            right
        } else {
            CombinedContext(right, rem)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is CombinedContext) {
            return false
        }

        // Both contexts must hold the same number of elements.
        var otherLength = 2
        var otherLeft: CoroutineContext = other.left

        while (otherLeft is CombinedContext) {
            otherLength++
            otherLeft = otherLeft.left
        }

        // Counts start at 2 because a node holds its element plus a left side; e.g. Combined(C,
        // Combined(B, A)) counts 3.
        var length = 2
        var thisLeft: CoroutineContext = this.left

        while (thisLeft is CombinedContext) {
            length++
            thisLeft = thisLeft.left
        }

        if (otherLength != length) {
            return false
        }

        // Every element of this context must be present in the other one.
        var combined = this

        while (true) {
            val right = combined.element

            if (other.get(right.key) != right) {
                return false
            }

            val next: CoroutineContext = combined.left

            if (next is CombinedContext) {
                combined = next
            } else {
                val last = next as CoroutineContext.Element

                return other.get(last.key) == last
            }
        }
    }

    override fun hashCode(): Int {
        // A sum ignores element order, which matches equals, since equals compares membership
        // rather than order.
        return left.hashCode() + element.hashCode()
    }

    override fun plus(context: CoroutineContext): CoroutineContext = KotlinHelpers.plusContext(this, context)

    override fun toString(): String {
        val joined = this.fold("", ContextFolder.nameJoiner) as String

        return "[" + joined + "]"
    }
}

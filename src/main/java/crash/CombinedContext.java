/*
 * Holds a coroutine context as a chain of nodes, each pairing an older left context with one newer
 * element. Lookups walk the chain from newest to oldest, and removal rebuilds only the nodes it
 * must, reusing untouched parts.
 */
package crash;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

/**
 * A coroutine context of several elements: the context on the left with one more element on the
 * right. The element on the right is found first; fold goes from the left.
 */
public final class CombinedContext implements CoroutineContext {
	public final CoroutineContext left;
	public final CoroutineContext.Element element;

	public CombinedContext(CoroutineContext left, CoroutineContext.Element element) {
		this.left = left;
		this.element = element;
	}

	@Override
	public <E extends CoroutineContext.Element> E get(CoroutineContext.Key<E> key) {
		// A loop rather than recursion walks nested combined contexts, so the stack does not grow
		// with deep chains.
		CombinedContext current = this;
		while (true) {
			E found = current.element.get(key);
			if (found != null) {
				return found;
			}
			CoroutineContext next = current.left;
			if (next instanceof CombinedContext) {
				current = (CombinedContext) next;
			} else {
				return next.get(key);
			}
		}
	}

	@Override
	public <R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
		// The left part folds first, so for left (A, B) and element C the operation sees A, B,
		// then C.
		return operation.invoke(left.fold(initial, operation), element);
	}

	@Override
	public CoroutineContext plus(CoroutineContext context) {
		return CoroutineContext.DefaultImpls.plus(this, context);
	}

	@Override
	public CoroutineContext minusKey(CoroutineContext.Key<?> key) {
		if (element.get(key) != null) {
			return left;
		}
		CoroutineContext newLeft = left.minusKey(key);
		// An unchanged left means the key was absent, so this node is returned as it is.
		if (newLeft == left) {
			return this;
		}
		if (newLeft == EmptyCoroutineContext.INSTANCE) {
			// A single element is itself a context, so it needs no wrapping node.
			return element;
		}
		return new CombinedContext(newLeft, element);
	}

	@Override
	public String toString() {
		return "[" + fold("", (acc, e) -> acc.isEmpty() ? e.toString() : acc + ", " + e) + "]";
	}
}

package androidx.core.util;

/** Stand-in for androidx.core (Google's repository, not reached here): takes one value. */
public interface Consumer<T> {

	void accept(T t);
}

/*
 * Interface with a single method, dispose, which takes and returns nothing.
 */
package app.coroutine2;

public interface Disposable2 {
    void dispose();
}

/*
 * Holder that ProgressCallback kind 0 fills with a request's result.
 */
package app.asset;

public class ValueHolder extends Holder {
    public ValueHolder(Object obj) {
        super(obj);
    }
}

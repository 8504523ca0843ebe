/*
 * Abstract Widget subtype that adds nothing and cannot be instantiated directly.
 */
package app.core2;

public abstract class Label extends Widget {}

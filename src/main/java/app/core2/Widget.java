/*
 * Abstract Element subtype adding no members; Label extends it in turn.
 */
package app.core2;

public abstract class Widget extends Element {}

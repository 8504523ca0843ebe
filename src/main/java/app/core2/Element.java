/*
 * Abstract Node subtype sitting between Node and Widget in the widget hierarchy.
 */
package app.core2;

public abstract class Element extends Node {}

package util.concurrent;

/**
 * Base of the nodes of a concurrent list; subclasses add what a node carries.
 */
public class h_2 {
}

package model;

/**
 * How a resolver treats an asset id that it finds neither in its cache nor in its bank.
 */
public enum ResolvePolicy {
	/** The miss is logged and a placeholder stands in for the asset. */
	DEFAULT
}

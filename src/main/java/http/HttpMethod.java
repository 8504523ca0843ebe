package http;

/**
 * The method of an HTTP request; its name is the method that the request sends.
 */
public enum HttpMethod {
	GET,
	POST
}

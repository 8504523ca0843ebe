package app.async;

/**
 * A signal handed to a request, told once the request's reply arrived or that it failed.
 */
public interface SignalCallback extends Signal {
}

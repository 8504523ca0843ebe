package map;

/**
 * Receives what a load produced once it ends: the result, or the error that stopped it.
 */
public interface MapActions {

    void onResult(Object result);

    void onFailure(Exception error);
}

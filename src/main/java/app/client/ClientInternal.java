package app.client;

/**
 * The running client as the registry holds it: its inventory, with the cashier that purchases go
 * through.
 */
public abstract class ClientInternal extends ClientHolder {
}

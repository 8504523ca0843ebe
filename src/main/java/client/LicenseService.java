package client;

/**
 * The service that unlocks licensed maps, as the settings hold it: the client's
 * app.client.Inventory.
 */
public interface LicenseService {
}

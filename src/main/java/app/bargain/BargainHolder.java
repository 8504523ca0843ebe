package app.bargain;

import connection.Connection;

/**
 * What the bargain editor works against: the connection that product requests of the bargain are
 * sent over.
 */
public final class BargainHolder {
    public final Connection connection;

    public BargainHolder(Connection connection) {
        this.connection = connection;
    }
}

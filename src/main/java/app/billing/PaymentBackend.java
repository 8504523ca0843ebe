package app.billing;

import connection.Connection;

/**
 * The server side of the payment service: each purchase request goes over a connection of its
 * own.
 */
public interface PaymentBackend {
    Connection openConnection();
}

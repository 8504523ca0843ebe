/*
 * Network service named "sale" that sends sale requests over its SecureRequest connection.
 * sendSaleRequest writes opcode 13, the gateway, an optional user id, an optional locator, the
 * request payload and an extra string. It then ends the request with a DispatchingCallback of kind
 * 25, which decodes the reply for the callback. Exceptions while building the request go to the
 * callback's onFailure.
 */
package sale.request;

import app.account.UserId;

import batch.request.DispatchingCallback;

import app.callback.ErrorCallback;

import chat.UserManager;

import connection.Connection;

import app.rota.ServiceType;

import app.ids.Suid;

import app.keyexchange.SecureRequest;

import app.locale.LocaleCodec;

import app.network.BaseNetworkService;

import app.io.RequestWriter;

import app.async.DataCallback;

import purchase.Locator;

import app.purchase.Request;

public final class SaleRequest extends BaseNetworkService {
    public static final ServiceType SALE = new ServiceType("sale");
    /** The login that this service's sales are made under. */
    public final Login login = new Login(this);

    public SaleRequest(UserManager service, Connection connection) {
        super(service, connection);
    }

    @Override
    public final Connection getConnection() {
        // The inherited connection is cast to SecureRequest; any other connection type throws
        // ClassCastException here.
        return (SecureRequest) connection;
    }

    @Override
    public final String getName() {
        return "sale";
    }

    public final void sendSaleRequest(ErrorCallback callback, String gateway, UserId userId, Locator locator, Request payload, String extra) {
        SecureRequest adapter = (SecureRequest) connection;
        try {
            RequestWriter writer = adapter.beginStreamRequest();
            writer.writeByte((byte) 13);
            writer.writeString(gateway);
            // Optional values are written behind a presence flag; a present user id follows as a
            // block holding its Suid.
            if (userId != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                Suid.KEY.write(writer, (Suid) userId.value);
                writer.endBlock();
            }
            else {
                writer.writeBoolean(false);
            }
            // A present locator is written as a block with its locale and then its position as a
            // long.
            if (locator != null) {
                writer.writeBoolean(true);
                writer.beginBlock(1);
                LocaleCodec.CODEC.write(writer, locator.locale);
                writer.writeLong(locator.position);
                writer.endBlock();
            }
            else {
                writer.writeBoolean(false);
            }
            Request.FACTORY.write(writer, payload);
            writer.writeString(extra);
            // The callback must also be a DataCallback. Kind 25 makes the reply reader decode a
            // string, a Listing and a second string.
            writer.writeObject(new DispatchingCallback((DataCallback) callback, 25));
        } catch (Exception exc) {
            // The DataCallback cast sits inside this try, so a callback of the wrong type is
            // reported here through onFailure rather than thrown.
            callback.onFailure(exc);
        }
    }
}

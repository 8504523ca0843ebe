/*
 * Abstract BaseNetworkService subclass that shares one static "code" ServiceType; its constructor
 * passes null for both superclass arguments.
 */
package app.codec8;

import app.network.BaseNetworkService;
import app.rota.ServiceType;

public abstract class CodedRecord extends BaseNetworkService {
    public static final ServiceType code = new ServiceType("code");

    protected CodedRecord() {
        super(null, null);
    }
}

package app.net2;

import app.events.ByteSink;
import app.endpoint.Endpoint;

public abstract class EndpointBase implements ByteSink {
    public EndpointBase(Endpoint addr) {
        this.addr = addr;
    }

    public final Endpoint addr;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("0.0.0.0").append(':').append(addr);
        return sb.toString();
    }
}

package app.net2;

import app.events.ByteSink;
import net.address.PortAddress;

public abstract class EndpointBase implements ByteSink {
    public EndpointBase(PortAddress addr) {
        this.addr = addr;
    }

    public final PortAddress addr;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("0.0.0.0").append(':').append(addr);
        return sb.toString();
    }
}

package endpoint;

import app.vfs.ByteSource;
import net.dortavo.ByteStream;
import net.dortavo.StreamSource;
import net.dortavo.WebChannelStream;

/**
 * One server endpoint of a service: every stream opened here is a new connection to its url. The
 * method id tags the endpoint with the service call it serves; the idle timeout is how long, in
 * milliseconds, an unused connection to it may stay open.
 */
public class Endpoint implements StreamSource {
    public final String url;
    public long methodId;
    public long idleTimeout;

    public Endpoint(String url) {
        this.url = url;
    }

    public final void setMethodId(long methodId) {
        this.methodId = methodId;
    }

    public final void setIdleTimeout(long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    @Override
    public ByteSource openChunk(int chunk) {
        return openAt(chunk);
    }

    @Override
    public ByteStream openAt(int index) {
        return new WebChannelStream(url);
    }

    @Override
    public ByteStream openBetween(long start, long end) {
        return new WebChannelStream(url);
    }

    @Override
    public ByteStream open() {
        return new WebChannelStream(url);
    }

    @Override
    public String toString() {
        return url;
    }
}

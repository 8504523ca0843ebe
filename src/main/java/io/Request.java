package io;

import app.io.DataOutput;
import app.io.Encoder;

/**
 * A request that a service client opens (newRequest, openRequest): written with the tagged values
 * of TaggedWriter and handed over with send, together with the handler of the response. The
 * writers of the service connections (app.io.RequestWriter) are requests.
 */
public abstract class Request<H> extends Encoder<H> {

    public Request(DataOutput out) {
        super(out);
    }
}

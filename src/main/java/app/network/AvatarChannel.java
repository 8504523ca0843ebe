package app.network;

import avatarrpc.AvatarClient;

/**
 * The avatar service of the client: avatar requests (saving an assembly, unlocking a feature,
 * ...) are written on its client.
 */
public final class AvatarChannel {
    public final AvatarClient client;

    public AvatarChannel(AvatarClient client) {
        this.client = client;
    }
}

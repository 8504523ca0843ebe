/*
 * Gives a RemoteClient a fixed pair of codecs: the given Serializer writes outgoing data, and a
 * RatingAdapter built over that same Serializer with argument 1 reads incoming data.
 */
package app.order;

import app.asset.Serializer;
import app.callback.RemoteClient;
import app.rating.RatingAdapter;
import chat.UserManager;
import net.dortavo.StreamSourceAdapter;
import security.keys.SecretKey;

public final class FixedPresenter extends RemoteClient
{
    public final Serializer source;
    public final RatingAdapter fallbackSource;

    public FixedPresenter(StreamSourceAdapter stream, SecretKey sec, UserManager userManager, Serializer source)
    {
        super(stream, sec, userManager);
        this.source = source;
        // The wrapper is built once here, so every createDeserializer call returns this same
        // instance rather than a new one.
        this.fallbackSource = new RatingAdapter(source, 1);
    }

    @Override
    public final Serializer createDeserializer()
    {
        return fallbackSource;
    }

    @Override
    public final Serializer createSerializer()
    {
        return source;
    }
}

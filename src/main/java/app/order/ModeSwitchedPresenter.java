/*
 * Gives a RemoteClient codecs chosen by an integer mode, and sends one request that loads a user's
 * ballots. The constructor builds a left (reading) and a right (writing) wrapper over one base
 * Serializer. The two create methods then cast those wrappers back to the class that the matching
 * constructor branch built. loadUser writes its request fields in a fixed order and hands the
 * reply to a DispatchCallback.
 */
package app.order;

import app.account.UserId;
import app.asset.ProgressCallback;
import app.asset.Serializer;
import app.ids.Suid;
import app.io.RequestWriter;
import app.model2.DispatchCallback;
import app.callback.RemoteClient;
import app.ranges.EntrySerializer;
import app.rating.RatingAdapter;
import app.rating.RatingHolderAdapter;
import chat.UserManager;
import net.dortavo.StreamSourceAdapter;
import security.keys.SecretKey;

public final class ModeSwitchedPresenter extends RemoteClient
{
    public final Serializer baseSource;
    public final Serializer leftSource;
    public final Serializer rightSource;
    /**
     * Fixed at construction; the constructor and both create methods branch on it, so it must not
     * change after the wrappers are built.
     */
    public final int mode;

    public ModeSwitchedPresenter(StreamSourceAdapter stream, SecretKey sec, UserManager userManager,
                                 Serializer baseSource, int mode)
    {
        super(stream, sec, userManager);
        this.mode = mode;

        // Mode 0 has no case of its own and falls to default, so any value other than 1 or 2
        // builds a RatingHolderAdapter and a RatingAdapter, both with argument 0.
        switch (mode)
        {
            case 1:
                this.baseSource = baseSource;
                leftSource = new EntrySerializer(baseSource, 1);
                rightSource = new RatingAdapter(baseSource, 2);
                break;
            case 2:
                this.baseSource = baseSource;
                leftSource = new RatingHolderAdapter(baseSource, 2);
                rightSource = new RatingAdapter(baseSource, 3);
                break;
            default:
                this.baseSource = baseSource;
                leftSource = new RatingHolderAdapter(baseSource, 0);
                rightSource = new RatingAdapter(baseSource, 0);
                break;
        }
    }

    @Override
    public final Serializer createDeserializer()
    {
        // Each cast matches what the constructor built for that mode. For example, mode 7 took the
        // default branch there and gets a RatingHolderAdapter here, so the cast succeeds.
        switch (mode)
        {
            case 0:
                return (RatingHolderAdapter) leftSource;
            case 1:
                return (EntrySerializer) leftSource;
            default:
                return (RatingHolderAdapter) leftSource;
        }
    }

    @Override
    public final Serializer createSerializer()
    {
        // Every branch built a RatingAdapter for the right side, so all three cases return the
        // same object.
        switch (mode)
        {
            case 0:
                return (RatingAdapter) rightSource;
            case 1:
                return (RatingAdapter) rightSource;
            default:
                return (RatingAdapter) rightSource;
        }
    }

    /**
     * Asks for the user's ballots, at most limit of them, in the order of the batch request that
     * LoadCallback writes for the listed packs: a leading byte, the limit, the user's label block
     * and the retain flag. The store of the records (DispatchCallback 22), or the error, reaches
     * the callback.
     */
    public final void loadUser(ProgressCallback callback, long limit, UserId user, boolean retain)
    {
        try {
            RequestWriter writer = newRequest();
            writer.putByte((byte) 2);
            writer.writeLong(limit);
            // A presence flag comes before the optional block. A null user, or a user with a null
            // value, writes false and no block at all.
            if (user != null && user.value != null) {
                writer.putBoolean(true);
                writer.beginBlock(1);
                // The cast requires user.value to be a Suid. Any other type throws here, and the
                // catch below routes that to the callback.
                Suid.KEY.write(writer, (Suid) user.value);
                writer.endBlock();
            } else {
                writer.putBoolean(false);
            }
            writer.putBoolean(retain);
            // The retain flag goes both into the request and to the callback, so the reply
            // handling sees the same choice that was sent.
            writer.send(new DispatchCallback(22, this, callback, retain));
        } catch (Exception e) {
            callback.onFailure(e);
        }
    }
}

package app.task;

import app.asset.ProgressCallback;
import app.callback.ResultCallback;
import app.io.FlowControlReader;
import app.network.ServiceState;
import app.rpc.MapActions;
import app.screens.MeetupActions;

/**
 * A call bound to the objects it needs; kind picks the branch.
 * <ul>
 * <li>21: a state request held by the meetup gate while its link was closed; run sends it on the
 * link that is open now (first: the MeetupActions, second: the result callback).</li>
 * <li>24, 26: the reply to a language or playback request (first: the store's client, second: the
 * ProgressCallback), read as {@link app.reply.ChannelReply} reads it: 24 one entry, 26 a list.</li>
 * </ul>
 */
public final class BoundTask implements Runnable, MapActions {
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    public BoundTask(final int kind, final Object first, final Object second, final boolean flag) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21: {
                final MeetupActions actions = (MeetupActions) first;
                actions.requestState((ResultCallback) second, ((ServiceState) actions.gate.target).link.current());
                break;
            }
            default:
                break;
        }
    }

    /**
     * The reply to the request this task was sent with.
     */
    @Override
    public void onResponse(final FlowControlReader reader) {
        switch (kind) {
            case 24:
            case 26:
                // read as the cache's own store requests are: 24 the one entry of the key, 26 a list
                new app.reply.ChannelReply(kind, first, (ProgressCallback) second, flag).onResponse(reader);
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(final Exception error) {
        switch (kind) {
            case 24:
            case 26:
                ((ProgressCallback) second).onFailure(error);
                break;
            default:
                ((ResultCallback) second).onError(error);
                break;
        }
    }
}

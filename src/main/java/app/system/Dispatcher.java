package app.system;

import app.account.Account;
import app.account.UserId;
import app.achievements.AchievementData;
import app.achievements.ProgressItem;
import app.async.Callback;
import app.asset.Serializer;
import app.collect.ByteBuffer2;
import app.error.LevelError;
import app.ids.SmallInt;
import app.io.FlowControlReader;
import app.mark.MarkOperation;
import app.io.RequestWriter;
import app.rpc.MapActions;
import connection.ConnectionClient;
import player.resources.PlayerResources;
import security.keys.Permissions;

/**
 * Asks the mark service for the games listed under one award group and reads the reply into a
 * PlayerResources array for the handler: per game its progress item, its award entry, and the
 * accounts, permissions and clan accounts of its players, each keyed by user id.
 */
public final class Dispatcher implements MapActions {
    public final Callback handler;

    public Dispatcher(Callback handler) {
        this.handler = handler;
    }

    /**
     * Sends the request: the request code the caller gives, then the group, which is absent for
     * the entry shown before the group items. A failure while sending goes to the handler.
     */
    public static void post(Callback handler, MarkOperation service, int request, SmallInt group) {
        ConnectionClient client = service.getConnection();
        try {
            RequestWriter req = client.beginRequest();
            req.writeByte((byte) request);
            if (group != null) {
                req.writeBoolean(true);
                req.beginStruct(1);
                SmallInt.cacheKey.write(req, group);
                req.endStruct();
            } else {
                req.writeBoolean(false);
            }
            req.send(new Dispatcher(handler));
        } catch (Exception ex) {
            handler.onFailure(ex);
        }
    }

    /**
     * A leading true is followed by the count and the games in the sender's order; a false by the
     * error.
     */
    @Override
    public void onResponse(FlowControlReader in) {
        if (!in.readBoolean()) {
            this.handler.onFailure((Exception) LevelError.CODEC.readValue(in));
            return;
        }
        PlayerResources[] resources = new PlayerResources[in.readInt()];
        for (int i = 0; i < resources.length; i++) {
            ProgressItem progress = (ProgressItem) ProgressItem.CACHE.readValue(in);
            AchievementData award = (AchievementData) AchievementData.CACHE.readValue(in);
            ByteBuffer2 accounts = readMap(in, Account.CODEC);
            ByteBuffer2 permissions = readMap(in, Permissions.cache);
            ByteBuffer2 clans = readMap(in, Account.CODEC);
            resources[i] = new PlayerResources(progress, award, accounts, permissions, clans);
        }
        this.handler.onResult(resources);
    }

    @Override
    public void onError(Exception error) {
        this.handler.onFailure(error);
    }

    /** A count, then that many pairs of user id and value. */
    private static ByteBuffer2 readMap(FlowControlReader in, Serializer codec) {
        int size = in.readInt();
        ByteBuffer2 map = new ByteBuffer2(Math.max(size, 1));
        for (int i = 0; i < size; i++) {
            UserId user = (UserId) UserId.CODEC.readValue(in);
            map.put(user, codec.readValue(in));
        }
        return map;
    }
}

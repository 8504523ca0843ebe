/*
 * Chat room handle that forwards to a ChatModule and holds the room's identity value, its name,
 * two flags and the ChatSession built for it.
 */
package app.chat;

import app.behavior.ForwardingHandle;
import app.ids.Value;
import app.network.BaseNetworkService;

public final class ChatRoom extends ForwardingHandle {
    public final Value identity;
    public final String roomName;
    public final boolean privileged;
    public final boolean secure;
    public final ChatSession chatSession;

    @Override
    public final BaseNetworkService getView() {
        return (ChatModule) ((BaseNetworkService) this.delegate);
    }

    public ChatRoom(ChatModule chatModule, Value identity, String roomName, boolean isAdmin, boolean isPrivileged) {
        super(chatModule);
        this.identity = identity;
        this.roomName = roomName;
        // privileged takes isAdmin and secure takes isPrivileged. ChatSession.activate uses
        // privileged to decide on loading the user list, and secure to decide whether to read the
        // read-only flag from the account profile.
        this.privileged = isAdmin;
        this.secure = isPrivileged;
        // Created last, so the session is handed a room whose fields are all set.
        this.chatSession = new ChatSession(this);
    }
}

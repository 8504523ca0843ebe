package actor;

import app.codec4.IconRendFx;
import app.pixel.Canvas;
import util.compare.FieldMarker;
import game.assets.EffectManager;

/**
 * One alliance in a running game: the scenario's {@link Group} it stands for, how it is shown
 * ({@link Layout}) and its members. The member array is kept sorted by ascending actor id by
 * {@link Actor#setGroup}.
 * <p>
 * The group is read under several names (group, def, info, ref); {@link #initialize()} binds them
 * after the group was set or read.
 */
public final class Board extends Team implements FieldMarker, app.ids.Keyed {

    public Group group;
    public Group def;
    public Group info;
    public Group ref;
    public Layout layout;

    /**
     * Binds the names that refer to the same group.
     */
    public final void initialize() {
        this.def = this.group;
        this.info = this.group;
        this.ref = this.group;
    }

    /**
     * The key the game's list of alliances keeps this one under: the id of the group it stands
     * for, as the group itself gives it.
     */
    @Override
    public Object getValue() {
        return this.group.getValue();
    }

    /** As an entry of the game's keyed list of alliances: the same key as {@link #getValue()}. */
    @Override
    public Object getKey() {
        return getValue();
    }

    public final boolean contains(Actor actor) {
        for (Actor member : this.members) {
            if (member.equals(actor)) {
                return true;
            }
        }
        return false;
    }

    public final int getMemberCount() {
        return this.members.length;
    }

    public final int memberCount() {
        return this.members.length;
    }

    /**
     * The members that an AI plays for lack of a user: the places a joining user can take.
     */
    public final int getOpenSlots() {
        int count = 0;
        for (Actor member : this.members) {
            if (member.isIdleAi()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The members that spawn by themselves.
     */
    public final int makeLayoutNodes() {
        int count = 0;
        for (Actor member : this.members) {
            if (member.autoSpawn) {
                count++;
            }
        }
        return count;
    }

    /**
     * True once the alliance has members and every one of them has died: it is out and ranks by
     * its last death.
     */
    public final boolean isDefeated() {
        if (this.members.length == 0) {
            return false;
        }
        for (Actor member : this.members) {
            if (!member.hasDeathTime()) {
                return false;
            }
        }
        return true;
    }

    /**
     * True while a member is still alive, so the alliance takes a share of the score.
     */
    public final boolean isReady() {
        return !this.isDefeated();
    }

    public final boolean isBlocked() {
        return !this.isDefeated();
    }

    /**
     * The plain counts of all members together.
     */
    public final int rawCount() {
        int count = 0;
        for (Actor member : this.members) {
            count += member.plainCount;
        }
        return count;
    }

    public final int countA() {
        return this.rawCount();
    }

    /**
     * The debuff counts of all members together.
     */
    public final int weight() {
        int count = 0;
        for (Actor member : this.members) {
            count += member.debuffCount;
        }
        return count;
    }

    public final int countB() {
        return this.weight();
    }

    /**
     * The group's tint, or the first member's color where the group has none.
     */
    @Override
    public final int getTint() {
        if (this.group != null && this.group.tint != -1) {
            return this.group.tint;
        }
        return this.members.length > 0 ? this.members[0].argb() : -1;
    }

    public final int getColor() {
        return this.getTint();
    }

    /**
     * The layout's icon, or else the icon that the effects hold for the group.
     */
    public final Canvas getIcon(EffectManager effectManager) {
        if (this.layout != null && this.layout.icon != null) {
            return this.layout.icon;
        }
        IconRendFx fx = (IconRendFx) effectManager.groupTeamFx.order.get(this.group.id);
        return fx != null ? fx.icon : null;
    }
}

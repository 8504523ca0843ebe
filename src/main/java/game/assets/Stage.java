package game.assets;

import app.account.UserId;
import app.film.PictBase;
import game.mission.MissionDraft;

/**
 * The stage a campaign is being edited on: the draft mission it is worked on, with its owner,
 * name, description, icon and its index among the campaign's missions (-1 when it is none of
 * them).
 */
public final class Stage {
    public UserId owner;
    public String name;
    public String description;
    public PictBase icon;
    public int index;
    public MissionDraft mission;
}

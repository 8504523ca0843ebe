package game.assets;

import app.account.UserId;
import app.film.PictBase;
import game.mission.World;

/**
 * One mission of a campaign: who made it, its name, description and icon, its position in the
 * list, and the world it is played in.
 */
public final class Mission {
	public UserId owner;
	public String name;
	public String description;
	public PictBase icon;
	public int index;
	public World world;
}

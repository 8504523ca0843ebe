package game.assets;

import ai.TerrainSettings;
import app.account.UserId;
import app.film.PictBase;
import app.gui.column.Strings;
import app.model5.Model;
import game.Scenario;
import game.defaults.MapDefaults;
import meta.Kind;

/**
 * The header of a campaign: owner, title and description, its rule set, and the defaults that new
 * missions of the campaign copy.
 */
public final class CampaignInfo {
	public UserId owner;
	public String name;
	public String title;
	public String description;
	public PictBase icon;
	public int index;
	public Scenario scenario;
	public Strings strings;
	public Model model;
	public MapDefaults defaults;
	public TerrainSettings terrain;
	public Kind kind;
}

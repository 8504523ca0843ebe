package game.assets;

import app.account.UserId;
import app.model5.Model;

/**
 * The folder record of a campaign: the name, description, model and owner that the editor shows
 * for the campaign's folder, with the header that mirrors its name and description when it has one.
 */
public final class Folder {
	public String name;
	public String description;
	public Model model;
	public UserId owner;
	public Meta data;
}

package app.model;

/**
 * An optional feature of the app, such as a tool that a mod can supply. The feature interfaces
 * (app.feature) extend it and hold the feature's tagged value, by which its model is looked up.
 */
public interface Feature {
	/** Lets a limited player view all games, not only the viewable ones. */
	TaggedValue ALL_GAMES = new TaggedValue("AllGames[i18n]: All Games", 0);
}

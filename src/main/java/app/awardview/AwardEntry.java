package app.awardview;

/**
 * An award that can be given, as the add-award screen lists it once the awards have loaded.
 */
public final class AwardEntry {
}

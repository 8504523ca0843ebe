package app.ids;

/**
 * The levels of a rating table in their order, each known by its code and shown by its label.
 */
public interface LevelSource {

    SmallInt levelAt(int index);

    int levelCount();

    String labelOf(SmallInt levelKey);

} // interface LevelSource

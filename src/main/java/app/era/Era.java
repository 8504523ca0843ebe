package app.era;

/**
 * Era of a game; the game's settings hold a start and an end era, chosen by index from VALUES.
 */
public enum Era {
  ANCIENT,
  CLASSICAL,
  MEDIEVAL,
  RENAISSANCE,
  INDUSTRIAL,
  MODERN;

  public static final Era[] VALUES = values();
}

package app.rating;

/** One choice of a rating chooser: the value that it stands for and the key of its label. */
public final class RatingOption {
  public final Object value;
  public final String label;

  public RatingOption(Object value, String label) {
    this.value = value;
    this.label = label;
  }
}

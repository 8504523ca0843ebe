package common;

/**
 * Three values kept together, as one callback's target: each user casts each value to the type it
 * put there.
 */
public final class Triple {
  public final Object first;
  public final Object second;
  public final Object third;

  public Triple(Object first, Object second, Object third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }
}

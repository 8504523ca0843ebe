/*
 * Stores a set of cardinal directions as bits in one byte, where a direction whose index is i sets
 * bit i. parse builds the set from direction letters, contains tests single bits, and size and
 * getDirection walk CardinalDirection.ALL in order while shifting a mask, so they expect ALL[i] to
 * have index i. pickAlternative turns a rotation into a direction and falls back to a neighbour
 * when that direction is not in the set. equals and hashCode both depend only on the bits.
 */
package app.codec;

import app.error2.ArenaException;
import app.i18n.ActiveBundle;
import locale.AppLocale;
import text.markup.StringUtils;

public final class DirectionSet
{
  /**
   * Bit i is set when the direction with index i is present; a byte leaves room for at most eight
   * directions.
   */
  public byte bits;
  
  public DirectionSet()
  {
    super();
    bits=0;
  }
  
  public static DirectionSet parse(String directionStr)
  {
    DirectionSet dirSet = new DirectionSet();
    dirSet.bits = 0;
    // A null string gives the set holding only N, which is different from the empty set that an
    // empty string gives.
    if (directionStr == null)
    {
      CardinalDirection direction = CardinalDirection.N;
      if (direction != null)
      {
        int bitVal=(1<<direction.index);
        dirSet.bits=(byte)bitVal;
      }
    }
    else
    {
      for (int i=0;i<directionStr.length();i++)
      {
        char symbol = directionStr.charAt(i);
        CardinalDirection direction = null;
        // Letters match without regard to case, characters that match no direction symbol are
        // skipped, and a repeated letter sets the same bit again.
        symbol = StringUtils.toUpperChar(symbol);
        for (int ri=0;ri<CardinalDirection.ALL.length;ri++)
        {
          CardinalDirection curDirection=CardinalDirection.ALL[ri];
          if (curDirection.symbol == symbol)
          {
            direction = curDirection;
            break;
          }
        }
        if (direction != null)
        {
          int bitVal=(1<<direction.index);
          dirSet.bits |= (byte)bitVal;
        }
      }
    }
    return dirSet;
  }
  
  /**
   * Returns the n-th direction in the set, counted in ALL order; with bits 1 and 3 set, index 0
   * gives ALL[1] and index 1 gives ALL[3]. An index that is negative or not below size() gives
   * null.
   */
  public CardinalDirection getDirection(int directionIndex)
  {
    byte bitVal=1;
    for (int di=0;di<CardinalDirection.ALL.length;di++)
    {
      CardinalDirection curDirection=CardinalDirection.ALL[di];
      if ((bits&bitVal)!=0)
      {
        if (directionIndex==0)
          return curDirection;
        directionIndex--;
      }
      bitVal<<=1;
    }
    return null;
  }
  
  /**
   * Counts the set bits among the first ALL.length positions.
   */
  public int size()
  {
    byte bitVal=1;
    int directionCount=0;
    for (int di=0;di<CardinalDirection.ALL.length;di++)
    {
      if ((bits&bitVal)!=0)
        directionCount++;
      bitVal<<=1;
    }
    return directionCount;
  }
  
  /**
   * Returns the requested direction if it is in the set; otherwise it tries the two perpendicular
   * directions in a fixed order and then returns the opposite direction without checking it. For
   * example, index 0 tries E, then W, and otherwise returns S even when S is not in the set.
   */
  public CardinalDirection pickAlternative(int rotation)
  {
    CardinalDirection reqDirection = CardinalDirection.fromAngle(rotation);
    if (contains(reqDirection))
      return reqDirection;
    switch(reqDirection.index)
    {
      case 0:
      {
        CardinalDirection pickDir1=CardinalDirection.E;
        if (contains(pickDir1))
          return pickDir1;
        CardinalDirection pickDir2=CardinalDirection.W;
        if (contains(pickDir2))
          return pickDir2;
        return CardinalDirection.S;
      }
      case 1:
      {
        CardinalDirection pickDir1=CardinalDirection.S;
        if (contains(pickDir1))
          return pickDir1;
        CardinalDirection pickDir2=CardinalDirection.N;
        if (contains(pickDir2))
          return pickDir2;
        return CardinalDirection.W;
      }
      case 2:
      {
        CardinalDirection pickDir1=CardinalDirection.W;
        if (contains(pickDir1))
          return pickDir1;
        CardinalDirection pickDir2=CardinalDirection.E;
        if (contains(pickDir2))
          return pickDir2;
        return CardinalDirection.N;
      }
      case 3:
      {
        CardinalDirection pickDir1=CardinalDirection.N;
        if (contains(pickDir1))
          return pickDir1;
        CardinalDirection pickDir2=CardinalDirection.S;
        if (contains(pickDir2))
          return pickDir2;
        return CardinalDirection.E;
      }
      default:
      {
        throw new ArenaException("Rot not implemented: "+reqDirection, 0);
      }
    }
  }
  
  /**
   * Returns false for a null direction instead of throwing.
   */
  public boolean contains(CardinalDirection direction)
  {
    boolean matches = false;
    if (direction != null)
    {
      byte flag=(byte)(1<<direction.index);
      matches = (bits & flag) != 0;
    }
    return matches;
  }

  /**
   * Two sets are equal exactly when their bytes are equal, which matches hashCode returning the
   * byte.
   */
  @Override
  public boolean equals(Object o)
  {
    if (!(o instanceof DirectionSet))
      return false;
    DirectionSet other=(DirectionSet)o;
    if (bits != other.bits)
      return false;
    return true;
  }

  @Override
  public int hashCode()
  {
    return bits;
  }

  /**
   * Joins the translated descriptions for the current locale without separators. getDirection
   * cannot return null here because di stays below size().
   */
  @Override
  public String toString()
  {
    String directionText="";
    AppLocale locale=AppLocale.getCurrent();
    for (int di=0;di<size();di++)
    {
      StringBuilder builder=new StringBuilder().append(directionText);
      CardinalDirection direction=getDirection(di);
      directionText=builder.append(ActiveBundle.current.translate(direction.description, locale)).toString();
    }
    return directionText;
  }
}

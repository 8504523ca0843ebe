/*
 * Groups award prizes under an id; the Awards prize lists hold these groups.
 */
package app.codec7;

import app.codec6.TypeCodec;
import app.collect.ObjectList;

public final class AwardGroup {
  
  public static final TypeCodec FACTORY = new TypeCodec( 26 );
  
  public long id;
  public ObjectList awards;
}

/*
 * Implements several orderings in one Comparator, chosen by mode. source holds whatever each
 * ordering consults: a ChildComparator for mode 0, a map to Points for mode 1, a GroupBuilder for
 * mode 2, and an EntryStore for any other mode. The no-argument constructor selects mode 0 with a
 * null source, so source must be assigned before compare runs.
 */
package app.model4;

import app.achievements.AchievementData;
import app.achievements.PlayerStat;
import app.collect.ByteBuffer2;
import app.geometry2.Point;
import app.ids.EntryStore;
import app.report.GroupBuilder;
import app.report.ReasonType;
import app.report.ReportGroup;
import app.error2.ArenaException;
import java.util.Comparator;
import widget.Element;

public final class SortComparator implements Comparator { public final int mode;

  private static final int SOURCE_BEFORE_TARGET = -1;
  private static final int EQUIVALENT = 0;
  private static final int TARGET_BEFORE_SOURCE = 1;

  public Object source;

  @Override public final int compare(Object o1, Object o2) {
    int order;
    switch (mode) {
             case 0: {
        ChildComparator instance = (ChildComparator)source;
        Element element = (Element)o1;
        Element element1 = (Element)o2;
        // The delegate's result is mapped by ordinal: 0 sorts o1 first, 1 sorts o2 first, and 2 is
        // a tie; any other ordinal throws.
        switch (instance.compare(element, element1).ordinal()) {
          case 0:
            order = SOURCE_BEFORE_TARGET;
            break;
          case 1:
            order = TARGET_BEFORE_SOURCE;
            break;
          case 2:
            order = EQUIVALENT;
            break;
          default:
            throw new ArenaException("Order not implemented.", 0);
        }
      }
      break;
          case 1: {
        ByteBuffer2 map = (ByteBuffer2) source;
        // Both objects must map to a Point. The smaller x sorts first, so x values 3 and 7 give
        // -1.
        int order1 = ((Point)map.get(o1)).x;
        int order2 = ((Point)map.get(o2)).x;
        order = Integer.compare(order1, order2);
      }
      break;
          case 2: {
        ReportGroup treeOne = (ReportGroup) o1;
        ReportGroup treeTwo = (ReportGroup) o2;
        ReasonType rank = treeOne.type;

        // Groups of different types order by type ordinal, lower first; levels are compared only
        // when the types are equal.
        if (rank != treeTwo.type) {
          order = (rank.ordinal() < treeTwo.type.ordinal()) ? SOURCE_BEFORE_TARGET : TARGET_BEFORE_SOURCE;
        }
        else {
          GroupBuilder driver = (GroupBuilder)source;
          int message1 = treeOne.computeLevel(driver);
          int message2 = treeTwo.computeLevel(driver);
          if (message1 == message2) {
            order = EQUIVALENT;
          }
          else {
            // The higher level sorts first: levels 5 and 2 give -1.
            order = (message1 > message2)  ? SOURCE_BEFORE_TARGET : TARGET_BEFORE_SOURCE;
          }
        }
      }
      break;
          default: {
        PlayerStat comparison1 = (PlayerStat) o1;
        PlayerStat comparison2 = (PlayerStat) o2;
        EntryStore store = (EntryStore) this.source;
        // A null stat yields a null entry, so it sorts like a stat whose entry is not found, after
        // every present entry.
        AchievementData initial = (comparison1 != null) ?
            (AchievementData) store.
            findById(comparison1.type) :
              null;
        AchievementData source = (comparison2 != null) ?
            (AchievementData) store.
            findById(comparison2.type) :
              null;
          if (initial != null) {
            // Later times sort first; a missing entry sorts last.
            order = ( (source == null) || (initial.time > source.time) ) ?
                SOURCE_BEFORE_TARGET :
                (initial.time < source.time) ? TARGET_BEFORE_SOURCE : EQUIVALENT;
          }
          else {
            // Two missing entries tie.
            order = (source != null) ?
                TARGET_BEFORE_SOURCE : EQUIVALENT;
          }
       }
      }
      return order;
    }

  public SortComparator() { mode = 0; }
  public SortComparator(Object source, int mode) {
    this.mode = mode;
    this.source = source;
  }
}

package util.pairs;

import app.backend.BackendRegistry;
import app.collect.CountMap;
import app.collect.ListWrapper;
import app.collect.NodeGroup;
import app.collect.ObjectList;
import app.collect.ScoredList;
import app.geometry2.Point;
import app.geometry2.Size;
import app.math.MathUtil;
import galvorio.VectorPath;

import java.util.Arrays;

public final class CrossingCounter {

  public BackendRegistry graph;
  public NodeGroup assignment;
  public NodeGroup reverseAssignment;
  public NodeGroup costMap;
  public Size order;

  /**
   * Count the number of crossing entries between two spans.
   */
  public static int crossCount(TripleStore left, TripleStore right) {
    TripleStore result = new TripleStore(left.first.size);
    ObjectList items = left.first;

    // Keeps the left items that are the first item of at least one pair in right.third.
    for (int i = 0; i < items.size; ++i) {
      Object state = items.get(i);

      for (int j = 0; j < right.third.size; ++j) {
        if (state.equals(((Pair) right.third.get(j)).first)) {
          result.first.add(state);
          break;
        }
      }
    }

    // Sorts the pairs before counting, so right.third is reordered in place.
    right.third.sort(new ScoredList(result, right));
    int count = 1;

    // Rounds leaf count up to a power of two: 5 gives 8 leaves in a 15-node tree.
    while (count < right.first.size) {
      count *= 2;
    }

    // tree over positions in right.first; each entry adds the earlier entries placed to its right
    int[] array = new int[2 * count - 1];
    int offset = count - 1;
    Arrays.fill(array, 0);
    int crossCount = 0;
    ObjectList pairs = right.third;

    for (int i = 0; i < pairs.size; ++i) {
      // If a pair's second item is missing, indexOf is expected to return -1 and the index lands
      // on the wrong node.
      int index = offset + right.first.indexOf(((Pair) pairs.get(i)).second, false);
      ++array[index];

      while (index > 0) {
        // Odd nodes are left children; their right sibling holds earlier entries at higher
        // positions.
        if ((index & 1) != 0) {
          crossCount += array[index + 1];
        }

        index = (index - 1) / 2;
        ++array[index];
      }
    }

    return crossCount;
  }

  /**
   * Builds a new map holding each node's point passed through {@code Point.X_FACTORY}.
   */
  public static NodeGroup remapWeights(BackendRegistry graph, NodeGroup assignment) {
    // Capacity is taken from the assignment; every node in graph.payload must have a point there.
    NodeGroup map = new NodeGroup(assignment.capacity);
    ObjectList nodes = ((ListWrapper) graph.payload).list;

    for (int i = 0; i < nodes.size; ++i) {
      Object state = nodes.get(i);
      map.put(state, (Point) Point.X_FACTORY.copyOf((Point) assignment.get(state)));
    }

    return map;
  }

  /**
   * Collects the entries of the first list that are no pair's second item,
   * sorted by how often each is a pair's first item.
   */
  public static TripleStore buildGroups(ObjectList first, ObjectList second) {
    TripleStore store = new TripleStore(first.size);

    for (int i = 0; i < first.size; ++i) {
      Object astate = first.get(i);
      boolean found = false;

      for (int j = 0; j < second.size; ++j) {
        if (astate.equals(((Pair) second.get(j)).second)) {
          found = true;
          break;
        }
      }

      if (!found) {
        store.first.add(astate);
      }
    }

    CountMap map = new CountMap(8);

    for (int i = 0; i < store.first.size; ++i) {
      Object astate = store.first.get(i);
      int count = 0;

      for (int j = 0; j < second.size; ++j) {
        if (astate.equals(((Pair) second.get(j)).first)) {
          ++count;
        }
      }

      map.put(astate, count);
    }

    // Mode 0 puts the entries that are most often a pair's first item first.
    store.first.sort(new ScoreComparator(map, 0));
    return store;
  }

  /**
   * Returns the number of crossing entries of a path.
   */
  public static int totalCrossings(VectorPath path) {
    int count = 0;

    // Adds the crossings of each adjacent segment pair; fewer than two segments gives 0.
    for (int i = 0, j = path.segments.size - 1; i < j; ++i) {
      count += crossCount(
          (TripleStore) path.segments.get(i),
          (TripleStore) path.segments.get(i + 1)
      );
    }

    return count;
  }

  /**
   * Sums the cost of every pair in the graph under the given assignment.
   */
  public static int totalCost(BackendRegistry graph, NodeGroup assignment) {
    int total = 0;
    ObjectList edges = ((ListWrapper) graph.extra).list;

    for (int i = 0; i < edges.size; ++i) {
      Pair state = (Pair) edges.get(i);
      Point left = (Point) assignment.get(state.first);
      Point right = (Point) assignment.get(state.second);
      // The squared distance is narrowed to int, so large distances or totals can overflow.
      total += (int) MathUtil.toLong(right.distanceSquared(left.x, left.y));

      // Pairs differing in both x and y are charged their squared distance again at 100 times the
      // weight.
      if (right.x != left.x && right.y != left.y) {
        total += (int) MathUtil.toLong(right.distanceSquared(left.x, left.y)) * 100;
      }
    }

    return total;
  }
}

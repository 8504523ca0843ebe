/*
 * Holds a polygon as an ordered vertex list with cached bounds and an orientation flag. It serves
 * that list through PathBase's indexed point and phase protocol by repeating the last point first
 * and the first two points last. union intersects every edge pair of two polygons and builds an
 * undirected graph of vertices and crossing points. It then merges near-coincident nodes and walks
 * the graph from the node nearest the shared bounding-box corner, writing the route into a
 * VectorPath. Without crossings it falls back to a containment test or a CompositePath. setBounds
 * must run after the points change, since it refreshes both the bounds and counterClockwise, which
 * union and isClosedAt read.
 */
package app.geometry;

import app.collect.IntArray;
import app.collect.IntObjectMap;
import app.collect.ObjectList;
import app.crash.Diagnostics;
import app.math.MathUtil;
import app.math.Vector2;
import app.state4.Phase;
import galvorio.VectorPath;
import com.badlogic.gdx.math.MathUtils;

/**
 * Planar polygon.
 */
public abstract class Polygon extends PathBase {

   /**
    * Shared result for unions where either polygon has fewer than three points.
    */
   public static final EmptyShape EMPTY = new EmptyShape(0);

   /**
    * Vertices in order, edge i running from point i to point (i + 1) % size.
    */
   public final ObjectList points;
   /**
    * Set by setBounds from the sign of computeArea, with a zero area counting as counterClockwise;
    * union may flip it to true while reversing the points.
    */
   public boolean counterClockwise;

   public float minX;
   public float minY;
   public float maxX;
   public float maxY;

   public Polygon (int initialSize) { this.points = new ObjectList(initialSize, true); }

   /**
    * Top maps to minY and bottom to maxY, so y grows from top to bottom in these accessors.
    */
   @Override public final float getTop () { return minY; }
   @Override public final float getBottom () { return maxY; }
   @Override public final float getRight () { return maxX; }
   @Override public final float getLeft () { return minX; }

   @Override
   public final int getSize () {
      // Repeating the last point first and the first two points last turns n points into n + 3
      // indices, so 4 points give 7. Fewer than two points give an empty path.
      return points.size < 2 ? 0 : points.size + 3;
   }

   @Override
   public final boolean isClosedAt (int index) {
      // Ignores index: every point reports the same value, driven only by orientation.
      return !counterClockwise; // Only true when the polygon is clockwise
   }

   @Override
   public final PathBase union (PathBase shape) { // FIXME test against non-convex polys
      // Composite shapes handle the union themselves, with this polygon as the argument.
      if (shape instanceof CompositePath) {
         return shape.union(this);
      }

      // Polygon A
      if (points.size < 3) {
         return EMPTY;
      }

      Polygon polyA = this;

      // Polygon B
      Polygon polyB = (Polygon) shape;
      if (polyB.points.size < 3) {
         return EMPTY;
      }

      // Both polygons are brought to counterClockwise in place by reversing their point lists, so
      // the argument is mutated too.
      if (polyB.counterClockwise != true) {
         polyB.points.reverse();
         polyB.counterClockwise = true;
      }

      if (polyA.counterClockwise != true) {
         polyA.points.reverse();
         polyA.counterClockwise = true;
      }

      // Only a capacity hint: 20 x 30 vertices gives 600 / 100 = 6, which MathUtil.clamp raises to
      // 16.
      int initialSize = MathUtil.clamp(
         polyA.points.size * polyB.points.size / 100,
         16, 64);

      // Each map links an edge index of A or B to the cutList indices of the crossings found on
      // that edge.
      IntObjectMap collisionA = new IntObjectMap(initialSize), collisionB = new IntObjectMap(initialSize);
      ObjectList cutList = new ObjectList(initialSize, true);

      // Find intersections between all segments of A and B
      for (int i = 0, s = polyA.points.size; i < s; i++) {
         Vector2 as0 = polyA.getPoint(i), as1 = polyA.getPoint((i + 1) % s);

         for (int j = 0, t = polyB.points.size; j < t; j++) {
            Vector2 bs0 = polyB.getPoint(j), bs1 = polyB.getPoint((j + 1) % t);

            float dxA = as1.x - as0.x, dyA = as1.y - as0.y;
            float dxB = bs1.x - bs0.x, dyB = bs1.y - bs0.y;
            // Cross product of the edge directions. For parallel or collinear edges it is zero, so
            // the divisions give infinity or NaN and the range test below rejects them.
            float denominator = dxA * dyB + -dxB * dyA;
            float offsetX = as0.x - bs0.x, offsetY = as0.y - bs0.y;
            // Parametric positions of the crossing along segment B and segment A
            float tB = (dxA * offsetY + -dyA * offsetX) / denominator;
            float tA = (dxB * offsetY - dyB * offsetX) / denominator;
            // Example: A runs (0,0) to (2,0) and B runs (1,-1) to (1,1), giving denominator 4,
            // offset (-1,1), tB = tA = 0.5 and the cut (1,0). The bounds are inclusive, so a
            // shared vertex adds a cut for each pair of edges meeting there.
            if (tB >= 0.0f && tB <= 1.0f && tA >= 0.0f && tA <= 1.0f) {
               cutList.add(new Vector2(dxA * tA + as0.x, tA * dyA + as0.y));

               IntArray list = (IntArray) collisionA.get(i);
               if (list == null) {
                  collisionA.put(i, list = new IntArray(1));
               }
               // The same cut index is recorded for both edges, so the crossing becomes one node
               // shared by both outlines.
               list.add(cutList.size - 1);

               list = (IntArray) collisionB.get(j);
               if (list == null) {
                  collisionB.put(j, list = new IntArray(1));
               }
               list.add(cutList.size - 1);
            }
         }
      }

      if (cutList.size > 0) {
         try {
            // Add the two polygons and cut points as a set of nodes
            ObjectList nodes = new ObjectList(cutList.size + (polyA.points.size + polyB.points.size), true);

            for (int i = 0; i < polyA.points.size; i++) nodes.add(new GraphNode(polyA.getPoint(i)));
            for (int i = 0; i < polyB.points.size; i++) nodes.add(new GraphNode(polyB.getPoint(i)));
            for (int i = 0; i < cutList.size; i++) nodes.add(new GraphNode((Vector2) cutList.get(i)));

            // Polygon A: Insert cut points
            for (int i = 0; i < polyA.points.size; i++) {
               GraphNode node = (GraphNode) nodes.get(i);

               // Insert the cut points in the polygons
               IntArray list = (IntArray) collisionA.get(i);
               while (list != null && list.size > 0) {
                  // Select the closest cut point to the edge vertex
                  int i1 = -1;
                  float distSq = Float.MAX_VALUE;
                  for (int j = 0; j < list.size; j++) {
                     int it = list.get(j);
                     Vector2 cut = (Vector2) cutList.get(it);
                     float dist = node.position.squaredDistanceTo(cut.x, cut.y);
                     if (dist < distSq) {
                        distSq = dist;
                        i1 = it;
                     }
                  }

                  // Update the node
                  GraphNode intersection = (GraphNode) nodes.get(i1 + (polyA.points.size + polyB.points.size));
                  node.neighbors.add(intersection);
                  intersection.neighbors.add(node);

                  list.removeValue(i1);
                  node = intersection;
               }

               // Ties the end of the chain to the next vertex, with the modulo wrapping the last
               // edge back to vertex 0.
               GraphNode next = (GraphNode) nodes.get((i + 1) % polyA.points.size);
               node.neighbors.add(next);
               next.neighbors.add(node);
            }

            // Polygon B: Insert cut points
            for (int i = 0; i < polyB.points.size; i++) {
               // B's vertices start after A's nA entries in nodes.
               GraphNode node = (GraphNode) nodes.get(i + polyA.points.size);

               // Insert the cut points in the polygons
               IntArray list = (IntArray) collisionB.get(i);
               while (list != null && list.size > 0) {
                  // Select the closest intersection point to the edge vertex
                  int i1 = -1;
                  float distSq = Float.MAX_VALUE;
                  for (int j = 0; j < list.size; j++) {
                     int it = list.get(j);
                     Vector2 cut = (Vector2) cutList.get(it);
                     float dist = node.position.squaredDistanceTo(cut.x, cut.y);
                     if (dist < distSq) {
                        i1 = it;
                        distSq = dist;
                     }
                  }

                  // Update the node
                  GraphNode intersection = (GraphNode) nodes.get(i1 + (polyA.points.size + polyB.points.size));
                  node.neighbors.add(intersection);
                  intersection.neighbors.add(node);

                  list.removeValue(i1);
                  node = intersection;
               }

               GraphNode next = (GraphNode) nodes.get(polyA.points.size + (i + 1) % polyB.points.size);
               node.neighbors.add(next);
               next.neighbors.add(node);
            }

            // Remove duplicate nodes (a small epsilon is needed due to floating point precision errors)
            float width = maxX - minX, height = maxY - minY;
            // The tolerance is 0.1% of the smaller side of this polygon's bounds, compared against
            // squared distances; a 200 x 100 box gives 0.1.
            float epsilon = (width <= height ? width : height) * 0.001f;
            boolean removed;
            do {
               removed = false;

               // Start over as soon as a node had neighbors merged into it
               for (int i = nodes.size - 1; i >= 0 && !removed; i--) {
                  GraphNode nodeA = (GraphNode) nodes.get(i);
                  for (int j = nodeA.neighbors.size - 1; j >= 0; j--) {
                     GraphNode nodeB = (GraphNode) nodeA.neighbors.get(j);
                     if (nodeB.position.squaredDistanceTo(nodeA.position.x, nodeA.position.y) <= epsilon) {
                        // Folds nodeB into nodeA: nodeB leaves nodes, and each of its other
                        // neighbors is relinked to nodeA unless already linked, so no edge is
                        // duplicated.
                        nodes.removeValue(nodeB, false);
                        nodeA.neighbors.removeValue(nodeB, false);
                        nodeB.neighbors.removeValue(nodeA, false);

                        // Reallocate neighbors
                        for (int p = 0; p < nodeB.neighbors.size; p++) {
                           GraphNode neighbor = (GraphNode) nodeB.neighbors.get(p);
                           neighbor.neighbors.removeValue(nodeB, false);

                           if (!neighbor.neighbors.contains(nodeA, false)) {
                              nodeA.neighbors.add(neighbor);
                              neighbor.neighbors.add(nodeA);
                           }
                        }

                        removed = true;
                     }
                  }
               }
            }
            while (removed);

            // Look for the initial node of the corresponding composite polygon
            float cursorX = minX <= polyB.minX ? minX : polyB.minX;
            float cursorY = minY <= polyB.minY ? minY : polyB.minY;

            GraphNode lookUpLeftmost;
            float minDist;
            lookUpLeftmost = null;
            minDist = Float.MAX_VALUE;
            for (int i = 0; i < nodes.size; i++) {
               float dist = ((GraphNode) nodes.get(i)).position.squaredDistanceTo(cursorX, cursorY);
               if (dist < minDist) {
                  lookUpLeftmost = (GraphNode) nodes.get(i);
                  minDist = dist;
               }
            }

            GraphNode lookUpInitial;
            lookUpInitial = lookUpLeftmost;

            // Iterate from the initial node to build the fused polygon
            VectorPath path;
            path = new VectorPath(nodes.size, 1);

            // Initial heading in degrees: towards the corner, or 225 degrees when the node lies on it
            float angleS0S1;
            // The heading is kept in degrees within [0, 360). At the start it points from the node
            // to the corner, or is 225 when the node lies within 0.001 squared distance of it.
            if (lookUpInitial.position.squaredDistanceTo(cursorX, cursorY) < 0.001f) {
               angleS0S1 = 225.0f;
            }
            else {
               Vector2 p0 = lookUpInitial.position;
               angleS0S1 = MathUtil.atan2(cursorY - p0.y, cursorX - p0.x) * MathUtils.radiansToDegrees; // radians to degrees
               if (angleS0S1 < 0.0f) {
                  angleS0S1 += 360.0f;
               }
            }

            GraphNode lookUpNext;
            lookUpNext = lookUpInitial;

            while (true) {
               GraphNode lookUpCurrent = lookUpNext;
               ObjectList neighbors = lookUpCurrent.neighbors;
               Vector2 position = lookUpCurrent.position;

               // Include vertex
               path.lineTo(position);

               // Search for the next node that is not already visited (index < 0)
               float maxAngleDiff = Float.MIN_VALUE;
               lookUpNext = null;
               for (int i = 0; i < neighbors.size; i++) {
                  GraphNode neighbor = (GraphNode) neighbors.get(i);
                  // A node counts as unvisited while its index is negative; visited nodes hold the
                  // segment count from when they were chosen.
                  if (neighbor.index < 0) {
                     Vector2 p1 = neighbor.position;
                     float angleP0P1 = MathUtil.atan2(p1.y - position.y, p1.x - position.x) * MathUtils.radiansToDegrees;
                     if (angleP0P1 < 0.0f) {
                        angleP0P1 += 360.0f;
                     }

                     // Takes the neighbor with the largest heading minus direction, wrapped into
                     // [0, 360). With heading 180 and neighbors at 90 and 270, the values are 90
                     // and 270 (-90 + 360), so the neighbor at 270 wins.
                     float angleDiff = angleS0S1 - angleP0P1;
                     if (angleDiff < 0.0f) {
                        angleDiff += 360.0f;
                     }
                     if (angleDiff > maxAngleDiff) {
                        maxAngleDiff = angleDiff;
                        lookUpNext = neighbor;
                     }
                  }
               }

               // When every neighbor is visited, the one marked earliest is taken. A node without
               // neighbors leaves lookUpNext null, so the next access throws and control lands in
               // the catch.
               if (lookUpNext == null) {
                  // All neighbors were visited: take the one visited first
                  int firstVisit = Integer.MAX_VALUE;
                  for (int i = 0; i < neighbors.size; i++) {
                     GraphNode neighbor = (GraphNode) neighbors.get(i);
                     if (neighbor.index < firstVisit) {
                        lookUpNext = neighbor;
                        firstVisit = neighbor.index;
                     }
                  }
               }

               // Update direction
               if (!lookUpNext.position.equals(position)) {
                  Vector2 p0 = lookUpNext.position;
                  angleS0S1 = MathUtil.atan2(position.y - p0.y, position.x - p0.x) * MathUtils.radiansToDegrees;
                  if (angleS0S1 < 0.0f) {
                     angleS0S1 += 360.0f;
                  }
               }

               // Mark the node as visited
               lookUpNext.index = path.segments.size;
               // The loop exits only here, when the walk selects the start node again, or through
               // an exception.
               if (lookUpNext == lookUpInitial) {
                  return path.computeBounds();
               }
            }
         }
         catch (Exception e) {
            Diagnostics.logSevere("Error fusing polygons (maybe one polygon has self-overlapping points?).", e);
            return CompositePath.of(polyA, polyB);
         }
      }

      // Check for complete collision
      if (polyA.contains(polyB.getPoint(0))) {
         return polyA;
      }
      if (polyB.contains(polyA.getPoint(0))) {
         return polyB;
      }

      // Combine two polygons
      return CompositePath.of(polyA, polyB);
   }

   @Override
   public final Vector2 pointAt (int index) {
      // Index 0 is the last point, 1..n follow in order, and n+1 and n+2 wrap to points 0 and 1.
      // With 4 points, indices 0..6 give p3, p0, p1, p2, p3, p0, p1.
      return index == 0
         ? (Vector2) points.get(points.size - 1) // closing point
         : index > points.size
         ? (Vector2) points.get(index - 1 - points.size) // opening points
         : (Vector2) points.get(index - 1); // common transit points
   }

   @Override
   public SegmentSource getBoundsSegments () {
      return getSegments();
   }

   @Override
   public final Phase tangentAt (int index) {
      // Follows pointAt's indexing: 0 is INI_BEGIN, 1 is INI, 2 through n+1 are MID and n+2 is
      // END.
      return index == 0
         ? Phase.INI_BEGIN // closing point
         : index > points.size
         ? (index - 1 - points.size == 0 ? Phase.MID : Phase.END) // opening points
         : (index == 1 ? Phase.INI : Phase.MID); // common transit points
   }

   public final Vector2 getPoint (int i) {
      return (Vector2) points.get(i);
   }

   public final boolean contains (Vector2 point) {
      float pX = point.x, pY = point.y;

      boolean oddTransitions = false;
      int s = points.size;
      // Even-odd ray cast toward +x: each edge straddling pY whose crossing lies right of the
      // point flips the result. For the unit square and (0.5, 0.5), only the edge at x = 1 flips
      // it, giving true.
      for (int i = 0, j = s - 1; i < s; j = i++) {
         float xi = getPoint(i).x, yi = getPoint(i).y;
         float xj = getPoint(j).x, yj = getPoint(j).y;
         if ((yi > pY) != (yj > pY) && (yj == yi || pX < (xj - xi) * (pY - yi) / (yj - yi) + xi)) {
            oddTransitions = !oddTransitions;
         }
      }
      return oddTransitions;
   }

   /**
    * Parameters arrive as minX, maxX, minY, maxY, unlike the field order. Orientation is
    * recomputed here as well.
    */
   public final void setBounds (float minX, float maxX, float minY, float maxY) {
      this.minX = minX;
      this.minY = minY;
      this.maxX = maxX;
      this.maxY = maxY;

      // Compute if orientation is counter clockwise
      counterClockwise = computeArea() >= 0.0f;
   }

   /**
    * Signed area: for the unit square (0,0), (1,0), (1,1), (0,1) the terms are 0 + 1 + 1 + 0,
    * halved to 1. Reversing the points flips the sign.
    */
   public final float computeArea () { // Shoelace formula
      float area = 0.0f;
      int s = points.size;
      for (int i = 0; i < s; i++) {
         area += getPoint(i).x * getPoint((i + 1) % s).y - getPoint(i).y * getPoint((i + 1) % s).x;
      }

      return area * 0.5f;
   }

   /**
    * Uses the given list itself as points, so later changes to that list show up here.
    */
   public Polygon (ObjectList points) { this.points = points; }
}

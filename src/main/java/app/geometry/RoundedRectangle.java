/*
 * Approximates a rounded rectangle as a Polygon whose points trace four quarter-circle arcs, each
 * corner holding points.size / 4 of them. createRoundedRect allocates the point objects once, and
 * updateRoundedRect rewrites them in place and refreshes bounds through setBounds. getSegments
 * builds a SimplePath of triangles on first use, fanning the rim onto four inner corners, and
 * caches it. Later updates only move that cache's inner-corner vectors and reset its bounds.
 */
package app.geometry;

import app.math.Vector2;
import app.calendar.TaskHolder;
import app.error2.ArenaException;

public final class RoundedRectangle extends Polygon {

   /**
    * Cached result of getSegments, null until it is first requested.
    */
   public SimplePath shape;
   public float radius;

   public static RoundedRectangle createRoundedRect (int segments, float left, float top, float width, float height, float radius) {
      // Circumference is divided in 4 relative quadrants
      if (segments > 0) {
         // Each corner gets segments + 1 points, so segments = 3 yields 16 points, from which
         // resolution 3 is derived again later.
         segments++;
         segments *= 4;
         RoundedRectangle roundedRectangle = new RoundedRectangle(segments);
         roundedRectangle.radius = radius;
         for (int i = 0; i < segments; i++) {
            // Points start blank and are positioned by updateRoundedRect, which reuses these same
            // objects on every later update.
            roundedRectangle.points.add(new Vector2());
         }
         roundedRectangle.updateRoundedRect(left, top, width, height, radius);
         return roundedRectangle;
      }
      else {
         throw new ArenaException("Segments needs to be greater than 0.", 0);
      }
   }

   public RoundedRectangle (int initialSize) { super(initialSize); }

   @Override
   public final SegmentSource getSegments () {
      if (shape == null) {
         // Same resolution as in updateRoundedRect: points per corner minus one.
         int resolution = (points.size / 4) - 1;

         float x0 = minX, y0 = minY;
         float width = getWidth(), height = getHeight();

         float r = radius;

         // Holds 2 inner triangles, points.size rim triangles and 4 connectors; 16 points give 22
         // entries, exactly filled below.
         TaskHolder[] segments = new TaskHolder[6 + points.size];

         // 2 triangles to cover the inner quadrilateral
         Vector2 tri00 = new Vector2(x0 + r, y0 + r);
         Vector2 tri01 = new Vector2(x0 + width - r, y0 + r);
         Vector2 tri02 = new Vector2(x0 + width - r, y0 + height - r);
         Vector2 tri03 = new Vector2(x0 + r, y0 + height - r);
         segments[0] = new TaskHolder(tri00, tri01, tri03, 10, false);
         segments[1] = new TaskHolder(tri01, tri02, tri03, 10, false);

         int cursor = 2;
         int s = 0;

         // Each corner is fanned towards its nearest inner vertex
         for (int i = 0; i <= resolution; i++) {
            // Each loop emits resolution + 1 triangles of consecutive rim points onto one inner
            // corner: the arc plus the straight side to the next corner's first point. With 16
            // points, s moves from 0 to 4.
            segments[cursor++] = new TaskHolder(getPoint(s), getPoint(++s), tri00, 10, false);
         }

         // Connects the rim point at s to two adjacent inner corners, closing the gap between
         // fans.
         segments[cursor++] = new TaskHolder(getPoint(s), tri01, tri00, 10, false);

         for (int i = 0; i <= resolution; i++) {
            segments[cursor++] = new TaskHolder(getPoint(s), getPoint(++s), tri01, 10, false);
         }

         segments[cursor++] = new TaskHolder(getPoint(s), tri02, tri01, 10, false);

         for (int i = 0; i <= resolution; i++) {
            segments[cursor++] = new TaskHolder(getPoint(s), getPoint(++s), tri02, 10, false);
         }

         segments[cursor++] = new TaskHolder(getPoint(s), tri03, tri02, 10, false);

         for (int i = 0; i <= resolution; i++) {
            // The modulo wraps the last rim triangle back onto point 0.
            segments[cursor++] = new TaskHolder(getPoint(s), getPoint(++s % points.size), tri03, 10, false);
         }

         // Close the loop
         segments[cursor] = new TaskHolder(getPoint(0), tri00, tri03, 10, false);

         shape = new SimplePath(segments);
         shape.setBounds(minX, minY, maxX, maxY);
      }

      return shape;
   }

   public final void updateRoundedRect (float x, float y, float width, float height, float radius) {
      // Skips all work when position, size and radius already match the current bounds and radius.
      if (x != minX || y != minY || width != getWidth() || height != getHeight() || radius != this.radius) {
         this.radius = radius;

         // Circumference is divided in 4 relative quadrants
         int resolution = (points.size / 4) - 1;

         // Top Left corner
         float anchorX = x + radius, anchorY = y + radius;
         // cursor runs through the points corner by corner, matching the fan order in getSegments.
         int cursor = 0;
         for (int i = 0; i <= resolution; i++) {
            Vector2 point = getPoint(cursor++);
            // Each corner sweeps a quarter turn (1.5707964 radians) from its start angle in
            // resolution steps. The steps i = 0 and i = resolution land on both ends, and
            // createRoundedRect keeps resolution at least 1.
            double angle = i * 1.5707964f / resolution + 3.1415927f;
            point.x = (float) Math.cos(angle) * radius + anchorX;
            point.y = (float) Math.sin(angle) * radius + anchorY;
         }

         // Top Right corner
         anchorX = x + width - radius;
         for (int i = 0; i <= resolution; i++) {
            Vector2 point = getPoint(cursor++);
            double angle = i * 1.5707964f / resolution + 4.712389f;
            point.x = (float) Math.cos(angle) * radius + anchorX;
            point.y = (float) Math.sin(angle) * radius + anchorY;
         }

         // Bottom Right corner
         anchorY = y + height - radius;
         for (int i = 0; i <= resolution; i++) {
            Vector2 point = getPoint(cursor++);
            double angle = i * 1.5707964f / resolution + 0.0f;
            point.x = (float) Math.cos(angle) * radius + anchorX;
            point.y = (float) Math.sin(angle) * radius + anchorY;
         }

         // Bottom left corner
         anchorX = x + radius;
         for (int i = 0; i <= resolution; i++) {
            Vector2 point = getPoint(cursor++);
            double angle = i * 1.5707964f / resolution + 1.5707964f;
            point.x = (float) Math.cos(angle) * radius + anchorX;
            point.y = (float) Math.sin(angle) * radius + anchorY;
         }

         // Also recomputes counterClockwise from the new points.
         setBounds(x, x + width, y, y + height);

         // An existing cache is patched in place rather than rebuilt: the inner-corner vectors
         // reached through its first two entries are moved, and its bounds are reset.
         if (shape != null) {
            TaskHolder[] segments = shape.segments;
            TaskHolder first = segments[0];
            Vector2 topLeft = (Vector2) first.second;
            topLeft.x = x + radius;
            topLeft.y = y + radius;
            Vector2 topRight = (Vector2) first.first;
            topRight.x = x + width - radius;
            topRight.y = y + radius;
            Vector2 bottomRight = (Vector2) segments[1].first;
            bottomRight.x = x + width - radius;
            bottomRight.y = y + height - radius;
            Vector2 bottomLeft = (Vector2) first.third;
            bottomLeft.x = x + radius;
            bottomLeft.y = y + height - radius;

            shape.setBounds(minX, minY, maxX, maxY);
         }
      }
   }
}

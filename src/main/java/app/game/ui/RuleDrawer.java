/*
 * The group's behaviour is fixed by which constructor ran: mode 0 holds a ShapeView, mode 1 holds
 * a CrossingCounter. In mode 1, render walks the pairs listed in the graph's ObjectSet. For each
 * pair that is also in the set's index, it builds a chain of points from the first element to the
 * second and caches it in the counter's costMap. It then draws orthogonal segments between
 * consecutive points before rendering the children. The cache is only filled here, never cleared.
 */
package app.game.ui;

import app.backend.BackendRegistry;

import app.collect.ByteBuffer2;

import app.collect.ObjectList;

import app.collect.ObjectSet;

import app.geometry2.Point;

import app.graphics.Batch;

import app.model4.BaseGroup;

import app.ui.state.ButtonState;

import util.pairs.CrossingCounter;

import util.pairs.Pair;

/**
 * Group that either forwards state changes to a {@link ShapeView}'s form (mode 0)
 * or draws connector lines between the points of a {@link CrossingCounter} (mode 1).
 */
public final class RuleDrawer extends BaseGroup {

    /**
     * Set to 0 or 1 by the constructor and read by both render and onStateChanged to choose their
     * branch.
     */
    public final int mode;
    public final Object payload;

    public RuleDrawer(final ShapeView payload) {
        // Capacity 2 matches the two children ShapeView adds: its profile binder and its form
        // controller.
        super(2);
        this.mode = 0;
        this.payload = payload;
    }

    public RuleDrawer(final int initialCapacity, final CrossingCounter payload) {
        super(initialCapacity);
        this.mode = 1;
        this.payload = payload;
    }

    @Override
    public void render(final Batch batch) {
        switch (mode) {
            case 0: {
                super.render(batch);
                return;
            }
            default: {
                batch.setLineWidth(2f);
                final CrossingCounter delegate = (CrossingCounter) payload;
                final BackendRegistry board = delegate.graph;
                final int pairs = ((ObjectSet) board.extra).list.size;
                // Distance trimmed off each end of a straight segment, and off the outer ends of
                // an L-shaped connector, so lines stop short of the points.
                final int barLength = 29;
                for (int i = 0; i < pairs; i++) {
                    final Pair pair = (Pair) ((ObjectSet) board.extra).list.get(i);
                    final Object from = pair.first;
                    final Object to = pair.second;
                    final Point[] topFromBottom;
                    // Only pairs present in the index get a path; a listed pair missing from the
                    // index draws nothing.
                    if (((ObjectSet) board.extra).index.contains(new Pair(from, to))) {
                        // costMap maps each start element to a ByteBuffer2 keyed by end element,
                        // created on first use with capacity 4.
                        ByteBuffer2 buffer = (ByteBuffer2) delegate.costMap.get(from);
                        if (null == buffer) {
                            buffer = new ByteBuffer2(4);
                            delegate.costMap.put(from, buffer);
                        }
                        final Point[] cached = (Point[]) buffer.get(to);
                        if (null == cached) {
                            // Collect the points along the path and cache them
                            final ObjectList path = new ObjectList(4, true);
                            path.append((Point) delegate.assignment.get(from));
                            Object next = delegate.reverseAssignment.get(new app.ids.Pair(from, to));
                            while (null != next && !next.equals(to)) {
                                path.append((Point) delegate.assignment.get(next));
                                next = delegate.reverseAssignment.get(new app.ids.Pair(next, to));
                            }
                            path.append((Point) delegate.assignment.get(to));
                            topFromBottom = new Point[path.size];
                            path.copyTo(topFromBottom);
                            buffer.put(to, topFromBottom);
                        } else {
                            topFromBottom = cached;
                        }
                    } else {
                        topFromBottom = null;
                    }
                    if (null != topFromBottom) {
                        // A path of n points gives n - 1 segments.
                        for (int f = 0; f < topFromBottom.length - 1; f++) {
                            final int same;
                            final Point a = topFromBottom[f];
                            final Point b = topFromBottom[f + 1];
                            if (a.x == b.x) {
                                // Example: a=(100,50), b=(100,200) gives same=29 and a line from
                                // (100,79) to (100,171); pointing upward, the signum flips the
                                // trim.
                                same = barLength * Integer.signum(b.y - a.y);
                                batch.drawLine(a.x, a.y + same, b.x, b.y - same, -8355712);
                            } else if (a.y == b.y) {
                                same = barLength * Integer.signum(b.x - a.x);
                                batch.drawLine(a.x + same, a.y, b.x - same, b.y, -8355712);
                            } else {
                                // L-shaped connector through the horizontal midpoint
                                final int d = (b.x + a.x) / 2;
                                final int mainl = barLength * Integer.signum(b.x - a.x);
                                batch.drawLine(a.x + mainl, a.y, d, a.y, -8355712);
                                batch.drawLine(d, a.y, d, b.y, -8355712);
                                batch.drawLine(d, b.y, b.x - mainl, b.y, -8355712);
                            }
                        }
                    }
                }
                // Flushing sends the lines to the batch before the children render.
                batch.flush();
                super.render(batch);
                return;
            }
        }
    }

    @Override
    public void onStateChanged(final ButtonState state) {
        // In mode 0 the state goes to the ShapeView's form controller instead of the group's
        // default handling.
        switch (mode) {
            case 0: {
                // The state is recorded here, while super is not called.
                this.enabledState = state;
                ((ShapeView) payload).container.onStateChanged(state);
                return;
            }
            default: {
                super.onStateChanged(state);
                return;
            }
        }
    }
}

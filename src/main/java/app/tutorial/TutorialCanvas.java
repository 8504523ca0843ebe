/*
 * A tutorial pointer view. Its target is a CustomMenuItem, disabled at first, that shows a tooltip
 * and holds a TimedTransitionView. The chart's forward and reverse animations are one endlessly
 * repeated 150-unit linear slide from offset (-2, 0) to (0, 0). TutorialController fills in index,
 * width, hoverTarget and dataSource and enables the group when a step is applied, then clears them
 * again on reset.
 */
package app.tutorial;

import app.crash.Diagnostics;

import callbacks.CallbackDispatcher;

import app.animation.Easing;
import app.animation.Interpolator;
import app.animation.TranslateEffect;

import scheduling.TaskMetrics;

import app.geometry2.Point;

import app.bundles.ui.ItemFactory;

import app.model4.TimedTransitionView;

import app.ui2.CustomMenuItem;

import app.render3.TimedTransitionViewHandler;
import app.render3.CactusTypeProvider;

import app.advice.Tooltip;

import app.skin.AbstractStyleParser;

import timeline.RepeatTimeline;
import timeline.Timeline;

import widget.Element;

import icons.Icons;
import icons.ViewBase;

public final class TutorialCanvas extends ViewBase {
  public static final ItemFactory KEY = new ItemFactory(27);

  public final TimedTransitionView chart;
  public final CustomMenuItem group;

  public int index;
  public int width;

  public TaskMetrics hoverTarget;
  public CallbackDispatcher dataSource;

  public TutorialCanvas() {
    super(Icons.DEFAULT);

    // The skin is the current game cast to AbstractStyleParser; the tooltip is styled from it.
    AbstractStyleParser skin = (AbstractStyleParser) Diagnostics.currentGame;
    Tooltip b = new Tooltip(skin);

    this.group = new CustomMenuItem(this, b);
    // Stays disabled until TutorialController.apply enables it.
    this.group.setEnabled(false);

    AbstractStyleParser styles = (AbstractStyleParser) Diagnostics.currentGame;
    CactusTypeProvider provider = (CactusTypeProvider) styles.getFactory(TimedTransitionViewHandler.TYPE);
    Timeline clock = Timeline.EMPTY;
    this.chart = new TimedTransitionView(new TimedTransitionViewHandler(), clock);

    int w = 150;
    Interpolator h = Easing.LINEAR;

    Point a = Point.of(-2, 0);
    Point b1 = Point.of(0, 0);
    TranslateEffect p = new TranslateEffect();
    p.duration = w;
    p.interpolator = h;
    p.startOffset = a;
    p.endOffset = b1;

    // A repeat count of Integer.MAX_VALUE makes the slide loop. The same timeline object serves
    // both directions.
    RepeatTimeline y = RepeatTimeline.of(p, Integer.MAX_VALUE);
    this.chart.forwardAnimation = y;
    this.chart.reverseAnimation = y;
    this.group.setSingleChild(this.chart);
  }

  @Override
  public final Element getTarget() {
    // The menu item, not this view, is the element that gets placed.
    return this.group;
  }

}

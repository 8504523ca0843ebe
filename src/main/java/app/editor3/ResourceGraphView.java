/*
 * Draws a timeline chart for the session's current actor. The window begins at the world owner's
 * turn count and spans len = leadTime + lagTime ticks, with the present marked leadTime into it.
 * Ticks map to x = tick * (width - 100) / len + 100, in int arithmetic, to the right of a 100-unit
 * label column. Rows under a 20-unit header show per-column bars from pulse pending counts and
 * wave-world statistics. Over these sit grid lines, a hatch while a non-wipe map action is chosen,
 * wave bars, per-actor markers, the actor's own position line and a line for the inherited
 * position.
 */
package app.editor3;

import actor.Actor;
import actor.Faction;
import ai2.InputQueue;
import app.color.ColorUtils;
import app.crash.Diagnostics;
import app.events.EventHandler;
import app.font.Alignment;
import app.graphics.Batch;
import app.map.MapAction;
import app.map.MapView;
import app.pulse.WorldPulse;
import app.serverlist.GameTimeBar;
import controller.GameController;
import game.mission.World;
import timeline.TimelineStat;
import app.math.MathUtil;

public final class ResourceGraphView extends GameTimeBar {

	@Override
	public void render(Batch batch) {
		
		InputQueue tracker = game.tracker;

		Actor humanBoss = tracker.currentActor();
		
		World state = (World) tracker.world;
		long current = state.state.owner.turns;
				
		WorldPulse pulse = state.pulse;
		long now = batch.getTime();
		int desiredRate = (int) state.state.ownerInfo.span;
		// span divides both here and in tickLength, so it must be non-zero, and at most 60000 for
		// targetTPS to be non-zero. For example, span 100 gives a targetTPS of 600.
		int targetTPS = 60000 / desiredRate;
		int actualTPS = pulse.timeScale;
		int timeTick = (int) pulse.tickLength;
		int visualCurrentTick = (int) pulse.lastTickCount;
		int origLength = (int) pulse.leadTime;
		int backLength = (int) pulse.lagTime;

		// These count the grid lines before and after the present. With leadTime 1800 and
		// targetTPS 600, resPre is 3, giving lines labelled -1, -2 and -3.
		int resPre = origLength / targetTPS;
		int resPost = backLength / targetTPS;
		// The actor's count is an offset from the present, so adding leadTime gives its position
		// in the window; endLeft and endX below place it.
		int startTick = origLength + (int) pulse.getCount(humanBoss);
		int len = origLength + backLength;
		// The graph fills the view, so it is drawn with the view's own size.
		int width = this.width;
		int height = this.height;
		// This is the width of the plotting area, and every tick-to-x conversion scales by it and
		// divides by len. With width 600 and len 1000, tick 250 maps to 250 * 500 / 1000 + 100 =
		// 225.
		int currentTick = width - 100;

		int endLeft = startTick * currentTick / len;
		
		// This is the width of each wave bar. The division is done before the multiplication:
		// tickLength 10 at scale 500/1000 gives 5, and a timeScale of 3 makes it 10.
		int renderLeft = timeTick * currentTick / len * (actualTPS - 1);
		
		int visualCurrentLeft = currentTick * visualCurrentTick / len;

		float widthF = width;
		float heightF = height;
		int endX = endLeft + 100;
		int graphBottom = height - 20;

        batch.fillRect(0, 0, widthF, heightF, 536870912);

        batch.drawLine(0, 20, widthF, 20, 553648127);

		MapView view = screen;
		MapAction action = view.selectionState.currentAction;
		// The hatch covers the area after the visual current tick. Its dash phase follows the
		// batch clock, so the outline crawls.
		if (action != null && action != MapAction.WIPE) {

			int hatchLeft = visualCurrentLeft + 100;
			batch.pushDashLength(4);
			batch.pushDashPhase(-(now / 10L % 512.0F));
			int hatchWidth = currentTick - visualCurrentLeft;
			batch.drawRect(hatchLeft, 20, hatchWidth, graphBottom, -1885217);
						
			batch.popDashPhase();
			batch.popDashLength();
			
			// Pulsing outlines growing out of the hatched area.
			for (int i = 0; i < 3; i++) {

				// Each outline's offset l comes from the clock shifted by 250 per outline, which
				// staggers the three. l grows the rectangle on every side, and tr, capped at 1,
				// drives the color blend.
				int l = (int) MathUtil.wrap(-i * 250L + -now, 3 * 250L) / 35;
				float tr = l / 20f;
				if (1f <= tr) {
					tr = 1f;
				}
				
				batch.drawRect(hatchLeft - l, 20 - l, hatchWidth + l + l, graphBottom + l + l, ColorUtils.interpolate(tr, -1058849825, 16777215));
				
			}
		}			
				
		int nowOffset = origLength * currentTick / len;
		int currentLeft = nowOffset + 100;
		for (int i = 1; i <= resPre; i++) {

			int currentPosition = currentLeft - i * targetTPS * currentTick / len;
			
			batch.drawLine(currentPosition, 20, currentPosition, heightF, 553648127);
			drawLabel(batch, currentPosition, -i);
		}
		
		// This loop starts at 1 and stops below resPost, so resPost 3 draws only the lines
		// labelled 1 and 2.
		for (int i = 1; i < resPost; i++) {
			
			int currentPosition = i * targetTPS * currentTick / len + currentLeft;
			
			batch.drawLine(currentPosition, 20, currentPosition, heightF, 553648127);
			drawLabel(batch, currentPosition, i);
		}
		
		// Row names go down the left column, one per 20-unit row below the header, with a
		// separator above every row but the first.
		for (int i = 0; i < columnNames.length; i++) {
			
			int rowTop = i * 20;
			int rowLine = rowTop + 20;
			if (i > 0) {
				
				batch.drawLine(0, rowLine, widthF, rowLine, 150994943);
			}
			
			regularFont.drawAligned(batch, columnNames[i], -6250336, 5, rowTop + 25, 200, 100, Alignment.POPULAR, Alignment.POPULAR);
		}

		// Columns advance by tickLength = tickInterval / span. It must be positive, or footerTick
		// never grows and the loop never ends.
		long tickLength = pulse.tickInterval / desiredRate;
		long footerTick = 0L;
		while (footerTick < len) {

			// Rounds the absolute tick down to a multiple of tickLength; with current 1234 and
			// tickLength 100, the first column reads tick 1200.
			long tickStart = (current + footerTick) / tickLength * tickLength;
			int eventLeft = (int) (footerTick * currentTick / len + 100L);
			footerTick += tickLength;
			// Each width is taken from the next column's start, so integer rounding leaves no
			// gaps. A column whose right edge reaches the view width is skipped.
			int eventWidth2 = (int) ((long) currentTick * footerTick / len + 100L) - eventLeft;
			if (eventLeft + eventWidth2 < width) {

				int retreatA = pulse.countPending(tickStart, false);
				int retreatB = pulse.countPending(tickStart, true);
				int retreatTotal = retreatA + retreatB;

				if (retreatTotal > 0) {
					
					if (retreatTotal > 5) {
						
						retreatTotal = 5;
					}
					
					// Counts are capped at 5 and scaled to at most 18 units, so 3 becomes 3 * 18 /
					// 5 = 10. The color switches as soon as any pending count has the true flag.
					int retreatHeight = retreatTotal * 18 / 5;
					
					int retreat = retreatB > 0 ? -7012240 : -8355712;
					
					batch.fillRect(eventLeft, 40 - retreatHeight, eventWidth2, retreatHeight, retreat); 
				}
					
				TimelineStat stat;
				int graphStart = pulse.waveWorlds.size;
				int index = 0;
				// Takes the first wave world whose owner turn count is at least tickStart. If
				// there is none, stat stays null and the column gets no stat bars.
				while (true) {
					
					if (index >= graphStart) {
						
						stat = null;
						break;
					}
					
					World worldState = (World) pulse.waveWorlds.getObject(index);
					if (worldState.state.owner.turns < tickStart) {
						
						index++;
						continue;		
					}
					
					// Use the parent world's stats when it starts after this tick and is not older than the previous wave.
					World parent = pulse.parentWorld;
					if (parent != null && parent.state.owner.turns > tickStart && index >= 1
							&& parent.pulse.originTick >= ((World) pulse.waveWorlds.getObject(index - 1)).pulse.originTick) {
						
						stat = pulse.parentWorld.pulse.statAt(tickStart);
						
						break;
					}
					
					stat = worldState.pulse.statAt(tickStart);
					
					break;
				}
				
				
				if (stat != null) {
					
					// Pending bars hang below y 40, hits rise above y 80, misses hang below it,
					// and shields rise above y 120. All use the same cap of 5 and the same 18-unit
					// scale.
					int swap = stat.pendingB;
					int pending = stat.pendingA + swap;
					if (pending > 0) {
						
						if (pending > 5) {
							
							pending = 5;
						}
						int pendingHeight = pending * 18 / 5;
						
						int around = swap > 0 ? -1572689 : -4144960;
						
						batch.fillRect(eventLeft, 40, eventWidth2, pendingHeight, around); 
					}
					
					int dark = stat.hits;
					if (dark > 0) {
						
						if (dark > 5) {
							
							dark = 5;
						}
						
						int damageHeight = dark * 18 / 5;
						
						batch.fillRect(eventLeft, 80 - damageHeight, eventWidth2, damageHeight, -16723968); 
					}
					
					int start = stat.misses;
					if (start > 0) {
						
						if (start > 5) {
							
							start = 5;
						}
						
						batch.fillRect(eventLeft, 80, eventWidth2, start * 18 / 5, -47104); 
					}					
					
					int over = stat.shields;
					if (over > 0) {
						
						if (over > 5) {
							
							over = 5;
						}
						
						int damageHeight = over * 18 / 5;
						
						batch.fillRect(eventLeft, 120 - damageHeight, eventWidth2, damageHeight, -16744193); 
					}						
					
					int biFraction = stat.fraction;
					if (biFraction > 0) {
						
						// The fraction is scaled by a tenth, capped at 10, then scaled to 18
						// units: a fraction of 45 gives 4, which becomes a bar 7 units tall.
						int damageHeight = biFraction * 10 / 100;
						
						if (damageHeight > 10) {
							
							damageHeight = 10;
						}
						
						batch.fillRect(eventLeft, 122, eventWidth2 - 1, damageHeight * 18 / 10, -536862465); 
					}
				}
			}
		}

		// Draws horizontal lines every 5 units over the elapsed part. Their start offset steps
		// through 0 to 4 with the clock, so they appear to scroll.
		for (int i = (int) (now / 50L % 5); i < graphBottom; i += 5) {

			float lineY = i + 20;
			batch.drawLine(102, lineY, visualCurrentLeft + 102, lineY, 1891520700);
		}
		
		float edgeX = visualCurrentLeft + 102;
		batch.drawLine(edgeX, 20, edgeX, heightF, 1354649788);
		
		float graphBottomF = graphBottom;
		// The rotation is about the centre of the elapsed region, so the edge label runs along it;
		// popTransform restores the batch afterwards.
		batch.rotateAround(4.712389F, visualCurrentLeft / 2.0F + 100.0F, graphBottomF / 2.0F + 20.0F);
		boldFont.drawAligned(batch, edgeLabel, -1329704772, 100, visualCurrentLeft + 10, visualCurrentLeft, 40, Alignment.CENTRED, Alignment.POPULAR);
		batch.popTransform();
		
		// Wave lines and bars are clipped to the plotting area below the header, and this clip is
		// popped after the loop.
		batch.clipRect(100, widthF, 20, heightF);
		
		int fcount = pulse.waveWorlds != null ? pulse.waveWorlds.size : 0;
		int minLeft = 100;
		for (int i = 0; i < fcount; i++) {

			// Each wave world sits at its owner turn count relative to the window start. minLeft
			// keeps the rightmost one not past endX, starting from the area's left edge at 100.
			int statLeft = (int) (((World) pulse.waveWorlds.getObject(i)).state.owner.turns - current) * currentTick / len + 100;
			if (statLeft <= endX && minLeft < statLeft) {
				
				minLeft = statLeft;
			}
 			
			float statX = statLeft;
 			batch.drawLine(statX, 20, statX, heightF, -1057030144);
			
			int barLeft = statLeft - renderLeft;
			boolean clipped;
			// A bar straddling endX gets an extra clip so that only its part from endX onward is
			// painted. That clip is popped right after the fill, keeping the clip stack balanced.
			if (barLeft < endX && barLeft + renderLeft > endX) {

				batch.clipRect(endX, widthF, 20, heightF);
				clipped = true;
			} else {
				
				clipped = false;
			}
			
			batch.pushPaint(GameTimeBar.BAR_COLOR);
			batch.fillRect(barLeft, 20, renderLeft, graphBottomF);
			batch.popPaint();
			
			if (clipped) {
				
				batch.popClip();
			}
		}
		
		batch.popClip();

		batch.pushDashLength(4);
		float scroll = now / 10L % 512.0F;
		float negScroll = -scroll;
		batch.pushDashPhase(negScroll);
		
		float currentX = currentLeft;
		batch.drawLine(currentX, 20, currentX, heightF, -1056964609);

		batch.popDashPhase();
		batch.popDashLength();
		regularFont.drawAligned(batch, presentLabel, -8355712, nowOffset, 3, 200, 17, Alignment.CENTRED, Alignment.POPULAR);
		
		// Markers are drawn only with no actor, or when the actor has elites or bosses: own and
		// allied markers need elites (seePulseMates), foe markers need bosses (seePulseEnemy).
		if (humanBoss == null || humanBoss.eliteCount > 0 || humanBoss.bossCount > 0) {
			
			int entityCount = state.getActorCount();
			for (int i = 0; i < entityCount; i++) {

				Actor entity = state.getActor(i);
				
				Faction relation;
				
				if (humanBoss == null || entity == null) {
					
					relation = Faction.NON;
					
				} else if (humanBoss.equals(entity)) {
					
					relation = Faction.OWN;					
					
				} else if (humanBoss.canTarget(entity)) {
					
					relation = Faction.FOE;					
					
				} else {
					
					relation = Faction.PAL;					
				}

				switch (relation) {
				
					case OWN:
						
						if (humanBoss == null || humanBoss.eliteCount <= 0) {
							
							continue;
						}	
						
						break;
					case PAL:
						
						if (humanBoss == null || humanBoss.eliteCount <= 0) {
							
							continue;
						}
						
						break;
					case FOE:
						
						if (humanBoss == null || humanBoss.bossCount <= 0) {
							
							continue;
						}
						
						break;
					case NON: break;
					default: {
						Diagnostics.logDebug("Diplo not implemented: " + relation);
						continue;
						
					}
				}
				
				int origCount = (int) pulse.getCount(entity);
				// Entities whose count is zero get no marker.
				if (origCount == 0) {
					
					continue;
				}
				
				int currentStart = (origLength + origCount) * currentTick / len;
				int markX = currentStart + 100;
				int color = entity.argb();
				
				// Blinking marker at the bottom edge.
				if ((now / 120L & 3L) != 0L) {
					
					batch.fillTriangle(currentStart + 105, heightF, currentStart + 95, heightF, markX, height - 5, color);
				}
				batch.pushDashLength(4);
				// This dash phase uses scroll, while the other dashed lines use negScroll, so
				// these lines move the opposite way.
				batch.pushDashPhase(scroll);

				float markLineX = markX;
				batch.drawLine(markLineX, 20, markLineX, heightF, 822083583);
				
				batch.popDashPhase();
				batch.popDashLength();
			}
		}
		
		int defaultColor = -2601771;
		// The actor line turns to the other color once its start tick reaches the visual current
		// tick, and uses defaultColor before that.
		int currentEnd = startTick >= visualCurrentTick ? -16732161 : -2601771;
		
		float endXF = endX;
		batch.fillTriangle(endLeft + 95, 20, endLeft + 105, 20, endXF, 25, currentEnd);
		batch.pushDashLength(4);
		batch.pushDashPhase(negScroll);

		batch.setLineWidth(2f);
		float lineBottom = height - 1;
		batch.drawLine(endXF, 20, endXF, lineBottom, currentEnd);
		batch.popLineWidth();

		// The bottom line joins the actor's position to minLeft: the nearest wave world at or to
		// the left of it, or the area's left edge if there is none.
		batch.drawLine(endXF, lineBottom, minLeft, lineBottom, currentEnd);
		
		batch.popDashPhase();
		batch.popDashLength();
		
		int force = position;
		
		// A negative position draws no line. A position landing exactly on endX is also skipped,
		// leaving the actor line alone at that x.
		if (force >= 0) {
			
			int forcePosition = force * currentTick / len + 100;
			if (forcePosition != endX) {

				// Both branches end at the popLineWidth below. The dashed branch sets a second
				// width and pops it itself, so the width stack stays balanced.
				batch.setLineWidth(2f);
				
				MapAction action2 = view.selectionState.currentAction;
				if (action2 != null && action2 != MapAction.WIPE) {
					
					batch.pushDashLength(4);
					batch.pushDashPhase(negScroll);
					batch.setLineWidth(2f);
		
					float forceX = forcePosition;
					batch.drawLine(forceX, 20, forceX, heightF, -1885217);
					batch.popLineWidth();
					
					batch.popDashPhase();
					batch.popDashLength();
				} else {

					float forceX = forcePosition;
					batch.drawLine(forceX, 20, forceX, heightF, position >= visualCurrentTick ? -16776961 : defaultColor);
				}
				
				batch.popLineWidth();
			}
		}

		batch.fillRect(0, 0, this.width, 1f, -402653184);
	}


	public ResourceGraphView(EventHandler container, MapView game, GameController controller) {
		super(container, game, controller);
	}

}

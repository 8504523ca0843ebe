package app.ui3;

import app.action2.FundingScreen;
import app.collect.ObjectList;
import app.graphics.Batch;
import app.input.PointerTracker;
import app.inventory.Allocation;
import app.ui6.GameSceneBase;
import ui.pager.PagerScreen;

/**
 * Draws the custom part of the view it was made for; kind picks the view: 0 the colour grid of a
 * selection screen, 1 the page dots of a pager, 4 the funding bar of a funding screen, 9 the ground of a
 * match's minimap (MinimapView's content: the map's grid at MINIMAP_TILE pixels a tile). The other
 * kinds (3 history, 5 layer, 7 preview, 8 header) take their size from their parent and draw
 * nothing of their own.
 */
public final class CanvasPainter extends GameSceneBase {

	/** Size of one page dot and the gap between dots. */
	private static final int DOT_SIZE = 8;

	/** Height of the funding bar. */
	private static final int BAR_HEIGHT = 12;

	/** Pixels of one map tile on the minimap. */
	private static final int MINIMAP_TILE = 4;

	public final Object owner;

	public final int kind;

	public CanvasPainter(Object owner, int kind) {
		super();
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public int measurePreferredWidth(int size) {
		switch (kind) {
			case 0: {
				int[][] grid = ((SelectionScreen) owner).grid;
				return grid != null && grid.length > 0 ? grid[0].length * 16 : 0;
			}
			case 1:
				return pageCount() * DOT_SIZE * 2;
			case 9:
				return ((app.boot.StatePlay) owner).session.tracker.currentWorld().grid.width * MINIMAP_TILE;
			default:
				return 0;
		}
	}

	@Override
	public int measurePreferredHeight(int size) {
		switch (kind) {
			case 0: {
				int[][] grid = ((SelectionScreen) owner).grid;
				return grid != null ? grid.length * 16 : 0;
			}
			case 1:
				return DOT_SIZE * 2;
			case 4:
				return BAR_HEIGHT;
			case 9:
				return ((app.boot.StatePlay) owner).session.tracker.currentWorld().grid.height * MINIMAP_TILE;
			default:
				return 0;
		}
	}

	@Override
	public int getMarginLeft() {
		return 0;
	}

	@Override
	public int getMaxWidth() {
		return 0;
	}

	@Override
	public void render(Batch batch) {
		switch (kind) {
			case 0:
				renderGrid(batch);
				return;
			case 1:
				renderPageDots(batch);
				return;
			case 4:
				renderFunding(batch);
				return;
			case 9:
				batch.fillRect(0.0F, 0.0F, width, height, 0xFF3C5A28);
				return;
			default:
				return;
		}
	}

	/**
	 * A press or drag on the colour grid picks the colour under the pointer.
	 */
	@Override
	public boolean dispatchMotion(int button, boolean extend, float pressure, int x, int y, PointerTracker pointer) {
		if (kind != 0 || !pointer.primaryDown) {
			return false;
		}
		SelectionScreen screen = (SelectionScreen) owner;
		int[][] grid = screen.grid;
		if (grid == null || grid.length == 0 || grid[0].length == 0 || x < 0 || y < 0 || x >= width || y >= height) {
			return false;
		}
		int row = y * grid.length / height;
		int column = x * grid[row].length / width;
		int color = grid[row][column];
		screen.selectedIndex = color;
		if (screen.listener != null) {
			screen.listener.setColor(color);
		}
		return true;
	}

	/** Rows of colour cells; the cell of the selected colour gets a white frame. */
	private void renderGrid(Batch batch) {
		SelectionScreen screen = (SelectionScreen) owner;
		int[][] grid = screen.grid;
		if (grid == null || grid.length == 0) {
			return;
		}
		float cellHeight = height / (float) grid.length;
		for (int row = 0; row < grid.length; row++) {
			int[] colors = grid[row];
			float cellWidth = width / (float) colors.length;
			for (int column = 0; column < colors.length; column++) {
				float x = column * cellWidth;
				float y = row * cellHeight;
				batch.fillRect(x, y, cellWidth, cellHeight, colors[column]);
				if (colors[column] == screen.selectedIndex) {
					batch.drawLine(x, y, x + cellWidth, y, -1);
					batch.drawLine(x, y + cellHeight, x + cellWidth, y + cellHeight, -1);
					batch.drawLine(x, y, x, y + cellHeight, -1);
					batch.drawLine(x + cellWidth, y, x + cellWidth, y + cellHeight, -1);
				}
			}
		}
	}

	/** The number of pages of the pager's current page list. */
	private int pageCount() {
		PagerScreen pager = (PagerScreen) owner;
		return pager.currentPage != null ? ((ObjectList) pager.currentPage.target).count : 0;
	}

	/** One dot a page, centred at the bottom; the shown page is drawn opaque. */
	private void renderPageDots(Batch batch) {
		int count = pageCount();
		if (count <= 1) {
			return;
		}
		int index = ((PagerScreen) owner).pageIndex;
		int step = DOT_SIZE * 2;
		float left = (width - count * step + DOT_SIZE) / 2.0F;
		float top = height - step;
		for (int i = 0; i < count; i++) {
			batch.drawEllipse(left + i * step, top, DOT_SIZE, DOT_SIZE, i == index ? -1 : 0x80FFFFFF);
		}
	}

	/** Funded part of the cap as a filled bar over a dark track. */
	private void renderFunding(Batch batch) {
		FundingScreen screen = (FundingScreen) owner;
		Allocation stats = screen.stats;
		long cap = stats != null ? stats.cap : 0L;
		long total = (stats != null ? stats.amount : 0L) + screen.baseAmount;
		batch.fillRect(0.0F, 0.0F, width, height, 0x40000000);
		if (cap > 0L && total > 0L) {
			float part = Math.min(1.0F, total / (float) cap);
			batch.fillRect(0.0F, 0.0F, width * part, height, -19456);
		}
	}
}

/*
 * Slices the region behind the PanelBuilder's scale into a grid four tiles wide and two tall, and
 * turns it into one styled Button, which is this view's target. The top row gives four
 * IndexedWrapper cells. Each entry of the button style overlays a bottom-row tile on one of those
 * cells. gridBounds and emptyCell are non-final and start with null content.
 */
package app.ui3;

import app.advice.ButtonStyle;
import app.advice.InputRenderer;
import skin.ButtonStyleSpec;
import app.atlas.ManagedRegion;
import app.crash.Diagnostics;
import app.editor.AbstractFontRenderer;
import app.effects.AlignedWrapper;
import app.effects.Box;
import app.effects.IndexedWrapper;
import app.effects.VariantEffect;
import app.geometry.Gapping;
import app.geometry.Insets;
import app.geometry.Alignment;
import app.geometry2.Size;
import app.scale.ScaleConfig;
import app.skin.AbstractStyleParser;
import app.ui.CellGrid;
import app.ui2.PanelBuilder;
import app.ui8.Button;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class QuadPanel extends ViewBase {
	public static final ComponentFactory TYPE_ID = new ComponentFactory(7);

	public final CellGrid iconSource;

	public final IndexedWrapper[] cells;

	public AlignedWrapper emptyCell;

	public VariantEffect gridBounds;

	public final Button gridView;

	public QuadPanel(IconLinkResolver aResources, PanelBuilder aLayout, CellGrid aIconSource) {
		super(aResources);
		this.iconSource = aIconSource;
		ScaleConfig scale = aLayout.owner;
		// The scale must be a ManagedRegion, or the cast throws. Integer division means a 130 by
		// 45 region gives 32 by 22 cells, and the leftover 2 columns and 1 row of pixels are never
		// used.
		int cellWidth = ((ManagedRegion) scale).regionWidth / 4;
		int cellHeight = ((ManagedRegion) scale).regionHeight / 2;
		this.cells = new IndexedWrapper[4];
		// one tile per column, taken from the top row of the region
		for (int i = 0; i < this.cells.length; i++) {
			this.cells[i] = new IndexedWrapper(-1, new Box(i * cellWidth, 0, cellWidth, cellHeight, scale));
		}
		// the bottom row of the region supplies the tiles paired with each cell
		ButtonStyleSpec spec = new ButtonStyleSpec(Insets.of(0, 0, 0, 0), Size.of(0, 0), Gapping.of(0),
				((AbstractStyleParser) Diagnostics.currentGame).defaultSkin(),
				((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(),
				((AbstractStyleParser) Diagnostics.currentGame).getTextSizeNormal(),
				Alignment.TEXT_L_VIEW_L,
				-65536, Size.at(0, 0),
				AbstractFontRenderer.overlay(new Box(0, cellHeight, cellWidth, cellHeight, scale), this.cells[0]),
				-65536, Size.at(0, 0),
				AbstractFontRenderer.overlay(new Box(0, cellHeight, cellWidth, cellHeight, scale), this.cells[0]),
				-65536, Size.at(0, 0),
				AbstractFontRenderer.overlay(new Box(cellWidth, cellHeight, cellWidth, cellHeight, scale), this.cells[1]),
				-65536, Size.at(0, 0),
				AbstractFontRenderer.overlay(new Box(cellWidth, cellHeight, cellWidth, cellHeight, scale), this.cells[1]),
				-65536, Size.at(0, 1),
				AbstractFontRenderer.overlay(new Box(cellWidth * 2, cellHeight, cellWidth, cellHeight, scale), this.cells[2]),
				-65536, Size.at(0, 1),
				AbstractFontRenderer.overlay(new Box(cellWidth * 2, cellHeight, cellWidth, cellHeight, scale), this.cells[2]),
				-65536, Size.at(0, 0),
				AbstractFontRenderer.overlay(new Box(cellWidth * 3, cellHeight, cellWidth, cellHeight, scale), this.cells[3]));
		// The spec holds seven entries, each made of -65536, a Size and an overlay. The bottom
		// tiles and their cells pair as 0,0,1,1,2,2,3, and only the fifth and sixth entries use
		// Size.at(0, 1).
		ButtonStyle style = new ButtonStyle(spec);
		this.gridBounds = new VariantEffect(null);
		this.gridView = new Button(new InputRenderer(style), null, null, null);
		// the cell that shows the chosen colour's icon (SettingsPanel.setButtonColor), none at first
		this.emptyCell = AbstractFontRenderer.alignCenter(null);
	}

	@Override
	public Element getTarget() {
		return this.gridView;
	}

}

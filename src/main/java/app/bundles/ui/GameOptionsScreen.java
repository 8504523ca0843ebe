/*
 * Builds a vertical list of four settings rows, for player count, team count, balanced map and
 * random generation, with a wider spacer between the second and third rows. Each row wraps one
 * field of the LayoutCells passed in next to a tinted label and nests that pair in an inner menu.
 * It frames that menu with one-unit spacers inside an outer menu, which is added to the content.
 * The four row blocks repeat the same steps and differ only in the field and the label text.
 */
package app.bundles.ui;

import app.advice.DefaultLabelFactory;
import app.crash.Diagnostics;
import app.editor6.ControlFactory;
import app.gameui.GameSettingsMenu;
import app.gui.column.Strings;
import app.model4.AlignedWidget;
import app.model4.FixedSizeView;
import app.model4.LinearLayout;
import app.skin.AbstractStyleParser;
import app.ui12.LayoutCells;
import app.ui13.GameBase;
import app.ui8.TextLabel;
import icons.IconLinkResolver;
import icons.ViewBase;
import widget.Element;

public final class GameOptionsScreen extends ViewBase {
    public static final ControlFactory FACTORY =
        new app.editor6.ControlFactory(27);
    public final LinearLayout content;

    @Override
    public final Element getTarget() { return content; }

    public GameOptionsScreen(IconLinkResolver cl, LayoutCells sp) {
        super(cl);
        // Rows are added top to bottom in block order, so the order of the blocks below sets the
        // order on screen.
        content = GameBase.verticalBox(16);

        {
            FixedSizeView filler1 = GameBase.horizontalSpacer(1);

            // sp must be non-null, because each block reads one of its fields.
            AlignedWidget item0 = Strings.wrap(sp.playerCount);
            Element item1;
            {
                DefaultLabelFactory lf;
                int size;
                // Each row takes a fresh label factory from the current game.
                lf = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String s = "NumberOfPlayers[i18n]: Number of Players";
                size = s.length();
                // The capacity is the text length plus three for the prefix, so the 40-character
                // player string gives 43.
                size += 3;

                StringBuilder sb = new StringBuilder(size);
                sb.append(" - ");
                sb.append(s);
                s = sb.toString();
                TextLabel tl = new TextLabel(lf, s);
                // The label gets a dash separator in front and the same tint value as the other
                // rows.
                item1 = GameBase.tinted(0x80ffffff, tl);
            }

            Element[] items;
            items = new Element[] { item0, item1 };
            // The inner menu holds the field first and the label second.
            GameSettingsMenu line0 = new GameSettingsMenu("..", items, 0);
            FixedSizeView filler2 = GameBase.horizontalSpacer(1);
            // The outer menu places the inner one between two one-unit spacers, one on each side.
            items = new Element[] { filler1, line0, filler2 };
            GameSettingsMenu line1;
            line1 = new GameSettingsMenu("...", items, 1);

            content.addChild(line1, false);
        }

        {
            FixedSizeView filler1 = GameBase.horizontalSpacer(1);

            // Same construction as the first row, reading teamCount instead.
            AlignedWidget item0 = Strings.wrap(sp.teamCount);
            Element item1;
            {
                DefaultLabelFactory lf;
                int size;
                lf = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                // At 36 characters, this text gets a capacity of 39.
                String s = "NumberOfTeams[i18n]: Number of Teams";
                size = s.length();
                size += 3;

                StringBuilder sb = new StringBuilder(size);
                sb.append(" - ");
                sb.append(s);
                s = sb.toString();
                TextLabel tl = new TextLabel(lf, s);
                item1 = GameBase.tinted(0x80ffffff, tl);
            }

            Element[] items;
            items = new Element[] { item0, item1 };
            GameSettingsMenu line0 = new GameSettingsMenu("..", items, 0);
            FixedSizeView filler2 = GameBase.horizontalSpacer(1);
            items = new Element[] { filler1, line0, filler2 };
            GameSettingsMenu line1;
            line1 = new GameSettingsMenu("...", items, 1);

            content.addChild(line1, false);
        }

        // A five-unit spacer separates the two count rows from the two map rows.
        content.addChild(GameBase.horizontalSpacer(5), false);

        {
            FixedSizeView filler1 = GameBase.horizontalSpacer(1);

            // The third row reads balancedMap; its 31-character text gives a capacity of 34.
            AlignedWidget item0 = Strings.wrap(sp.balancedMap);
            Element item1;
            {
                DefaultLabelFactory lf;
                int size;
                lf = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String s = "BalancedMap[i18n]: Balanced Map";
                size = s.length();
                size += 3;

                StringBuilder sb = new StringBuilder(size);
                sb.append(" - ");
                sb.append(s);
                s = sb.toString();
                TextLabel tl = new TextLabel(lf, s);
                item1 = GameBase.tinted(0x80ffffff, tl);
            }

            Element[] items;
            items = new Element[] { item0, item1 };
            GameSettingsMenu line0 = new GameSettingsMenu("..", items, 0);
            FixedSizeView filler2 = GameBase.horizontalSpacer(1);
            items = new Element[] { filler1, line0, filler2 };
            GameSettingsMenu line1;
            line1 = new GameSettingsMenu("...", items, 1);

            content.addChild(line1, false);
        }

        {
            FixedSizeView filler1 = GameBase.horizontalSpacer(1);

            // The last row reads randomlyGenerated and is built the same way.
            AlignedWidget item0 = Strings.wrap(sp.randomlyGenerated);
            Element item1;
            {
                DefaultLabelFactory lf;
                int size;
                lf = ((AbstractStyleParser) Diagnostics.currentGame).createP0();
                String s = "RandomlyGenerated[i18n]: Randomly Generated";
                size = s.length();
                size += 3;

                StringBuilder sb = new StringBuilder(size);
                sb.append(" - ");
                sb.append(s);
                s = sb.toString();
                TextLabel tl = new TextLabel(lf, s);
                item1 = GameBase.tinted(0x80ffffff, tl);
            }

            Element[] items;
            items = new Element[] { item0, item1 };
            GameSettingsMenu line0 = new GameSettingsMenu("..", items, 0);
            FixedSizeView filler2 = GameBase.horizontalSpacer(1);
            items = new Element[] { filler1, line0, filler2 };
            GameSettingsMenu line1;
            line1 = new GameSettingsMenu("...", items, 1);

            content.addChild(line1, false);
        }
    }

}

package packs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import app.asset.AsyncLoader;
import app.asset.ValueHolder;
import app.collect.ObjectList;
import app.i18n.LoadTask;
import app.modpack.PackLocator;
import app.vfs.PrefixedVfsFile;
import app.vfs.VfsFile;
import app.version.SemanticVersion;
import game.assets.Deck;
import game.assets.Options;
import org.junit.Test;

public class PackMergeTest {

	private static Deck deck(String locator, int minor) {
		Deck deck = new Deck(new PackLocator(locator));
		deck.settings = new Options();
		deck.items = new ObjectList();
		deck.icon = new SemanticVersion(1, minor, 0);
		return deck;
	}

	/**
	 * The packs that loadPacks parsed are merged as it hands them on (kind 12): one entry a pack
	 * locator, the newer version replacing the older in its place, an unreadable file skipped;
	 * the scan's result is the PackEntry[] that the mods task files in the map store.
	 */
	@Test
	public void loadedPacksMergeIntoOneEntryAPack() {
		ValueHolder found = new ValueHolder(null);
		AsyncLoader modGroup = new AsyncLoader(false);
		app.asset.ProgressCallback scanDone = modGroup.newDecodedLoad(found);

		Deck[] decks = { deck("alpha", 0), null, deck("beta", 0), deck("alpha", 2), deck("alpha", 1) };
		ObjectList files = new ObjectList();
		ValueHolder[] results = new ValueHolder[decks.length];
		AsyncLoader loader = new AsyncLoader(false);
		for (int i = 0; i < decks.length; i++) {
			files.add(new PrefixedVfsFile(null, "map_" + i, null));
			loader.newDecodedLoad(results[i] = new ValueHolder(null)).onResult(decks[i]);
		}
		loader.setCallDone(new LoadTask(null, results, files, scanDone, 12, false));

		PackEntry[] entries = (PackEntry[]) found.value;
		assertEquals(2, entries.length);
		assertSame(decks[3], entries[0].pack);
		assertSame(files.get(3), entries[0].file);
		assertSame(decks[2], entries[1].pack);
	}
}

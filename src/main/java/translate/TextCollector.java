package translate;

import java.util.ArrayList;
import java.util.List;

import game.assets.Campaign;
import game.assets.Ref;

/**
 * Collects the texts of a pack that translators are given, one a line; kind says what source
 * holds.
 * <ul>
 * <li>2: a campaign: its title and description, then the name and description of each mission,
 * in order. Missing and empty texts are left out.</li>
 * </ul>
 */
public final class TextCollector {
	public final Object source;
	public final int kind;

	public TextCollector(Object source, int kind) {
		this.source = source;
		this.kind = kind;
	}

	/** The texts, in the order the pack shows them. */
	public String[] collect() {
		List<String> lines = new ArrayList<>();
		switch (kind) {
			default: {
				// 2
				Campaign campaign = (Campaign) source;
				if (campaign.info != null) {
					add(lines, campaign.info.name);
					add(lines, campaign.info.description);
				}
				for (int i = 0; i < campaign.getMissionCount(); i++) {
					Ref mission = campaign.getMission(i);
					add(lines, mission.name);
					add(lines, mission.path);
				}
				break;
			}
		}
		return lines.toArray(new String[0]);
	}

	private static void add(List<String> lines, String text) {
		if (text != null && !text.isEmpty()) {
			lines.add(text);
		}
	}
}

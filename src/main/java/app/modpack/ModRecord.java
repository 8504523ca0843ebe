package app.modpack;

import app.account.UserId;
import app.account.ValueSerializer;
import app.collect.BitBytes;
import app.film.PictBase;
import app.flags.AccessPolicy;
import app.film.PictHolder;
import app.i18n.ActiveBundle;
import app.ids.SlotFactory;
import app.ids.SmallInt;
import app.ids.Value;
import app.packdata.PackData;
import app.time.DateTime;
import app.version.SemanticVersion;
import billing.Plan;
import locale.AppLocale;

public final class ModRecord implements SlotFactory, ModInfo, PictHolder {

	public static final ValueSerializer CREATOR2 = new ValueSerializer(27);

	public final PackLocator pack;
	public String name;
	public String code;
	public String description;
	public DateTime icon;
	public DateTime largeIcon;
	public DateTime banner;
	public BitBytes preview;
	public DateTime thumbnail;
	public PackState status;
	public long installedAt;
	public String folder;
	public String label;
	public String category;
	public int order;

	public UserId loader;
	
	public long size;
	public final SemanticVersion context;

	public SelectState details;
	/** Who may join games on this pack; the pack browser filters rows on it. */
	public AccessPolicy access;
	public PictBase listener;

	public SmallInt downloadState;
	public byte[] data;
	/** The installed pack's data, once it is loaded. */
	public PackData content;
	/** The versions of an installed pack that this request accepts; by default its own version. */
	public Compatibility compatibility;
	/**
	 * The plan that downloading this pack needs where a licence lock applies. Until a purchase
	 * names one it is a plan that no account holds, so the lock stays shown.
	 */
	public Plan requirement = UNHELD_PLAN;

	/** A plan that no account holds: only a plan bought for it could meet it. */
	public static final Plan UNHELD_PLAN = new Plan() {
	};

	public ModRecord(PackLocator pack, SemanticVersion context) {
		this.pack = pack;
		this.context = context;
		this.compatibility = new Compatibility(context, context);
	}

	@Override
	public PackLocator getPack() {
		return pack;
	}

	@Override
	public PictBase getPict() {
		return listener;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public DateTime getLargeIcon() {
		return largeIcon;
	}

	@Override
	public boolean equals(Object b) {
		if (b instanceof ModRecord) {
			ModRecord m = (ModRecord) b;
			// A record equals another only with the same pack and matching context; this throws if
			// pack is null, though hashCode tolerates null.
			return this.pack.equals(m.pack) && this.context.sameAs(m.context);
		} else {
			return false;
		}
	}

	@Override
	public long getSize() {
		return size;
	}
	
	@Override
	public String getCode() {
		return this.code;
	}

	@Override
	public DateTime getIcon() {
		return icon;
	}

	@Override
	public int hashCode() {
		// Hashes the pack alone so records whose contexts match but differ still share a bucket,
		// as equals requires.
		return this.pack == null ? 0 : this.pack.hashCode();
	}

	@Override
	public SemanticVersion getContext() {
		return context;
	}

	@Override
	public Value id() {
		// The id combines pack and context, giving each version of a pack its own key.
		return new PackEntry(this.pack, this.context);
	}

	@Override
	public void setPict(PictBase listener) {
		this.listener = listener;
	}

	@Override
	public String toString() {
		AppLocale locale = AppLocale.getCurrent();
		// Shows the translated name only; ModDescriptor also appends the pack.
		return ActiveBundle.INSTANCE.translate(name, locale);
	}
	
}

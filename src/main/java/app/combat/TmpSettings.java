/*
 * Holds TMP settings built by of and checks them against the Model held as delegate, passing the
 * VectorPath it returns to each message call. The EFF flag on the model's position picks stricter
 * limits. Under EFF, runLimit must lie within 0 to 480000 instead of 0 to 3600000, and genSpill,
 * genFlare and genWindy must stay zero.
 */
package app.combat;

import app.behavior.ForwardingHandle;
import app.codec.Notice;
import app.codec.TypeCodec;
import app.model5.Model;
import app.showcase.MessageUtil;
import galvorio.VectorPath;
import game.Scenario;

public final class TmpSettings extends ForwardingHandle {

	public static final TypeCodec DEFAULT_VALUE = new TypeCodec(21);
	public int runLimit;
	public Boolean useOwner;
	public boolean enabled;
	public Notice[] genFinal;
	public long genSpill;
	public long genFlare;
	public long genWindy;
	public byte genWindyDrift;
	public boolean eff;

	public static TmpSettings of(int runLimit, Boolean useOwner, boolean enabled, Notice[] genFinal, long genSpill,
			long genFlare, long genWindy, byte genWindyDrift, boolean eff) {
		TmpSettings out = new TmpSettings();
		out.runLimit = runLimit;
		out.useOwner = useOwner;
		out.enabled = enabled;
		out.genFinal = genFinal;
		out.genSpill = genSpill;
		out.genFlare = genFlare;
		out.genWindy = genWindy;
		out.genWindyDrift = genWindyDrift;
		out.eff = eff;
		return out;
	}

	public final VectorPath validate(Scenario s) {
		VectorPath msg = new VectorPath('\0', 2);
		if (!((Model) delegate).position.eff) {
			int spot = this.runLimit;
			// Integer.MAX_VALUE is allowed outside the range, so 3600001 is reported but
			// 2147483647 is not.
			if ((spot < 0 || spot > 3600000) && spot != Integer.MAX_VALUE) {
				MessageUtil.logFormattedWith(new StringBuilder(),
						(Model) delegate, "/TMP: 'runLimit' needs to be between 0 and 3600000 or 2147483647.", msg,
						null);
			}
		}
		if (((Model) delegate).position.eff) {
			int spot = this.runLimit;
			if ((spot < 0 || spot > 480000) && spot != Integer.MAX_VALUE) {
				MessageUtil.logFormattedWith(new StringBuilder(),
						(Model) delegate, "/TMP: 'runLimit' needs to be between 0 and 480000 or 2147483647for EFF.",
						msg, null);
			}
		}

		// Any non-null useOwner, true or false, needs the model's isOwn flag.
		if (this.useOwner != null && !((Model) delegate).isOwn) {
			MessageUtil.logFormattedWith(
					new StringBuilder(), (Model) delegate, "/TMP: 'useOwner' is set but OWN component is missing.", msg,
					null);
		}
		// A null genFinal array is itself an error, unlike a null useOwner.
		if (this.genFinal != null) {
			// Each non-null entry renders its own messages under TMP and genFinal, and addPath
			// merges them into msg. Null entries are reported instead.
			for (int i = 0; i < this.genFinal.length; i++) {
				Notice v = this.genFinal[i];
				if (v == null) {
					MessageUtil.logFormattedWith(
							new StringBuilder(), (Model) delegate, "/TMP: 'genFinal' list item is null.", msg, null);
				} else
					msg.addPath(v.render((Model) delegate, "TMP", "genFinal", false));
			}
		} else
			MessageUtil.logFormattedWith(new StringBuilder(),
					(Model) delegate, "/TMP: 'genFinal' list cannot be 'null'.", msg, null);

		// Under EFF a value can fail both checks: genSpill 5000000 is out of range and also
		// nonzero.
		long spot = this.genSpill;
		if (spot < 0 || spot > 3600000)
			MessageUtil.logFormattedWith(
					new StringBuilder(), (Model) delegate, "/TMP: 'genSpill' needs to be between 0 and 3600000.", msg,
					null);
		if (((Model) delegate).position.eff && this.genSpill > 0)
			MessageUtil.logFormattedWith(
					new StringBuilder(), (Model) delegate, "/TMP: 'genSpill' cannot be set for EFF.", msg, null);

		spot = this.genFlare;
		if (spot < 0 || spot > 3600000)
			MessageUtil.logFormattedWith(
					new StringBuilder(), (Model) delegate, "/TMP: 'genFlare' needs to be between 0 and 3600000.", msg,
					null);
		if (((Model) delegate).position.eff && this.genFlare > 0)
			MessageUtil.logFormattedWith(
					new StringBuilder(), (Model) delegate, "/TMP: 'genFlare' cannot be set for EFF.", msg, null);

		spot = this.genWindy;
		if (spot < 0 || spot > 3600000)
			MessageUtil.logFormattedWith(
					new StringBuilder(), (Model) delegate, "/TMP: 'genWindy' needs to be between 0 and 3600000.", msg,
					null);
		if (((Model) delegate).position.eff && this.genWindy > 0)
			MessageUtil.logFormattedWith(
					new StringBuilder(), (Model) delegate, "/TMP: 'genWindy' cannot be set for EFF.", msg, null);

		// The byte widens to int, so values down to -128 are caught by the lower bound, and 101 to
		// 127 fail the upper one.
		int drift = this.genWindyDrift;
		if (drift < 0 || drift > 100)
			MessageUtil.logFormattedWith(new StringBuilder(),
					(Model) delegate, "/TMP: 'genWindyDrift' needs to be between 0% and 100%.", msg, null);
		return msg;
	}
}

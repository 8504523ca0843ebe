package app.admin;

import app.achievements.AchievementData;
import app.asset.AssetCache;
import app.asset.ValueHolder;
import app.cache.locale.LocalizedCache;
import app.callback.CallbackTask;
import app.codec3.Objective;
import app.codec3.ZoneEntry;
import app.collect.ObjectList;
import app.collect.Reporter;
import app.config.ConfigReport;
import app.editor.AbstractFontRenderer;
import app.editor4.I18nHandler;
import app.format.DecoratedFormat;
import app.format.PercentFormat;
import app.gameui.Label;
import app.i18n.LocaleBundle;
import app.i18n.MessageFormatter;
import app.ids.EntryStore;
import app.inventory.InventoryItem2;
import app.inventory.Product;
import app.pending.PendingHandle;
import app.ranking2.RankedPlayer;
import app.showcase.MessageUtil;
import app.vfs.VfsFile;
import codec.Codec;
import locale.AppLocale;
import app.math.MathUtil;
import app.async.ResultCallback;
import async.ThreadGuard;
import text.markup.StringUtils;

public final class SaveTask extends ResultCallback {
	
	public final I18nHandler context;
	public float progress;
	public final Label dialog;
	public final ValueHolder[] steps;
	public final ValueHolder sourceStrings, targetStrings, descriptions, hints, notes, tags;
	
	public final VfsFile locale;
	
	public SaveTask(I18nHandler context, Label dialog, ValueHolder[] steps, ValueHolder sourceStrings,
		ValueHolder targetStrings, ValueHolder descriptions, ValueHolder hints, ValueHolder notes,
		ValueHolder tags, VfsFile locale) {
		this.context = context;
		this.dialog = dialog;
		this.steps = steps;
		this.sourceStrings = sourceStrings;
		this.targetStrings = targetStrings;
		this.descriptions = descriptions;
		this.hints = hints;
		this.notes = notes;
		this.tags = tags;
		this.locale = locale;
		progress = -1.0F;
	}


	@Override
	public final void onFailure(Exception cause) {
		dialog.hide();
		AbstractFontRenderer.showThrowablePopup(cause, null);
	}
	
	@Override
	public final void onComplete() {
		VfsFile folder = locale;
		dialog.text = "saving...";
		I18nHandler ctx = context;
		long total = 1;
		
		LocalizedCache list = ((ActionRunner) ctx.owner).owner.pageListener;
		ThreadGuard.check();
		total += (list.index.locale != null) ? 1 : 0;
		total += steps.length - 1;
		
		ResultCallback callback = new DownloadCallback(this, total);
		
		ObjectList output = new ObjectList(128, true);
		int i0 = 0;
		while (i0 < ((EntryStore) sourceStrings.value).buffer.size) {
			RankedPlayer lp = (RankedPlayer) ((EntryStore) sourceStrings.value).get(i0++);
			output.add(lp.label);
			output.add(lp.subtitle);
		}
		
		i0 = 0;
		while (i0 < ((EntryStore) targetStrings.value).buffer.size) {
			output.add(((ZoneEntry) ((EntryStore) targetStrings.value).get(i0++)).name);
		}
		
		i0 = 0;
		while (i0 < ((EntryStore) descriptions.value).buffer.size) {
			Objective po = (Objective) ((EntryStore) descriptions.value).get(i0++);
			output.add(po.name);
			output.add(po.description);
		}
		
		i0 = 0;
		while (i0 < ((EntryStore) hints.value).buffer.size) {
			AchievementData ad = (AchievementData) ((EntryStore) hints.value).get(i0++);
			output.add(ad.title);
			output.add(ad.description);
		}
		
		i0 = 0;
		while (i0 < ((EntryStore) notes.value).buffer.size) {
			InventoryItem2 in = (InventoryItem2) ((EntryStore) notes.value).get(i0++);
			output.add(in.displayName);
			output.add(in.tag);
		}
		
		i0 = 0;
		while (i0 < ((EntryStore) tags.value).buffer.size) {
			Product pr = (Product) ((EntryStore) tags.value).get(i0++);
			output.add(pr.sku);
			output.add(pr.storeId);
		}
		
		String[] strings = new String[output.size];
		output.toArray(strings);
		
		try {
			VfsFile fakeCoreFolder = folder.getParent().getParent();
			VfsFile libFolder = fakeCoreFolder.getParent()
			.resolve(fakeCoreFolder.getName().substring(0, fakeCoreFolder.getName().indexOf("_")) + "_core/")
			.resolve("rsc/")
			.resolve("translate/");
			MessageFormatter.writeStringsFile(
				libFolder.resolve("base_" + ConfigReport.getApp().config.appId + "_application.txt"),
				strings,
				false,
				new CallbackTask(libFolder, callback, 5)
			);
		} catch (Exception ex) {
			callback.fail(ex);
		}
		
		ActionRunner owner = (ActionRunner) ctx.owner;
		LocalizedCache lci = owner.owner.pageListener;
		ThreadGuard.check();
		AppLocale defaultLocale = lci.index.locale;
		Codec charset = Codec.INSTANCE;
		
		if (defaultLocale != null) {
			LocalizedCache pageListener = owner.owner.pageListener;
			ThreadGuard.check();
			AssetCache.loadAsync(callback, "", LocaleBundle.resolveBundleFile(pageListener.index.locale, folder), charset);
		}
		
		String reference = (String) steps[0].value;
		int refTotal = countTranslatedWords(reference, reference);
		
		i0 = 1;
		while (i0 < steps.length) {
			LocalizedCache pageListener = owner.owner.pageListener;
			long i1 = i0 - 1;
			AppLocale locale = pageListener.getEntry(i1).localeOf();
			int translateTotal = countTranslatedWords((String) steps[0].value, (String) steps[i0].value);
			
			PendingHandle entry = owner.owner.pageListener.getEntry(i1);
			long entryTotal = entry.handle.endTime;
			AssetCache.loadAsync(
				callback,
				new StringBuilder()
					.append("# DO NOT EDIT: THIS FILE IS EXPORTED\n")
					.append("# TRANSLATION PERCENTAGE: ").append(entryTotal != 0L ? (int) (entry.stamp() * 100L / entryTotal) : 100).append("\n")
					.append("# TRANSLATION PERCENTAGE BY WORD: ").append(refTotal == 0 ? 100 : translateTotal * 100 / refTotal).append("\n\n")
					.append((String) steps[i0].value)
					.toString(),
				LocaleBundle.resolveBundleFile(locale, folder),
				charset
			);
			
			++i0;
		}
		
	}
	
	public static int countTranslatedWords(String reference, String text) {
		Reporter ref = Reporter.of(reference);
		Reporter txt = Reporter.of(text);
		int i = txt.size();
		int total = 0;
		
		int i0 = 0;
		while (i0 < i) {
			String s = txt.get(i0);
			s = ref.lookup(s);
			int t = StringUtils.countWords(s);
			total += t;
			++i0;
		}
		
		return total;
	}
	
	@Override
	public final void setProgress(float value) {
		if (value == progress) {
			
		} else {
			progress = value;
			StringBuilder b = new StringBuilder();
			MessageUtil.appendEscaped("downloading[i18n]: downloading", "... ", b);
			DecoratedFormat format = PercentFormat.PERCENT;
			b.append(format.decorate(format.delegate, MathUtil.round(progress * 10000.0F), 100L));
			String message = b.toString();
			dialog.text = message;
		}
		
	}
	
}

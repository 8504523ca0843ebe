package gameserver;

import app.account.UserId;
import app.error.FatalError;
import app.ids.Suid;
import app.ids.SuidValue;
import app.pending.CacheEntry;
import app.pending.LocalizedKey;
import app.pending.PendingKey;
import app.pending.PendingRecord;
import app.pending.PendingSession;
import app.pending.PendingUserKey;
import app.pending.PendingValue;
import app.pending.StampKey;
import app.time.DateTime;
import locale.AppLocale;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The game server stand-in's translation centre (part of the stand-in, see GameServerStandIn): the
 * locales that the texts are translated to, the texts (sessions without a locale) and the
 * translations that users sent (sessions of a locale), for any settings key.
 * <ul>
 * <li>lang store "send" 11: the key's value (title, source locale).</li>
 * <li>lang store "session" 11: the user's info on the key.</li>
 * <li>lang store "play" 21: a record of each locale: its translations and the texts.</li>
 * <li>lang store "stop" 21: the sessions of the key and a locale (no locale: the texts).</li>
 * <li>lang 22 (this build's number): the session's user locks a text of a locale for 30 seconds,
 * unless another user holds it; the answer is the user who holds it.</li>
 * <li>lang 26: the session's user sends a translation of a text to a locale.</li>
 * <li>lang 64 (this build's number): one of the translation centre's admins removes a locale of
 * the key, with its translations; other accounts are refused.</li>
 * </ul>
 */
public final class LangRequests {

	/** The locales that the texts are translated to. */
	public final List<AppLocale> locales = new ArrayList<>();
	/** The texts and the translations, by their key, locale and name. */
	public final Map<PendingUserKey, PendingSession> sessions = new LinkedHashMap<>();
	/** The names (lower case) of the translation centre's admins, who may remove locales. */
	public final java.util.Set<String> admins = new java.util.HashSet<>();
	/** Who holds the lock on a text of a locale, and until when. */
	private final Map<PendingUserKey, UserId> locks = new LinkedHashMap<>();
	private final Map<PendingUserKey, Long> lockEnds = new LinkedHashMap<>();

	private final GameServerStandIn server;

	LangRequests(GameServerStandIn server) {
		this.server = server;
		server.serve("lang/send/11", (request, reply) -> {
			SuidValue.CODEC.readValue(request.in);
			StampKey key = (StampKey) StampKey.CODEC.readValue(request.in);
			PendingValue value = new PendingValue(key);
			value.title = "Translation";
			value.locale = AppLocale.parse("en");
			value.created = new DateTime(0L);
			value.updated = DateTime.now();
			PendingValue.CODEC.writeValue(reply, value);
		});
		server.serve("lang/session/11", (request, reply) -> {
			SuidValue.CODEC.readValue(request.in);
			StampKey key = (StampKey) StampKey.CODEC.readValue(request.in);
			UserId user = null;
			if (request.in.readBoolean()) {
				request.in.enterFrame(1);
				user = new UserId((Suid) Suid.KEY.readValue(request.in));
				request.in.finishFrame();
			}
			CacheEntry entry = new CacheEntry(new PendingKey(key, user));
			entry.valid = true;
			entry.created = new DateTime(0L);
			entry.updated = DateTime.now();
			CacheEntry.CODEC.writeValue(reply, entry);
		});
		server.serve("lang/play/21", (request, reply) -> {
			request.in.readLong();
			request.in.readLong();
			SuidValue.CODEC.readValue(request.in);
			StampKey key = (StampKey) StampKey.CODEC.readValue(request.in);
			reply.writeLong(locales.size());
			for (AppLocale locale : locales) {
				PendingRecord record = new PendingRecord(new LocalizedKey(key, locale));
				record.startTime = sessionsOf(key, locale).size();
				record.endTime = sessionsOf(key, null).size();
				record.firstSeen = new DateTime(0L);
				record.lastSeen = DateTime.now();
				PendingRecord.CODEC.writeValue(reply, record);
			}
		});
		server.serve("lang/stop/21", (request, reply) -> {
			request.in.readLong();
			request.in.readLong();
			SuidValue.CODEC.readValue(request.in);
			request.in.readBoolean();
			request.in.enterFrame(1);
			StampKey key = (StampKey) StampKey.CODEC.readValue(request.in);
			AppLocale locale = (AppLocale) AppLocale.cache.readValue(request.in);
			request.in.finishFrame();
			List<PendingSession> list = sessionsOf(key, locale);
			reply.writeLong(list.size());
			for (PendingSession session : list) {
				PendingSession.CODEC.writeValue(reply, session);
			}
		});
		server.serve("lang/lang/22", (request, reply) -> {
			GameServerStandIn.Member member = server.member(request);
			PendingUserKey text = readText(request);
			Long end = lockEnds.get(text);
			if (end == null || end < System.currentTimeMillis() || member.account.key.equals(locks.get(text))) {
				locks.put(text, member.account.key);
				lockEnds.put(text, System.currentTimeMillis() + 30000L);
			}
			UserId.CODEC.writeValue(reply, locks.get(text));
		});
		server.serve("lang/lang/26", (request, reply) -> {
			// the text's key, locale and name; the user; the translation; the translator's locale
			GameServerStandIn.Member member = server.member(request);
			PendingUserKey phrase = readText(request);
			StampKey key = phrase.stampKey();
			AppLocale locale = phrase.locale();
			String name = phrase.name();
			if (request.in.readBoolean()) {
				request.in.enterFrame(1);
				Suid.KEY.readValue(request.in);
				request.in.finishFrame();
			}
			String text = request.in.readString();
			if (locale == null || !locales.contains(locale) || !sessions.containsKey(new PendingUserKey(key, null, name))) {
				throw new FatalError("LocaleXDoesNotExist[i18n]: Locale \"{0}\" does not exist.", locale);
			}
			PendingSession session = PendingSession.open(key, locale, name, DateTime.now());
			session.text = text;
			session.owner = member.account.key;
			session.appLocale = (AppLocale) AppLocale.cache.readValue(request.in);
			sessions.put(session.node, session);
		});
		server.serve("lang/lang/64", (request, reply) -> {
			GameServerStandIn.Member member = server.member(request);
			StampKey key = (StampKey) StampKey.CODEC.readValue(request.in);
			AppLocale locale = (AppLocale) AppLocale.cache.readValue(request.in);
			if (!admins.contains(member.account.displayName.trim().toLowerCase(java.util.Locale.ROOT))) {
				throw new FatalError("AccessDenied[i18n]: Access denied.", null, 0);
			}
			if (!locales.remove(locale)) {
				throw new FatalError("LocaleXDoesNotExist[i18n]: Locale \"{0}\" does not exist.", locale);
			}
			sessions.values().removeIf(session -> session.node.stampKey().equals(key) && locale.equals(session.node.locale()));
		});
	}

	/** Adds a text of the key to translate: its name and its text. */
	public void addText(StampKey key, String name, String text) {
		PendingSession session = PendingSession.open(key, null, name, new DateTime(0L));
		session.text = text;
		sessions.put(session.node, session);
	}

	/** A text of a locale as the requests write it: a list of one (key, locale, name). */
	private static PendingUserKey readText(GameServerStandIn.Request request) {
		request.in.readBoolean();
		request.in.enterFrame(1);
		StampKey key = (StampKey) StampKey.CODEC.readValue(request.in);
		AppLocale locale = (AppLocale) AppLocale.cache.readValue(request.in);
		String name = request.in.readString();
		request.in.finishFrame();
		return new PendingUserKey(key, locale, name);
	}

	private List<PendingSession> sessionsOf(StampKey key, AppLocale locale) {
		List<PendingSession> list = new ArrayList<>();
		for (PendingSession session : sessions.values()) {
			if (session.node.stampKey().equals(key) && java.util.Objects.equals(session.node.locale(), locale)) {
				list.add(session);
			}
		}
		return list;
	}
}

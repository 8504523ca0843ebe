package gameserver;

import app.account.Account;
import app.account.AccountMode;
import app.account.UserId;
import app.error.FatalError;
import app.ids.Value;
import app.modpack.ModRecord;
import app.modpack.PackLocator;
import app.modpack.SelectState;
import app.rating.Rating;
import app.rating.RatingAdapter;
import app.rating.RatingStats;
import net.sydalor.SearchQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game server stand-in's map packs (part of the stand-in, see GameServerStandIn): the packs
 * that it holds, and the stores that the pack browser reads beside them.
 * <ul>
 * <li>pack 20: the packs held, each as its record.</li>
 * <li>pack 22: the packs held that fit a search's text and selection.</li>
 * <li>pack 42: a moderator (a root account) sets a pack's select state (featured or normal);
 * others are refused.</li>
 * <li>vote store "sheet", batch (-3): the rating sheets of the packs asked for; range (-2): those
 * of all packs held.</li>
 * <li>user store "session", batch (-3): the accounts asked for (the packs' makers).</li>
 * <li>user store "requests", range (-2): the account's pack requests: none, as no request makes
 * one (the pack browser loads them with its packs, and its load fails without an answer).</li>
 * <li>pack store "rate", 0: the rate that the stand-in serves files at ({@link #DELAY},
 * {@link #CHUNK}).</li>
 * <li>pack store "download", 10: a chunk of a pack's file, from the file held for its locator, of
 * at most the rate's chunk size.</li>
 * </ul>
 */
public final class PackRequests {

	/** The packs held, in the order they came. */
	public final List<ModRecord> held = new ArrayList<>();

	/** The packs' files, by their locator. */
	public final Map<Value, byte[]> files = new HashMap<>();

	/** The votes cast on each pack: a count for each rating. */
	final Map<Value, long[]> votes = new HashMap<>();

	/** The rate that files are served at: no delay between chunks, chunks of at most 64 KiB. */
	static final long DELAY = 0L, CHUNK = 65536L;

	private static final RatingAdapter SHEETS = new RatingAdapter(PackLocator.CREATOR, 1);

	PackRequests(GameServerStandIn server) {
		server.serve("user/pack/20", (request, reply) -> {
			// the list's start and the session's number, which the stand-in does not page by
			request.in.readLong();
			request.in.readLong();
			reply.writeLong(held.size());
			for (ModRecord record : held) {
				ModRecord.CREATOR2.writeValue(reply, record);
			}
		});
		server.serve("user/pack/22", (request, reply) -> {
			// a search: the list's start, the session's number, the query; the packs held that fit
			// its text and selection, in the order they came (newest first when descending)
			request.in.readLong();
			request.in.readLong();
			SearchQuery query = (SearchQuery) SearchQuery.TYPE.readValue(request.in);
			List<ModRecord> found = new ArrayList<>();
			for (ModRecord record : held) {
				if ((query.filter == null || query.filter == record.details) && (query.query == null
						|| (record.name + " " + record.description).toLowerCase().contains(query.query.toLowerCase()))) {
					found.add(query.descending ? 0 : found.size(), record);
				}
			}
			reply.writeLong(found.size());
			for (ModRecord record : found) {
				ModRecord.CREATOR2.writeValue(reply, record);
			}
		});
		server.serve("user/pack/42", (request, reply) -> {
			GameServerStandIn.Member moderator = server.member(request);
			Value pack = (Value) PackLocator.CREATOR.readValue(request.in);
			SelectState state = (SelectState) SelectState.serializer.readValue(request.in);
			if (moderator.account.mode != AccountMode.ENABLED_ROOT) {
				throw new FatalError("NoPermission[i18n]: No permission.", null, 0);
			}
			for (ModRecord record : held) {
				if (record.pack.equals(pack)) {
					record.details = state;
					return;
				}
			}
			throw new FatalError("PackNotFound[i18n]: Pack not found.", null, 0);
		});
		server.serve("user/sheet/-3", (request, reply) -> {
			// the rating sheets of the packs asked for: the count of votes for each rating; the
			// stand-in keeps the votes cast
			List<RatingStats> sheets = new ArrayList<>();
			for (int i = request.in.readInt(); i > 0; i--) {
				if (request.in.readBoolean()) {
					Value pack = (Value) PackLocator.CREATOR.readValue(request.in);
					RatingStats sheet = new RatingStats(pack);
					sheet.counts = votes.computeIfAbsent(pack, key -> new long[Rating.all.length]).clone();
					sheets.add(sheet);
				}
			}
			reply.writeLong(sheets.size());
			for (RatingStats sheet : sheets) {
				SHEETS.writeValue(reply, sheet);
			}
		});
		server.serve("user/sheet/-2", (request, reply) -> {
			// the whole store: the rating sheet of each pack held (the times of the range aside)
			request.in.readLong();
			request.in.readLong();
			reply.writeLong(held.size());
			for (ModRecord record : held) {
				RatingStats sheet = new RatingStats(record.pack);
				sheet.counts = votes.computeIfAbsent(record.pack, key -> new long[Rating.all.length]).clone();
				SHEETS.writeValue(reply, sheet);
			}
		});
		server.serve("user/session/-3", (request, reply) -> {
			// the accounts asked for, those that the stand-in knows
			List<GameServerStandIn.Member> found = new ArrayList<>();
			for (int i = request.in.readInt(); i > 0; i--) {
				GameServerStandIn.Member member = request.in.readBoolean() ? server.byId.get((UserId) UserId.CODEC.readValue(request.in)) : null;
				if (member != null) {
					found.add(member);
				}
			}
			reply.writeLong(found.size());
			for (GameServerStandIn.Member member : found) {
				Account.CODEC.writeValue(reply, member.account);
			}
		});
		server.serve("user/rate/0", (request, reply) -> {
			reply.writeLong(DELAY);
			reply.writeLong(CHUNK);
		});
		server.serve("user/download/10", (request, reply) -> {
			// the pack, its version, the chunk's offset and size, and no source
			Value pack = (Value) PackLocator.CREATOR.readValue(request.in);
			app.version.SemanticVersion.FORMAT_LIMIT.readValue(request.in);
			long offset = request.in.readLong();
			long size = Math.min(request.in.readLong(), CHUNK);
			byte[] file = files.get(pack);
			if (file == null) {
				throw new FatalError("PackNotFound[i18n]: Pack not found.", null, 0);
			}
			reply.writeBytes(java.util.Arrays.copyOfRange(file, (int) offset, (int) Math.min(file.length, offset + size)));
		});
		server.serve("user/requests/-2", (request, reply) -> {
			// no request that the stand-in serves makes a pack request
			request.in.readLong();
			request.in.readLong();
			reply.writeLong(0L);
		});
	}
}

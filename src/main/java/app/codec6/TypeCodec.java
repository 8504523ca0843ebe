/*
 * Reads and writes the binary form of thirty kinds of game data (relation and flag entries, user
 * score records, competition specs and types, competition settings, and sponsorship and award
 * tables), with the integer kind choosing one branch in each of getTypeTag, readBody and
 * writeBody. writeBody emits each kind's fields in a fixed order, and readBody must consume them
 * in exactly that order, so the two branches for a kind have to change together. Nested objects go
 * through other codecs' readValue and writeValue. A nullable nested value is a boolean presence
 * flag followed by a framed block. Polymorphic values lead with a character that picks the
 * concrete subtype, and readBody fills defaults for fields that older data lacks, based on the
 * version it is given.
 */
package app.codec6;

import app.account.UserId;
import app.account.ValueSerializer;
import app.achievements.WorthKey;
import app.asset.Serializer;
import app.codec7.AwardGroup;
import app.codec7.AwardPrize;
import app.codec7.Awards;
import app.codec7.BetProduct;
import app.codec7.Callback;
import app.codec7.Competition;
import app.codec7.CompetitionSettings;
import app.codec7.CompetitionSpec;
import app.codec7.CompetitionType;
import app.codec7.GameConfig;
import app.codec7.GameSponsorship;
import app.codec7.InfiniteType;
import app.codec7.KnockoutType;
import app.codec7.LateJoinType;
import app.codec7.LeagueType;
import app.codec7.MatchSpec;
import app.codec7.MatchType;
import app.codec7.ProductCost;
import app.codec7.SponsorSettings;
import app.codec7.Sponsorship;
import app.codec7.TeamCompetitionSpec;
import app.codec7.TournamentType;
import app.codec7.UnknownType;
import app.collect.BitArray;
import app.collect.BitBytes;
import app.collect.ObjectList;
import app.collect.OrderedStore;
import app.crash.Diagnostics;
import app.error.IoError;
import app.error2.ArenaException;
import app.format.Ratio;
import app.format.Thousands;
import app.ids.ComparablePair;
import app.ids.Suid;
import app.inventory.BalanceKey;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.modpack.PackLocator;
import app.report.ReportNode;
import app.report.ScoreTracker;
import app.report.UserRecord;
import app.time.DateTime;
import app.timecontrol.ClockSettings;
import app.version.ReleaseInfo;
import app.version.SemanticVersion;
import game2.AiDifficulty;

/**
 * One instance per kind; every method switches on kind, so cases with the same number in the three
 * methods describe a single wire format.
 */
public final class TypeCodec extends Serializer {
    // Selects which of the handled types this codec reads and writes.
    public final int kind;

    public TypeCodec(int kind) {
        super(1);
        this.kind = kind;
    }

    /**
     * Returns, for each kind, the highest format version that readBody tests for that kind: for
     * example 9 for Competition (kind 18), whose reader checks versions 2 through 9, and 4 for
     * kind 8 and the default branch. Kinds without version checks return 1. Raise the number here
     * when a writer starts bracketing a new field with a higher version, or readers will not know
     * the field exists.
     */
    @Override
    public final int getTypeTag() {
        switch(this.kind) {
            case 0:
                return 1;
            case 1:
                return 1;
            case 2:
                return 1;
            case 3:
                return 1;
            case 4:
                return 1;
            case 5:
                return 1;
            case 6:
                return 2;
            case 7:
                return 1;
            case 8:
                return 4;
            case 9:
                return 1;
            case 10:
                return 1;
            case 11:
                return 1;
            case 12:
                return 1;
            case 13:
                return 2;
            case 14:
                return 1;
            case 15:
                return 1;
            case 16:
                return 1;
            case 17:
                return 2;
            case 18:
                return 9;
            case 19:
                return 1;
            case 20:
                return 2;
            case 21:
                return 1;
            case 22:
                return 1;
            case 23:
                return 1;
            case 24:
                return 1;
            case 25:
                return 2;
            case 26:
                return 1;
            case 27:
                return 1;
            case 28:
                return 1;
            default:
                return 4;
        }
    }

    /**
     * Rebuilds one value from the stream, consuming exactly what the matching writeBody case
     * wrote. version is the format version of the stored data; fields introduced after it are not
     * read and get fixed defaults instead. Nested values are read through their own codecs, so
     * this method only deals with the fields of the top-level object.
     */
    @Override
    public final Object readBody(FlowControlReader reader, int version) {
        switch(this.kind) {
            // A RelationStatus is stored as its single symbol character, and reading searches the
            // constant table for a match.
            case 0: {
                char symbol = reader.readChar();

                // This is a linear scan over VALUES that returns the first status whose symbol
                // equals the stored character.
                for(int i = 0; i < RelationStatus.VALUES.length; ++i) {
                    RelationStatus status = RelationStatus.VALUES[i];
                    if (status.symbol == symbol) {
                        return status;
                    }
                }

                // If no status has the stored symbol, the result is null and no exception is
                // thrown.
                return null;
            }
            // Reads in the same order writeBody case 1 writes: the owner key, status, note,
            // nickname, then the optional time.
            case 1: {
                TwoKeyEntry owner = (TwoKeyEntry)TwoKeyEntry.CODEC.readValue(reader);
                RelationNode node = new RelationNode(owner);
                node.status = (RelationStatus)RelationStatus.CODEC.readValue(reader);
                node.note = reader.readString();
                node.nickname = reader.readString();
                DateTime profile;
                // The boolean is a presence flag. When it is true, the DateTime sits in its own
                // frame of version 1, holding only the epoch milliseconds; when it is false,
                // nothing else was written and the field is null.
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    long millis = reader.readLong();
                    profile = new DateTime(millis);
                    reader.finishFrame();
                } else {
                    profile = null;
                }

                node.time = profile;
                return node;
            }
            // A TwoKeyEntry is two UserIds back to back. The writer pulls them from the entry's
            // ComparablePair, so first and second must stay in this order.
            case 2: {
                Serializer userSerializer = UserId.CODEC;
                UserId first = (UserId)userSerializer.readValue(reader);
                UserId second = (UserId)userSerializer.readValue(reader);
                return new TwoKeyEntry(first, second);
            }
            // Reads the ComparableKey, then the flag, then an optional framed DateTime, which is
            // the mirror of writeBody case 3.
            case 3: {
                ComparableKey key = (ComparableKey)ComparableKey.CODEC.readValue(reader);
                FlagNode flagNode = new FlagNode(key);
                flagNode.flagged = reader.readBoolean();
                DateTime profile;
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    long millis = reader.readLong();
                    profile = new DateTime(millis);
                    reader.finishFrame();
                } else {
                    profile = null;
                }

                flagNode.time = profile;
                return flagNode;
            }
            // This is the same two-UserId layout as kind 2, but the pair is wrapped in a
            // ComparableKey instead of a TwoKeyEntry.
            case 4: {
                Serializer userSerializer = UserId.CODEC;
                UserId first = (UserId)userSerializer.readValue(reader);
                UserId second = (UserId)userSerializer.readValue(reader);
                ComparablePair pair = new ComparablePair(first, second);
                return new ComparableKey(pair);
            }
            // Reads a UserRecord: its user, then a count followed by that many ScoreTrackers.
            case 5: {
                UserId user = (UserId)UserId.CODEC.readValue(reader);
                UserRecord record = new UserRecord(user);
                // The count is read as an int and also sizes the store before any trackers are
                // read.
                int count = reader.readInt();
                record.stats = new OrderedStore(count);

                for(int i = 0; i < count; ++i) {
                    ScoreTracker tracker = (ScoreTracker)ScoreTracker.CODEC.readValue(reader);
                    // Each tracker is stored under its own user, so the map key comes from the
                    // tracker rather than from a separate key on the wire.
                    record.stats.put(tracker.user, tracker);
                }

                return record;
            }
            // Reads a ScoreTracker as a user followed by one or two BitArrays, depending on the
            // stored version.
            case 6: {
                UserId user = (UserId)UserId.CODEC.readValue(reader);
                ScoreTracker tracker = new ScoreTracker(user);
                Serializer bitSerializer = BitArray.EMPTY;
                BitArray totalSet = tracker.totalSet = (BitArray)bitSerializer.readValue(reader);
                // matchSet was added in version 2 and is written under writeAltTaggedInt(2) in
                // writeBody.
                if (version >= 2) {
                    tracker.matchSet = (BitArray)bitSerializer.readValue(reader);
                } else {
                    // For older data, matchSet is a new BitArray built with the same size as
                    // totalSet, so the two sets keep matching lengths.
                    int size = totalSet.size;
                    tracker.matchSet = new BitArray(size, false);
                }

                return tracker;
            }
            // A ReportNode is its key user followed by a full UserRecord written through the
            // UserRecord codec.
            case 7: {
                UserId key = (UserId)UserId.CODEC.readValue(reader);
                ReportNode reportNode = new ReportNode(key);
                reportNode.link = (UserRecord)UserRecord.CODEC.readValue(reader);
                return reportNode;
            }
            // Reads a CompetitionSpec whose leading character picks the subtype: 'c' for
            // TeamCompetitionSpec and 'm' for MatchSpec. Any other character throws
            // ArenaException.
            case 8: {
                char specKind = reader.readChar();
                CompetitionSpec spec;
                if (specKind != 'c') {
                    if (specKind != 'm') {
                        throw new ArenaException("Class not implemented: " + specKind, 0);
                    }

                    spec = (CompetitionSpec)MatchSpec.KEY.readValue(reader);
                } else {
                    spec = (CompetitionSpec)TeamCompetitionSpec.TEAM_KEY.readValue(reader);
                }

                // The shared fields follow the subtype body in the same order writeBody case 8
                // writes them.
                spec.playerCount = reader.readLong();
                // This legacy count is always present in the stream. It is only used when the data
                // predates version 3, which has no explicit teamSize.
                Long teamCount = reader.readOptionalLong();
                DateTime startTime = null;
                // From version 3 onward the team size is stored directly, and the legacy count
                // read above is ignored.
                if (version >= 3) {
                    spec.teamSize = reader.readOptionalLong();
                } else {
                    // For old data the team size is derived: playerCount 12 with a stored count of
                    // 3 gives teamSize 4. Division is integer, so 10 and 3 give 3, and an absent
                    // count leaves teamSize null. A stored count of zero would make this division
                    // throw ArithmeticException.
                    spec.teamSize = teamCount != null ? Long.valueOf(spec.playerCount / teamCount.longValue()) : null;
                }

                // An optional start time, stored as a presence flag plus a version-1 frame holding
                // epoch milliseconds.
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    long millis = reader.readLong();
                    startTime = new DateTime(millis);
                    reader.finishFrame();
                }

                spec.startTime = startTime;
                spec.initAuto = reader.readOptionalLong();
                spec.killAuto = reader.readBoolean();
                spec.visible = reader.readBoolean();
                // ranked arrived in version 2 and cancelled in version 4; older data reads both as
                // false.
                if (version >= 2) {
                    spec.ranked = reader.readBoolean();
                } else {
                    spec.ranked = false;
                }

                if (version >= 4) {
                    spec.cancelled = reader.readBoolean();
                } else {
                    spec.cancelled = false;
                }

                // Legacy values that are read and discarded.
                Serializer levelSerializer = Thousands.CACHE;
                // These five reads must stay to keep the stream aligned, because writeBody still
                // writes five placeholders at this position.
                levelSerializer.readValue(reader);
                levelSerializer.readValue(reader);
                reader.readOptionalLong();
                reader.readOptionalLong();
                reader.readOptionalLong();
                return spec;
            }
            // Reads a CompetitionType. 'm' selects a match type and 'c' a tournament type; each is
            // then followed by a presence flag and a frame containing one code character.
            case 9: {
                char typeKind = reader.readChar();
                CompetitionType type;
                // Any leading character other than 'c' or 'm' throws ArenaException.
                if (typeKind != 'c') {
                    if (typeKind != 'm') {
                        throw new ArenaException("Class not implemented: " + typeKind, 0);
                    }

                    // Within a match type, 'I' maps to the InfiniteType singleton and 'M' to the
                    // LateJoinType singleton; any other code throws ArenaException.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        char code = reader.readChar();
                        if (code != 'I') {
                            if (code != 'M') {
                                throw new ArenaException("Class not implemented: " + code, 0);
                            }

                            type = LateJoinType.TYPE;
                        } else {
                            type = InfiniteType.TYPE;
                        }

                        reader.finishFrame();
                        return type;
                    }
                } else if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    char code = reader.readChar();
                    if (code != 'G') {
                        if (code != 'T') {
                            Diagnostics.logWarnMessage("Version not up-do-date; using dummy for " + code);
                            type = UnknownType.TYPE;
                        } else {
                            type = KnockoutType.TYPE;
                        }
                    } else {
                        type = LeagueType.TYPE;
                    }

                    reader.finishFrame();
                    return type;
                }

                // A false presence flag in either branch ends up here, and the result is null.
                return null;
            }
            // Reads a tournament spec with its parameters. The code character decides the layout:
            // 'T' means knockout, 'G' means league, and anything else yields a new UnknownType
            // with nothing further read.
            case 10: {
                char code = reader.readChar();
                if (code != 'G') {
                    if (code != 'T') {
                        Diagnostics.logWarnMessage("Version not up-do-date; using dummy for " + code);
                        // For this branch writeBody writes only the character 'U', with no
                        // presence flag, so returning without further reads keeps the stream
                        // aligned.
                        return new UnknownType();
                    }

                    if (reader.readBoolean()) {
                        // The knockout frame carries its own version, returned by enterFrame.
                        // Writers tag it 2, and frames below 2 have no advanceMode byte.
                        int frameVersion = reader.enterFrame(2);
                        KnockoutType knockout = new KnockoutType();
                        // When the advanceMode byte is missing, advanceMode defaults to 1. For
                        // example, a frame written at version 1 skips the byte and reads gameSize
                        // next.
                        if (frameVersion >= 2) {
                            knockout.advanceMode = reader.readByte();
                        } else {
                            knockout.advanceMode = 1;
                        }

                        knockout.gameSize = reader.readLong();
                        knockout.advancingCount = reader.readLong();
                        reader.finishFrame();
                        return knockout;
                    }
                } else if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    LeagueType league = new LeagueType();
                    league.hasLimit = reader.readBoolean();
                    league.allAtOnce = reader.readBoolean();
                    league.roundCount = reader.readLong();
                    league.gameCount = reader.readLong();
                    reader.finishFrame();
                    return league;
                }

                // Reached when the presence flag for 'T' or 'G' is false; the spec is then null.
                return null;
            }
            // Reads only a code character and maps it to a shared singleton type. Unknown codes
            // fall back to UnknownType.TYPE with a warning instead of failing.
            case 11: {
                char code = reader.readChar();
                TournamentType tournamentType;
                if (code != 'G') {
                    if (code != 'T') {
                        Diagnostics.logWarnMessage("Version not up-do-date; using dummy for " + code);
                        tournamentType = UnknownType.TYPE;
                    } else {
                        tournamentType = KnockoutType.TYPE;
                    }
                } else {
                    tournamentType = LeagueType.TYPE;
                }

                return tournamentType;
            }
            // A bare LeagueType body with no code and no frame. The field order must match
            // writeBody case 12.
            case 12: {
                LeagueType league = new LeagueType();
                league.hasLimit = reader.readBoolean();
                league.allAtOnce = reader.readBoolean();
                league.roundCount = reader.readLong();
                league.gameCount = reader.readLong();
                return league;
            }
            // A bare KnockoutType body. Here the outer format version, not a frame version,
            // decides whether advanceMode is present; data before version 2 gets 1.
            case 13: {
                KnockoutType knockout = new KnockoutType();
                if (version >= 2) {
                    knockout.advanceMode = reader.readByte();
                } else {
                    knockout.advanceMode = 1;
                }

                knockout.gameSize = reader.readLong();
                knockout.advancingCount = reader.readLong();
                return knockout;
            }
            // Reads a match spec with its parameters: 'M' gives LateJoinType and 'I' gives
            // InfiniteType, and any other code throws ArenaException. A false presence flag yields
            // null.
            case 14: {
                char code = reader.readChar();
                MatchSpec matchSpec;
                if (code != 'I') {
                    if (code != 'M') {
                        throw new ArenaException("Class not implemented: " + code, 0);
                    }

                    if (reader.readBoolean()) {
                        // A LateJoinType frame tagged below 2 has no stored turn, and
                        // latestJoinTurn becomes Long.MAX_VALUE.
                        int frameVersion = reader.enterFrame(2);
                        LateJoinType lateJoin = new LateJoinType();
                        matchSpec = lateJoin;
                        if (frameVersion >= 2) {
                            lateJoin.latestJoinTurn = reader.readLong();
                        } else {
                            lateJoin.latestJoinTurn = Long.MAX_VALUE;
                        }

                        reader.finishFrame();
                        return matchSpec;
                    }
                } else if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    matchSpec = new InfiniteType();
                    reader.finishFrame();
                    return matchSpec;
                }

                return null;
            }
            // Reads just a code character: 'I' gives InfiniteType.TYPE and 'M' gives
            // LateJoinType.TYPE, and any other code throws instead of falling back.
            case 15: {
                char code = reader.readChar();
                MatchType matchType;
                if (code != 'I') {
                    if (code != 'M') {
                        throw new ArenaException("Class not implemented: " + code, 0);
                    }

                    matchType = LateJoinType.TYPE;
                } else {
                    matchType = InfiniteType.TYPE;
                }

                return matchType;
            }
            // InfiniteType has no stored fields; writeBody case 16 writes nothing, so nothing is
            // read here.
            case 16:
                return new InfiniteType();
            // latestJoinTurn arrived in version 2; older data gets Long.MAX_VALUE.
            case 17: {
                LateJoinType lateJoin = new LateJoinType();
                if (version >= 2) {
                    lateJoin.latestJoinTurn = reader.readLong();
                } else {
                    lateJoin.latestJoinTurn = Long.MAX_VALUE;
                }

                return lateJoin;
            }
            // Reads a Competition in the exact order writeBody case 18 writes it. Each field
            // introduced after version 1 is read only when the stored version is high enough;
            // otherwise it takes the fixed default set in its else branch.
            case 18: {
                Competition competition = new Competition();
                BitBytes bitBytes = null;
                // The release info is the first thing on the wire, but it was added in version 7.
                // Version 6 data starts directly with the clock settings.
                if (version >= 7) {
                    ReleaseInfo releaseInfo;
                    // The release info is a version-1 frame holding an int code and, nested
                    // inside, its own optional framed release date.
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        releaseInfo = new ReleaseInfo();
                        releaseInfo.code = reader.readInt();
                        DateTime releaseDate;
                        if (reader.readBoolean()) {
                            reader.enterFrame(1);
                            long millis = reader.readLong();
                            releaseDate = new DateTime(millis);
                            reader.finishFrame();
                        } else {
                            releaseDate = null;
                        }

                        releaseInfo.releaseDate = releaseDate;
                        reader.finishFrame();
                    } else {
                        releaseInfo = null;
                    }

                    competition.release = releaseInfo;
                } else {
                    competition.release = null;
                }

                // Clock settings, name, optional pack and semantic version are read for every
                // version.
                competition.context = (ClockSettings)ClockSettings.KEY.readValue(reader);
                competition.name = reader.readString();
                PackLocator pack;
                // The pack locator is stored as a framed Suid and rebuilt around it; a false flag
                // leaves the pack null.
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    Suid suid = (Suid)Suid.KEY.readValue(reader);
                    pack = new PackLocator(suid);
                    reader.finishFrame();
                } else {
                    pack = null;
                }

                competition.pack = pack;
                competition.version = (SemanticVersion)SemanticVersion.FORMAT_LIMIT.readValue(reader);
                // Version 2 added two optional dates, each stored as a presence flag plus a framed
                // millisecond value.
                if (version >= 2) {
                    DateTime openedAt;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        long millis = reader.readLong();
                        openedAt = new DateTime(millis);
                        reader.finishFrame();
                    } else {
                        openedAt = null;
                    }

                    competition.iconDate = openedAt;
                    DateTime closedAt;
                    if (reader.readBoolean()) {
                        reader.enterFrame(1);
                        long millis = reader.readLong();
                        closedAt = new DateTime(millis);
                        reader.finishFrame();
                    } else {
                        closedAt = null;
                    }

                    competition.largeIconDate = closedAt;
                } else {
                    competition.iconDate = null;
                    competition.largeIconDate = null;
                }

                // size arrived in version 8. Older data gets -1, not 0.
                if (version >= 8) {
                    competition.size = reader.readLong();
                } else {
                    competition.size = -1L;
                }

                // Unused string slot, skipped.
                reader.readString();
                // The code string follows the skipped slot and is read for every version.
                competition.code = reader.readString();
                // seed and joinLimit arrived together in version 3. Old data gets seed 0 and no
                // join limit.
                if (version >= 3) {
                    competition.seed = reader.readLong();
                    competition.joinLimit = reader.readOptionalLong();
                } else {
                    competition.seed = 0L;
                    competition.joinLimit = null;
                }

                // cutoff and maxClanPerGame arrived in version 9, so they are absent in older
                // data.
                if (version >= 9) {
                    competition.cutoff = reader.readOptionalLong();
                    competition.maxClanPerGame = reader.readOptionalLong();
                } else {
                    competition.cutoff = null;
                    competition.maxClanPerGame = null;
                }

                // Versions 4, 5 and 6 each added a single field. Every missing one defaults to
                // false or null.
                if (version >= 4) {
                    competition.locked = reader.readBoolean();
                } else {
                    competition.locked = false;
                }

                if (version >= 5) {
                    competition.privateGame = reader.readBoolean();
                } else {
                    competition.privateGame = false;
                }

                if (version >= 6) {
                    competition.aiDifficulty = (AiDifficulty)AiDifficulty.DIFFICULTY_CACHE.readValue(reader);
                } else {
                    competition.aiDifficulty = null;
                }

                // The raw extra bytes are read unconditionally, followed by an optional framed
                // byte array wrapped as BitBytes and a trailing string.
                competition.extraBytes = reader.readBytes();
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    byte[] bytes = reader.readBytes();
                    bitBytes = new BitBytes(bytes);
                    reader.finishFrame();
                }

                competition.bits = bitBytes;
                competition.extra = reader.readString();
                return competition;
            }
            // A GameConfig is three nested codec values (restrictions, awards, sponsorships),
            // followed by an optional empty frame that stands for the lock.
            case 19: {
                GameConfig config = new GameConfig();
                config.restrictions = (CompetitionSettings)CompetitionSettings.DEFAULT_SETTINGS_KEY.readValue(reader);
                config.awards = (Awards)Awards.FACTORY.readValue(reader);
                config.sponsorships = (SponsorSettings)SponsorSettings.FACTORY.readValue(reader);
                Callback lock;
                // Callback carries no data, so only the presence flag matters: true produces a new
                // Callback, and false leaves the lock null.
                if (reader.readBoolean()) {
                    reader.enterFrame(1);
                    lock = new Callback();
                    reader.finishFrame();
                } else {
                    lock = null;
                }

                config.lock = lock;
                return config;
            }
            // Reads four length-prefixed lists in a fixed order: product costs, betting product
            // groups, play sponsorships, then game sponsorships.
            case 20: {
                SponsorSettings settings = new SponsorSettings();
                // Each count is read as an int right before its items and is also used as the
                // list's initial capacity.
                int costCount = reader.readInt();
                settings.productCosts = new ObjectList(costCount, true);

                for(int i = 0; i < costCount; ++i) {
                    settings.productCosts.add((ProductCost)ProductCost.FACTORY.readValue(reader));
                }

                int bettingCount = reader.readInt();
                settings.bettingProducts = new ObjectList(bettingCount, true);

                for(int i = 0; i < bettingCount; ++i) {
                    // Each betting entry is itself an array with its own int length, so the stream
                    // is a list of arrays. For example, 2, then 1 product, then 3 products.
                    int productCount = reader.readInt();
                    BetProduct[] products = new BetProduct[productCount];
                    settings.bettingProducts.add(products);

                    for(int j = 0; j < productCount; ++j) {
                        products[j] = (BetProduct)BetProduct.FACTORY.readValue(reader);
                    }
                }

                int playCount = reader.readInt();
                settings.playSponsorships = new ObjectList(playCount, true);
                // The same GameSponsorship codec serves both the play and the game sponsorship
                // lists.
                Serializer sponsorshipSerializer = GameSponsorship.FACTORY;

                for(int i = 0; i < playCount; ++i) {
                    settings.playSponsorships.add((GameSponsorship)sponsorshipSerializer.readValue(reader));
                }

                int gameCount = reader.readInt();
                settings.gameSponsorships = new ObjectList(gameCount, true);

                for(int i = 0; i < gameCount; ++i) {
                    settings.gameSponsorships.add((GameSponsorship)sponsorshipSerializer.readValue(reader));
                }

                // enabled was added in version 2; older settings read as disabled.
                if (version >= 2) {
                    settings.enabled = reader.readBoolean();
                } else {
                    settings.enabled = false;
                }

                return settings;
            }
            // A ProductCost is a BalanceKey followed by a long amount.
            case 21: {
                ProductCost cost = new ProductCost();
                cost.product = (BalanceKey)BalanceKey.CODEC.readValue(reader);
                cost.amount = reader.readLong();
                return cost;
            }
            // A Sponsorship uses the same layout as kind 21, a BalanceKey and a long, but it is
            // built through its constructor.
            case 22: {
                BalanceKey product = (BalanceKey)BalanceKey.CODEC.readValue(reader);
                long amount = reader.readLong();
                return new Sponsorship(product, amount);
            }
            // A GameSponsorship is a long id followed by a count and that many Sponsorships.
            case 23: {
                GameSponsorship gameSponsorship = new GameSponsorship();
                gameSponsorship.id = reader.readLong();
                int count = reader.readInt();
                gameSponsorship.sponsorships = new ObjectList(count, true);

                for(int i = 0; i < count; ++i) {
                    gameSponsorship.sponsorships.add((Sponsorship)Sponsorship.FACTORY.readValue(reader));
                }

                return gameSponsorship;
            }
            // A BetProduct is an id, a BalanceKey and a Ratio winnings factor, in that order.
            case 24: {
                long id = reader.readLong();
                BalanceKey product = (BalanceKey)BalanceKey.CODEC.readValue(reader);
                Ratio winningsFactor = (Ratio)Ratio.CACHE.readValue(reader);
                return new BetProduct(id, product, winningsFactor);
            }
            // Awards start with the ranked flag and, from version 2, the rated flag. Four
            // length-prefixed lists of AwardGroups follow, in the order play-first, play-second,
            // game-first, game-second.
            case 25: {
                Awards awards = new Awards();
                awards.ranked = reader.readBoolean();
                if (version >= 2) {
                    awards.rated = reader.readBoolean();
                } else {
                    awards.rated = false;
                }

                Serializer groupSerializer = AwardGroup.FACTORY;
                int playFirstCount = reader.readInt();
                awards.playAwardsFirst = new ObjectList(playFirstCount, true);

                for(int i = 0; i < playFirstCount; ++i) {
                    awards.playAwardsFirst.add((AwardGroup)groupSerializer.readValue(reader));
                }

                int playSecondCount = reader.readInt();
                awards.playAwardsSecond = new ObjectList(playSecondCount, true);

                for(int i = 0; i < playSecondCount; ++i) {
                    awards.playAwardsSecond.add((AwardGroup)groupSerializer.readValue(reader));
                }

                int gameFirstCount = reader.readInt();
                awards.gameAwardsFirst = new ObjectList(gameFirstCount, true);

                for(int i = 0; i < gameFirstCount; ++i) {
                    awards.gameAwardsFirst.add((AwardGroup)groupSerializer.readValue(reader));
                }

                int gameSecondCount = reader.readInt();
                awards.gameAwardsSecond = new ObjectList(gameSecondCount, true);

                for(int i = 0; i < gameSecondCount; ++i) {
                    awards.gameAwardsSecond.add((AwardGroup)groupSerializer.readValue(reader));
                }

                return awards;
            }
            // An AwardGroup is a long id followed by a count and that many AwardPrizes.
            case 26: {
                AwardGroup group = new AwardGroup();
                group.id = reader.readLong();
                int count = reader.readInt();
                group.awards = new ObjectList(count, true);

                for(int i = 0; i < count; ++i) {
                    group.awards.add((AwardPrize)AwardPrize.FACTORY.readValue(reader));
                }

                return group;
            }
            // An AwardPrize is a WorthKey followed by a long size.
            case 27: {
                WorthKey product = (WorthKey)WorthKey.pool.readValue(reader);
                long size = reader.readLong();
                return new AwardPrize(product, size);
            }
            // Callback has no stored fields; writeBody case 28 writes nothing.
            case 28:
                return new Callback();
            // Any kind other than 0 to 28 reads CompetitionSettings. Its three base booleans are
            // always present.
            default: {
                CompetitionSettings settings = new CompetitionSettings();
                settings.rated = reader.readBoolean();
                settings.betting = reader.readBoolean();
                settings.unbalanced = reader.readBoolean();
                // The rank bounds come before the version-2 fields on the wire even though they
                // are newer. Stream order is fixed by writeBody, not by version number, so a new
                // field must be appended in both methods at the same position.
                if (version >= 4) {
                    settings.minRank = reader.readOptionalLong();
                    settings.maxRank = reader.readOptionalLong();
                } else {
                    settings.minRank = null;
                    settings.maxRank = null;
                }

                // Version 2 added the level bounds, the team size bounds and the clan member
                // limit, read as a group.
                if (version >= 2) {
                    Serializer levelSerializer = Thousands.CACHE;
                    settings.minLevel = (Thousands)levelSerializer.readValue(reader);
                    settings.maxLevel = (Thousands)levelSerializer.readValue(reader);
                    settings.minTeamSize = reader.readOptionalLong();
                    settings.maxTeamSize = reader.readOptionalLong();
                    settings.maxClanMembers = reader.readOptionalLong();
                } else {
                    settings.minLevel = null;
                    settings.maxLevel = null;
                    settings.minTeamSize = null;
                    settings.maxTeamSize = null;
                    settings.maxClanMembers = null;
                }

                // clanLimited defaults to true for data before version 3, unlike the other
                // booleans, which default to false.
                if (version >= 3) {
                    settings.clanLimited = reader.readBoolean();
                } else {
                    settings.clanLimited = true;
                }

                return settings;
            }
        }
    }

    /**
     * Writes one value of this codec's kind. Fields added in later versions are bracketed by
     * writeAltTaggedInt(n) … writeAltTaggedInt(1), where n is the version at which readBody starts
     * reading them. Nullable nested values are written as a presence flag plus a frame opened with
     * writeTaggedInt and closed with finishWriteFrame.
     */
    @Override
    public final void writeBody(TaggedWriter writer, Object value) throws IoError {
        // These two codecs are fetched once because several cases below share them.
        Serializer balanceSerializer = BalanceKey.CODEC;
        Serializer userSerializer = UserId.CODEC;
        switch(this.kind) {
            // Only the symbol is written; readBody case 0 maps it back by searching
            // RelationStatus.VALUES.
            case 0:
                writer.writeChar(((RelationStatus)value).symbol);
                return;
            // The write order here (owner, status, note, nickname, optional time) is the order
            // readBody case 1 depends on.
            case 1: {
                RelationNode node = (RelationNode)value;
                TwoKeyEntry.CODEC.writeValue(writer, node.owner);
                RelationStatus.CODEC.writeValue(writer, node.status);
                writer.writeString(node.note);
                writer.writeString(node.nickname);
                DateTime profile = node.time;
                // A non-null time becomes true, a frame tagged 1, and its milliseconds. A null
                // time is a lone false, which the reader turns back into null.
                if (profile != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.writeLong(profile.millis);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                return;
            }
            // The entry's value is taken to be a ComparablePair of two UserIds; first is written
            // before second so that readBody rebuilds the pair in the same order.
            case 2: {
                TwoKeyEntry entry = (TwoKeyEntry)value;
                userSerializer.writeValue(writer, (UserId)((ComparablePair)entry.value).first);
                userSerializer.writeValue(writer, (UserId)((ComparablePair)entry.value).second);
                return;
            }
            // Writes the key, the flag, then the optional time, using the same presence-and-frame
            // pattern as case 1.
            case 3: {
                FlagNode flagNode = (FlagNode)value;
                ComparableKey.CODEC.writeValue(writer, flagNode.key);
                writer.writeBoolean(flagNode.flagged);
                DateTime profile = flagNode.time;
                if (profile != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.writeLong(profile.millis);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                return;
            }
            // This is the same two-UserId layout as case 2, taken from the ComparableKey's pair.
            case 4: {
                ComparableKey key = (ComparableKey)value;
                userSerializer.writeValue(writer, (UserId)((ComparablePair)key.value).first);
                userSerializer.writeValue(writer, (UserId)((ComparablePair)key.value).second);
                return;
            }
            // The count is the store's list size, and each tracker is then written by index
            // through getValue, so the count always matches the number of trackers written.
            case 5: {
                UserRecord record = (UserRecord)value;
                userSerializer.writeValue(writer, record.user);
                writer.writeInt(record.stats.list.size);
                int count = record.stats.list.size;

                for(int i = 0; i < count; ++i) {
                    ScoreTracker tracker = (ScoreTracker)record.stats.getValue(i);
                    ScoreTracker.CODEC.writeValue(writer, tracker);
                }

                return;
            }
            // totalSet is written unconditionally; matchSet goes inside a version-2 bracket
            // because readers before version 2 rebuild it from totalSet's size.
            case 6: {
                ScoreTracker tracker = (ScoreTracker)value;
                userSerializer.writeValue(writer, tracker.user);
                Serializer bitSerializer = BitArray.EMPTY;
                bitSerializer.writeValue(writer, tracker.totalSet);
                writer.writeAltTaggedInt(2);
                bitSerializer.writeValue(writer, tracker.matchSet);
                writer.writeAltTaggedInt(1);
                return;
            }
            case 7: {
                ReportNode reportNode = (ReportNode)value;
                userSerializer.writeValue(writer, reportNode.key);
                UserRecord.CODEC.writeValue(writer, reportNode.link);
                return;
            }
            // The leading character tells readBody which subtype codec to use. Any spec that is
            // neither a MatchSpec nor a TeamCompetitionSpec throws before anything is written.
            case 8: {
                CompetitionSpec spec = (CompetitionSpec)value;
                if (spec instanceof MatchSpec) {
                    writer.writeChar('m');
                    MatchSpec.KEY.writeValue(writer, (MatchSpec)spec);
                } else {
                    if (!(spec instanceof TeamCompetitionSpec)) {
                        throw new ArenaException("Class not serializable: " + spec, 0);
                    }

                    writer.writeChar('c');
                    TeamCompetitionSpec.TEAM_KEY.writeValue(writer, (TeamCompetitionSpec)spec);
                }

                // The shared fields follow in the order readBody case 8 expects: playerCount, the
                // legacy count, teamSize, startTime, initAuto, the flags, and then the five
                // placeholders.
                writer.writeLong(spec.playerCount);
                // This fills the legacy count that pre-version-3 readers divide playerCount by. A
                // multi-game type stores playersPerTeam. Otherwise the value is 1 when a teamSize
                // exists, which an old reader turns into teamSize equal to playerCount (8 players
                // gives 8), and null when there is no teamSize.
                Long teamCount = null;
                if (spec.type().isMultiGame()) {
                    teamCount = ((TeamCompetitionSpec)spec).playersPerTeam();
                } else if (spec.teamSize != null) {
                    teamCount = 1L;
                }

                writer.writeOptionalLong(teamCount);
                // teamSize is bracketed at version 3, which is where readBody starts reading it
                // instead of deriving it.
                writer.writeAltTaggedInt(3);
                writer.writeOptionalLong(spec.teamSize);
                writer.writeAltTaggedInt(1);
                DateTime startTime = spec.startTime;
                if (startTime != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.writeLong(startTime.millis);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                writer.writeOptionalLong(spec.initAuto);
                writer.writeBoolean(spec.killAuto);
                writer.writeBoolean(spec.visible);
                // ranked is bracketed at version 2 and cancelled at version 4, matching the
                // readBody checks that default both to false.
                writer.writeAltTaggedInt(2);
                writer.writeBoolean(spec.ranked);
                writer.writeAltTaggedInt(4);
                writer.writeBoolean(spec.cancelled);
                writer.writeAltTaggedInt(1);
                ValueSerializer levelSerializer = Thousands.CACHE;
                // Legacy values are always written as absent.
                writer.writeBoolean(false);
                writer.writeBoolean(false);
                writer.writeBoolean(false);
                writer.writeBoolean(false);
                writer.writeBoolean(false);
                return;
            }
            // MatchTypes lead with 'm' and TournamentTypes with 'c', each followed by a version-1
            // frame holding the type's code character. Any other CompetitionType throws.
            case 9: {
                CompetitionType type = (CompetitionType)value;
                if (type instanceof MatchType) {
                    writer.writeChar('m');
                    CompetitionType matchType = (MatchType)type;
                    if (matchType != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(1);
                        writer.writeChar(matchType.code);
                        writer.finishWriteFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                } else {
                    if (!(type instanceof TournamentType)) {
                        throw new ArenaException("Class not serializable: " + type, 0);
                    }

                    writer.writeChar('c');
                    CompetitionType tournamentType = (TournamentType)type;
                    if (tournamentType != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(1);
                        writer.writeChar(tournamentType.code);
                        writer.finishWriteFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                }

                return;
            }
            // Knockout specs write 'T' and league specs write 'G', each followed by a presence
            // flag and a frame. UnknownType writes only 'U', which readBody case 10 treats as a
            // code with no body.
            case 10: {
                TeamCompetitionSpec spec = (TeamCompetitionSpec)value;
                if (spec instanceof KnockoutType) {
                    writer.writeChar('T');
                    KnockoutType knockout = (KnockoutType)spec;
                    if (knockout != null) {
                        writer.writeBoolean(true);
                        // The knockout frame is tagged 2 because it contains the advanceMode byte;
                        // readBody case 10 checks the frame version returned by enterFrame to
                        // decide whether to read it.
                        writer.writeTaggedInt(2);
                        writer.writeAltTaggedInt(2);
                        writer.writeByte(knockout.advanceMode);
                        writer.writeAltTaggedInt(1);
                        writer.writeLong(knockout.gameSize);
                        writer.writeLong(knockout.advancingCount);
                        writer.finishWriteFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                } else if (spec instanceof LeagueType) {
                    writer.writeChar('G');
                    LeagueType league = (LeagueType)spec;
                    if (league != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(1);
                        writer.writeBoolean(league.hasLimit);
                        writer.writeBoolean(league.allAtOnce);
                        writer.writeLong(league.roundCount);
                        writer.writeLong(league.gameCount);
                        writer.finishWriteFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                } else {
                    if (!(spec instanceof UnknownType)) {
                        throw new ArenaException("Class not serializable: " + spec, 0);
                    }

                    writer.writeChar('U');
                }

                return;
            }
            // Only the type's code character is written; readBody case 11 maps 'G' and 'T' back to
            // singletons and everything else to UnknownType.
            case 11:
                writer.writeChar(((TournamentType)value).code);
                return;
            // The four league fields are written with no frame or code; the order must match
            // readBody case 12.
            case 12: {
                LeagueType league = (LeagueType)value;
                writer.writeBoolean(league.hasLimit);
                writer.writeBoolean(league.allAtOnce);
                writer.writeLong(league.roundCount);
                writer.writeLong(league.gameCount);
                return;
            }
            // advanceMode is bracketed at version 2, and gameSize and advancingCount follow for
            // every version.
            case 13: {
                KnockoutType knockout = (KnockoutType)value;
                writer.writeAltTaggedInt(2);
                writer.writeByte(knockout.advanceMode);
                writer.writeAltTaggedInt(1);
                writer.writeLong(knockout.gameSize);
                writer.writeLong(knockout.advancingCount);
                return;
            }
            // LateJoinType writes 'M' and a frame tagged 2 containing latestJoinTurn. InfiniteType
            // writes 'I' and an empty frame tagged 1. Any other MatchSpec throws.
            case 14: {
                MatchSpec matchSpec = (MatchSpec)value;
                if (matchSpec instanceof LateJoinType) {
                    writer.writeChar('M');
                    LateJoinType lateJoin = (LateJoinType)matchSpec;
                    if (lateJoin != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(2);
                        writer.writeAltTaggedInt(2);
                        writer.writeLong(lateJoin.latestJoinTurn);
                        writer.writeAltTaggedInt(1);
                        writer.finishWriteFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                } else {
                    if (!(matchSpec instanceof InfiniteType)) {
                        throw new ArenaException("Class not serializable: " + matchSpec, 0);
                    }

                    writer.writeChar('I');
                    if ((InfiniteType)matchSpec != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(1);
                        writer.finishWriteFrame();
                    } else {
                        writer.writeBoolean(false);
                    }
                }

                return;
            }
            // Writes the match type's code character, which readBody case 15 maps to 'I' or 'M'
            // singletons.
            case 15:
                writer.writeChar(((MatchType)value).code);
                return;
            // InfiniteType has no fields, so its body is empty.
            case 16: {
                InfiniteType infinite = (InfiniteType)value;
                return;
            }
            // latestJoinTurn is bracketed at version 2; readers of older data substitute
            // Long.MAX_VALUE.
            case 17: {
                LateJoinType lateJoin = (LateJoinType)value;
                writer.writeAltTaggedInt(2);
                writer.writeLong(lateJoin.latestJoinTurn);
                writer.writeAltTaggedInt(1);
                return;
            }
            // Every field added after version 1 sits inside a bracket whose number matches the
            // readBody check that reads it. getTypeTag returns 9 for this kind because 9 is the
            // highest bracket used.
            case 18: {
                Competition competition = (Competition)value;
                // The release info is bracketed at version 7 even though it comes first; readers
                // of older data skip straight to the clock settings.
                writer.writeAltTaggedInt(7);
                ReleaseInfo releaseInfo = competition.release;
                // The release info frame holds the int code and then a nested presence flag plus
                // frame for the release date, mirroring readBody's two-level frames.
                if (releaseInfo != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.writeInt(releaseInfo.code);
                    DateTime releaseDate = releaseInfo.releaseDate;
                    if (releaseDate != null) {
                        writer.writeBoolean(true);
                        writer.writeTaggedInt(1);
                        writer.writeLong(releaseDate.millis);
                        writer.finishWriteFrame();
                    } else {
                        writer.writeBoolean(false);
                    }

                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                // Back to unconditional fields: clock settings, name, optional pack, then the
                // semantic version.
                writer.writeAltTaggedInt(1);
                ClockSettings.KEY.writeValue(writer, competition.context);
                writer.writeString(competition.name);
                PackLocator pack = competition.pack;
                if (pack != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    Suid.KEY.writeValue(writer, (Suid)pack.value);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                SemanticVersion.FORMAT_LIMIT.writeValue(writer, competition.version);
                // The two optional dates share one version-2 bracket, matching the single version
                // check in readBody.
                writer.writeAltTaggedInt(2);
                DateTime openedAt = competition.iconDate;
                if (openedAt != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.writeLong(openedAt.millis);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                DateTime closedAt = competition.largeIconDate;
                if (closedAt != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.writeLong(closedAt.millis);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                // size is bracketed at 8 and is followed directly by unconditional fields, so
                // readers below version 8 skip only this long.
                writer.writeAltTaggedInt(8);
                writer.writeLong(competition.size);
                writer.writeAltTaggedInt(1);
                // Unused string slot that readers skip.
                writer.writeString(null);
                writer.writeString(competition.code);
                writer.writeAltTaggedInt(3);
                writer.writeLong(competition.seed);
                writer.writeOptionalLong(competition.joinLimit);
                // cutoff and maxClanPerGame are bracketed at 9, and locked, privateGame and
                // aiDifficulty follow at 4, 5 and 6. Stream order differs from version order, so
                // readBody must keep this same sequence.
                writer.writeAltTaggedInt(9);
                writer.writeOptionalLong(competition.cutoff);
                writer.writeOptionalLong(competition.maxClanPerGame);
                writer.writeAltTaggedInt(4);
                writer.writeBoolean(competition.locked);
                writer.writeAltTaggedInt(5);
                writer.writeBoolean(competition.privateGame);
                writer.writeAltTaggedInt(6);
                AiDifficulty.DIFFICULTY_CACHE.writeValue(writer, competition.aiDifficulty);
                writer.writeAltTaggedInt(1);
                // The extra bytes, the optional framed bit bytes and the trailing string are
                // written unconditionally, in that order.
                writer.writeBytes(competition.extraBytes);
                BitBytes bitBytes = competition.bits;
                if (bitBytes != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.writeBytes(bitBytes.bytes);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                writer.writeString(competition.extra);
                return;
            }
            // The restrictions, awards and sponsorships codecs are called in the order readBody
            // case 19 reads them.
            case 19: {
                GameConfig config = (GameConfig)value;
                CompetitionSettings.DEFAULT_SETTINGS_KEY.writeValue(writer, config.restrictions);
                Awards.FACTORY.writeValue(writer, config.awards);
                SponsorSettings.FACTORY.writeValue(writer, config.sponsorships);
                // The lock is written as presence only: a true flag with an empty version-1 frame,
                // because Callback has no fields.
                if (config.lock != null) {
                    writer.writeBoolean(true);
                    writer.writeTaggedInt(1);
                    writer.finishWriteFrame();
                } else {
                    writer.writeBoolean(false);
                }

                return;
            }
            // Each list is written as an int size followed by its items, and the lists appear in
            // the same fixed order readBody case 20 uses.
            case 20: {
                SponsorSettings settings = (SponsorSettings)value;
                writer.writeInt(settings.productCosts.size);

                for(int i = 0; i < settings.productCosts.size; ++i) {
                    ProductCost.FACTORY.writeValue(writer, (ProductCost)settings.productCosts.get(i));
                }

                writer.writeInt(settings.bettingProducts.size);

                // Each betting entry is an array written with its own length, so the reader can
                // size each array before reading its products.
                for(int i = 0; i < settings.bettingProducts.size; ++i) {
                    BetProduct[] products = (BetProduct[])settings.bettingProducts.get(i);
                    writer.writeInt(products.length);

                    for(int j = 0; j < products.length; ++j) {
                        BetProduct.FACTORY.writeValue(writer, products[j]);
                    }
                }

                writer.writeInt(settings.playSponsorships.size);
                Serializer sponsorshipSerializer = GameSponsorship.FACTORY;

                for(int i = 0; i < settings.playSponsorships.size; ++i) {
                    sponsorshipSerializer.writeValue(writer, (GameSponsorship)settings.playSponsorships.get(i));
                }

                writer.writeInt(settings.gameSponsorships.size);

                for(int i = 0; i < settings.gameSponsorships.size; ++i) {
                    sponsorshipSerializer.writeValue(writer, (GameSponsorship)settings.gameSponsorships.get(i));
                }

                // enabled is bracketed at version 2; readers of older data treat settings as
                // disabled.
                writer.writeAltTaggedInt(2);
                writer.writeBoolean(settings.enabled);
                writer.writeAltTaggedInt(1);
                return;
            }
            // A ProductCost is a BalanceKey followed by its amount.
            case 21: {
                ProductCost cost = (ProductCost)value;
                balanceSerializer.writeValue(writer, cost.product);
                writer.writeLong(cost.amount);
                return;
            }
            // This is the same layout as case 21, for a Sponsorship.
            case 22: {
                Sponsorship sponsorship = (Sponsorship)value;
                balanceSerializer.writeValue(writer, sponsorship.product);
                writer.writeLong(sponsorship.amount);
                return;
            }
            // Writes the id, then the sponsorship count and each Sponsorship through its codec.
            case 23: {
                GameSponsorship gameSponsorship = (GameSponsorship)value;
                writer.writeLong(gameSponsorship.id);
                writer.writeInt(gameSponsorship.sponsorships.size);

                for(int i = 0; i < gameSponsorship.sponsorships.size; ++i) {
                    Sponsorship.FACTORY.writeValue(writer, (Sponsorship)gameSponsorship.sponsorships.get(i));
                }

                return;
            }
            // Writes the id, the BalanceKey, then the Ratio, in the order readBody case 24 reads
            // them.
            case 24: {
                BetProduct betProduct = (BetProduct)value;
                writer.writeLong(betProduct.id);
                balanceSerializer.writeValue(writer, betProduct.product);
                Ratio.CACHE.writeValue(writer, betProduct.winningsFactor);
                return;
            }
            // rated is bracketed at version 2, and the four AwardGroup lists follow, each with its
            // int size first.
            case 25: {
                Awards awards = (Awards)value;
                writer.writeBoolean(awards.ranked);
                writer.writeAltTaggedInt(2);
                writer.writeBoolean(awards.rated);
                writer.writeAltTaggedInt(1);
                writer.writeInt(awards.playAwardsFirst.size);
                Serializer groupSerializer = AwardGroup.FACTORY;

                for(int i = 0; i < awards.playAwardsFirst.size; ++i) {
                    groupSerializer.writeValue(writer, (AwardGroup)awards.playAwardsFirst.get(i));
                }

                writer.writeInt(awards.playAwardsSecond.size);

                for(int i = 0; i < awards.playAwardsSecond.size; ++i) {
                    groupSerializer.writeValue(writer, (AwardGroup)awards.playAwardsSecond.get(i));
                }

                writer.writeInt(awards.gameAwardsFirst.size);

                for(int i = 0; i < awards.gameAwardsFirst.size; ++i) {
                    groupSerializer.writeValue(writer, (AwardGroup)awards.gameAwardsFirst.get(i));
                }

                writer.writeInt(awards.gameAwardsSecond.size);

                for(int i = 0; i < awards.gameAwardsSecond.size; ++i) {
                    groupSerializer.writeValue(writer, (AwardGroup)awards.gameAwardsSecond.get(i));
                }

                return;
            }
            // Writes the group id, then the prize count and each prize.
            case 26: {
                AwardGroup group = (AwardGroup)value;
                writer.writeLong(group.id);
                writer.writeInt(group.awards.size);

                for(int i = 0; i < group.awards.size; ++i) {
                    AwardPrize.FACTORY.writeValue(writer, (AwardPrize)group.awards.get(i));
                }

                return;
            }
            // Writes the WorthKey, then the size.
            case 27: {
                AwardPrize prize = (AwardPrize)value;
                WorthKey.pool.writeValue(writer, prize.product);
                writer.writeLong(prize.size);
                return;
            }
            // Callback has no fields, so nothing is written.
            case 28: {
                Callback callback = (Callback)value;
                return;
            }
            // CompetitionSettings: the three base booleans, then fields grouped by the version
            // that added them, in the same non-ascending order (4, 2, 3) that readBody case
            // default consumes.
            default: {
                CompetitionSettings settings = (CompetitionSettings)value;
                writer.writeBoolean(settings.rated);
                writer.writeBoolean(settings.betting);
                writer.writeBoolean(settings.unbalanced);
                // The rank bounds come first inside a version-4 bracket, before the version-2
                // group, because that is where readBody expects them.
                writer.writeAltTaggedInt(4);
                writer.writeOptionalLong(settings.minRank);
                writer.writeOptionalLong(settings.maxRank);
                writer.writeAltTaggedInt(2);
                Serializer levelSerializer = Thousands.CACHE;
                levelSerializer.writeValue(writer, settings.minLevel);
                levelSerializer.writeValue(writer, settings.maxLevel);
                writer.writeOptionalLong(settings.minTeamSize);
                writer.writeOptionalLong(settings.maxTeamSize);
                writer.writeOptionalLong(settings.maxClanMembers);
                writer.writeAltTaggedInt(3);
                writer.writeBoolean(settings.clanLimited);
                writer.writeAltTaggedInt(1);
                return;
            }
        }
    }
}

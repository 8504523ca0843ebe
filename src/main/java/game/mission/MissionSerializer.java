/*
 * Reads and writes a Mission in one fixed field order: optional status key, scenario,
 * configuration, three strings, stages, current index, optional player slot, AI difficulty and
 * session world. readBody must read exactly what writeBody wrote, in the same order. Each optional
 * part is a boolean flag followed, when true, by a tagged frame.
 */
package game.mission;

import app.account.Account;
import app.asset.Serializer;
import app.codec5.StatusKey;
import app.collect.ObjectList;
import app.error.IoError;
import app.film.PictBase;
import app.ids.Suid;
import app.io.FlowControlReader;
import app.io.TaggedWriter;
import app.objects.Configuration;
import app.objects.Record;
import game.Scenario;
import game2.AiDifficulty;
import game2.AccountRendererProxy;
import game2.LazyWrapper;
import game2.PlayerSlot;

public final class MissionSerializer extends Serializer {
	/**
	 * When true, the current index is written as -1, so a reloaded mission has no stage selected
	 * and getCurrentStage returns null.
	 */
	public final boolean writeTerminator;

	@Override
	public int getTypeTag() {
		return 1;
	}

	public MissionSerializer(boolean flag) {
		super(1);
		writeTerminator = flag;
	}

	@Override
	public Object readBody(FlowControlReader reader, int i) {
		StatusKey statuskey;
		// True means a frame with the Suid follows; false matches writeBody's branch for a null
		// state and leaves the mission without a key.
		if (reader.readBoolean()) {
			reader.enterFrame(1);
			statuskey = new StatusKey((Suid) Suid.KEY.read(reader));
			reader.finishFrame();
		} else
			statuskey = null;
		Mission mission = new Mission(statuskey);
		mission.type = (Scenario) Scenario.cloner.read(reader);
		mission.info = (Configuration) Configuration.FACTORY.read(reader, mission);
		mission.name = reader.readString();
		mission.description = reader.readString();
		mission.notes = reader.readString();
		// The count is a short, matching writeBody's cast, so only stage lists up to 32767 entries
		// round-trip.
		short stageCount = reader.readShort();
		mission.stages = new ObjectList(stageCount, true);
		for (int j = 0; j < stageCount; j++)
			mission.stages.add((Record) Record.FACTORY.read(reader, mission));
		// This reads either the saved index or the -1 terminator that the terminating serializer
		// writes.
		mission.currentIndex = reader.readShort();
		PlayerSlot progressinfo = null;
		if (reader.readBoolean()) {
			reader.enterFrame(1);
			progressinfo = new PlayerSlot();
			Account protoid = (Account) Account.CODEC.readValue(reader);
			// The proxy must be set first: the LazyWrapper below wraps info.renderer, which at
			// that point is this proxy.
			protoid.renderer = new AccountRendererProxy(protoid);
			progressinfo.info = protoid;
			protoid.renderer = new LazyWrapper(progressinfo, progressinfo.info.renderer);
			progressinfo.handle = (PictBase) PictBase.EMPTY_CACHE.read(reader);
			// the player that the slot seats: the campaign's one player (PlayerSlot.create, index 0)
			progressinfo.player = new game2.Player(protoid.displayName, protoid.key, 0);
			reader.finishFrame();
		}
		mission.replay = progressinfo;
		mission.rules = (AiDifficulty) AiDifficulty.DIFFICULTY_CACHE.read(reader);
		mission.session = (World) World.CODEC.read(reader);
		// A mission read with a session is marked dirty so update tracks it. This matches
		// writeBody, which saves the session only while dirty.
		mission.dirty = mission.session != null;
		return mission;
	}

	@Override
	public void writeBody(TaggedWriter protowriter, Object obj) throws IoError {
		Mission mission = (Mission) obj;
		// Mirrors the flag and frame that readBody expects: true, a tagged frame holding the Suid,
		// then the frame end.
		if (mission.state != null) {
			protowriter.writeBoolean(true);
			protowriter.writeTaggedInt(1);
			Suid.KEY.write(protowriter, (Suid) mission.state.value);
			protowriter.writeFrameEnd();
		} else
			protowriter.writeBoolean(false);
		Scenario.cloner.write(protowriter, mission.type);
		Configuration.FACTORY.write(protowriter, mission, mission.info);
		protowriter.writeString(mission.name);
		protowriter.writeString(mission.description);
		protowriter.writeString(mission.notes);
		// The cast keeps the low 16 bits, the width readBody reads back.
		protowriter.writeShort((short) mission.stages.size);

		for (int i = 0; i < mission.stages.size; i++)
			Record.FACTORY.write(protowriter, mission, (Record) mission.stages.get(i));

		if (writeTerminator)
			protowriter.writeShort((short) -1);
		else
			protowriter.writeShort((short) mission.currentIndex);
		PlayerSlot progressinfo = mission.replay;
		if (progressinfo != null) {
			protowriter.writeBoolean(true);
			protowriter.writeTaggedInt(1);
			Account protoid = progressinfo.info;
			Account.CODEC.writeValue(protowriter, protoid);
			PictBase.EMPTY_CACHE.write(protowriter, progressinfo.handle);
			protowriter.writeFrameEnd();
		} else
			protowriter.writeBoolean(false);
		AiDifficulty.DIFFICULTY_CACHE.write(protowriter, mission.rules);
		// A session that isn't dirty is written as null, so the reloaded mission has no session
		// and dirty is false.
		World.CODEC.write(protowriter, mission.dirty ? mission.session : null);
	}


}

/*
 * Sends two requests for the idol service, writing each one field by field to a RequestWriter and
 * answering through the given ProgressCallback. sendDetails goes over the session's connection,
 * cast to RequestTask, while sendName goes through the first ProtoBinding. Both mark an optional
 * argument with a boolean flag followed by a one-field struct. Both pass any exception thrown
 * while writing or sending to callback.onError instead of letting it propagate.
 */
package app.tasks;

import app.account.UserId;

import app.ids.Suid;

import app.protocol.ProtoBinding;

import app.protocol.OwnedResponseReader;

import app.protocol.ResponseReader;

import app.asset.ProgressCallback;

import app.avatar.BreedId;

import chat.UserManager;

import connection.Connection;

import app.rota.ServiceType;

import app.network.BaseNetworkService;

import app.tasks3.RequestTask;

import app.io.RequestWriter;

public final class IdolSession extends BaseNetworkService {
	public static final ServiceType IDOL_TYPE = new ServiceType("idol");

	public final ProtoBinding first;
	public final ProtoBinding second;
	public final ProtoBinding third;

	public IdolSession(UserManager userManager, RequestTask requestTask,
			ProtoBinding protoBinding, ProtoBinding protoBinding2, ProtoBinding protoBinding3) {
		super(userManager, requestTask);
		this.first = protoBinding;
		this.second = protoBinding2;
		this.third = protoBinding3;
	}

	@Override
	public final String getName() {
		return "idol";
	}

	@Override
	public final Connection getConnection() {
		return (RequestTask) this.connection;
	}

	public final void sendDetails(ProgressCallback callback, UserId userId) {
		Connection requestTask = (RequestTask) this.connection;
		try {
			RequestWriter writer = requestTask.beginStreamRequest();
			byte command = 20;
			writer.writeCommand(command);
			// A null userId is sent as one false flag with no struct; otherwise a true flag is
			// followed by a one-field struct holding the Suid written by its codec.
			if (userId != null) {
				writer.writeFlag(true);
				writer.beginStruct(1);
				Suid suid = (Suid) userId.value;
				Suid.CODEC.write(writer, suid);
				writer.endStruct();
			} else {
				writer.writeFlag(false);
			}
			ResponseReader reader = new ResponseReader(callback, 1);
			writer.send(reader);
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	public final void sendName(ProgressCallback callback, BreedId breedId) {
		ProtoBinding binding = this.first;
		try {
			RequestWriter writer = binding.beginRequest();
			byte command = 11;
			writer.writeCommand(command);
			// Two longs follow the command, 0 and then Long.MAX_VALUE.
			writer.writeLong(0L);
			long j = Long.MAX_VALUE;
			writer.writeLong(j);
			if (breedId != null) {
				writer.writeFlag(true);
				writer.beginStruct(1);
				String str = (String) breedId.value;
				writer.writeString(str);
				writer.endStruct();
			} else {
				writer.writeFlag(false);
			}
			// A final false flag closes every such request, after the optional breed id.
			writer.writeFlag(false);
			// Unlike sendDetails, the reply reader here is given the binding as well as the
			// callback.
			OwnedResponseReader reader = new OwnedResponseReader(binding, callback, 1);
			writer.send(reader);
		} catch (Exception e) {
			callback.onError(e);
		}
	}
}

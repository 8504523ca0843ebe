/*
 * Runs one of five background jobs chosen by kind: sending a registration request, dumping region
 * images and outlined atlas pages one file per run, saving a campaign bundle, saving core assets,
 * or exporting. The four Object slots are untyped, and each branch casts them to what it needs, so
 * a job must be built with arguments that match its kind. Both save branches write to a .temp
 * child, close it, move it over the target folder, then report the outcome to a callback and log
 * failures. The image dump keeps its progress in shared one-element int arrays, so repeated runs
 * of the same job carry on where the last one stopped.
 */
package app.ui2;

import app.assets.CoreCallback;
import app.async.AsyncResult;
import app.task.BaseTask;
import app.async.CompletionCallback;
import app.atlas.ManagedRegion;
import app.atlas.ForwardingRegion;
import app.atlas.PackedAtlas;
import app.atlas.SoundGroup;
import game.assets.Deck;
import game.assets.Campaign;
import game.assets.AssetBank;
import game.assets.Item;
import app.parse.ScenarioLoader;
import app.codec.CoreCodec;
import app.collect.ObjectList;
import connection.Connection;
import app.crash.Diagnostics;
import app.system.DeviceInfo;
import app.error.AppException;
import app.export.Exporter;
import app.vfs.FileHandle;
import app.image.ImageSaver;
import app.io.BufferedSink;
import app.io.RequestWriter;
import app.io.OutputDelegate;
import app.io.TaggedWriter;
import codec.Codec;
import app.config.ConfigReport;
import app.ref.FileReference;
import app.ref.ResourceKind;
import app.remote.PendingSave;
import app.responses.ResponseHandler;
import app.save.SaveStep;
import connection.ServerConnection;
import chat.UserManager;
import app.io.DataOutputWriter;
import callbacks.ActionCallback;
import java.io.Serializable;

public final class BackgroundJob extends BaseTask
{
	// constructors
	public BackgroundJob(final Serializable kind, final Object reference, final Object arg2, final Object arg3, final int mode)
	{
		this.kind = mode;
		this.arg1 = kind;
		this.arg2 = reference;
		this.arg3 = arg2;
		this.owner = arg3;
	}

	/**
	 * Takes owner first, then arg1 to arg3 in order. RegisterAction builds its kind 0 jobs through
	 * this constructor, passing itself as owner and the login, password and email as the three
	 * args.
	 */
	public BackgroundJob(final Object owner, final Comparable reference, final Object arg2, final Object arg3, final int mode)
	{
		this.kind = mode;
		this.owner = owner;
		this.arg1 = reference;
		this.arg2 = arg2;
		this.arg3 = arg3;
	}

	// attributes
	public final int kind;	
	public final Object arg1;
	public final Object arg2;
	public final Object arg3;
	public final Object owner;

	@Override
	public final void run()
	{
		switch (this.kind)
		{
			case 0: {
				final UserManager session = ((RegisterAction) this.owner).screen.theme;
				final CompletionCallback callback = new ActionCallback(this, 12);
				final String username = (String) this.arg1;
				final String password = (String) this.arg2;
				final Connection lab = (ServerConnection) session.connection;
				// Any non-null value of this system property blocks registration. The failure goes
				// to the same callback that would receive the server reply.
				if (System.getProperty("com.noblemaster.lib.prop.lab") != null)
				{
					// on "lab" computers registration is not allowed
					callback.onFailure(new AppException("Registration: disabled for LAB-tests.", null, 0));
				}
				else
				{
					try
					{
						// The request holds the opcode byte, then the user name, the password and
						// the cached device description. The response handler wraps the callback,
						// so the reply is routed to it.
						final RequestWriter authorize1 = lab.newMessage();
						authorize1.writeByte((byte) 49);
						authorize1.writeString(username);
						authorize1.writeString(password);
						DeviceInfo.CACHE.write(authorize1, DeviceInfo.current());
						authorize1.send(new ResponseHandler(callback, 4));
					}
					catch (final Exception ex)
					{
						// Failures while building or sending the message also reach the callback
						// rather than escaping run.
						callback.onFailure(ex);
					}
				}

			}
			break;
			case 1: {
				// Three shared one-element int arrays act as cursors that survive between runs:
				// arg1 counts saved regions, arg3 indexes the atlas group, and owner indexes the
				// page within that group.
				int[] index = (int[]) this.arg1;
				int theme = index[0]; // progress

				ManagedRegion[] managedRegion = (ManagedRegion[]) this.arg2;
				final ImageSaver saver = ImageSaver.INSTANCE;

				// Saves at most one file per run. With 3 regions and a cursor of 0, this run sets
				// the cursor to 1 and writes image.1.png, so file numbers start at 1.
				if (theme < managedRegion.length) {
					index[0] = theme + 1; // progress

					ManagedRegion region = managedRegion[theme];
					final String fileName = "image." + index[0] + ".png";

					FileHandle file1 = ConfigReport.getApp().getLocalFile(fileName);
					// The job passes itself into the SaveStep together with a step code: 0 here,
					// and 1 for atlas pages.
					saver.saveRendered(
							new SaveStep(file1, this, 0),
							region, (app.vfs.VfsFile) file1);
				} else {
					int[] index2 = (int[]) this.arg3;
					// Once all regions are saved, the app's completed groups are walked. When the
					// group cursor reaches their count, run does nothing.
					if (index2[0] < ConfigReport.getApp().completedTasks.size) {

						int campaignIndex = index2[0];

						SoundGroup managedTextureAtlas1 = ConfigReport.getApp().completedTasks.get(campaignIndex);
						int[] atlasIndex = (int[]) this.owner;
						int index3 = atlasIndex[0];
						ObjectList set2 = managedTextureAtlas1.active;
						if (index3 < set2.size) {
							atlasIndex[0] = index3 + 1;
							PackedAtlas textureAtlas1 = (PackedAtlas) set2.get(index3);
							ForwardingRegion managedTexture = textureAtlas1.texturePage;

							// outline every region of the atlas page
							for (int o = 0; o < PackedAtlas.countRegions(textureAtlas1.pages); o++) {
								ManagedRegion region = textureAtlas1.getRegion(o);
								managedTexture.drawRect(region.pageX, region.pageY,
										region.regionWidth, region.regionHeight, -0xff01);
							}

							// create file name
							String textureAtlasName = managedTextureAtlas1.name;

							// save it to file
							String fileNameAtlas = "atlas." + textureAtlasName + "." + atlasIndex[0] + ".png";
							FileHandle file22 = ConfigReport.getApp().getLocalFile(fileNameAtlas);
							saver.saveRendered(
									new SaveStep(file22, this, 1),
									managedTexture, (app.vfs.VfsFile) file22);
						} else {
							// Past the group's last page, this moves to the next group, rewinds
							// the page cursor and hands the job back to the app through setState.
							index2[0]++;
							atlasIndex[0] = 0;

							ConfigReport.getApp().setState(this);
						}
					}
				}
			}
			break;
			case 2: {
				final ScenarioLoader game1 = (ScenarioLoader) this.owner;
				// Declared outside the try so the catch can close a half-written stream.
				DataOutputWriter output_fin = null;

				final FileHandle bundleFolder = (FileHandle) this.arg1;
				final Campaign campaign = (Campaign) this.arg2;
				final PendingSave options2 = (PendingSave) this.arg3;
				int index;
				try {
					// The campaign is written to a .temp child and moved over the bundle folder
					// only after the stream closed without error, so a failed write never reaches
					// the move.
					final FileHandle outputFile = bundleFolder.child(".temp");
					output_fin = new DataOutputWriter(new BufferedSink(new OutputDelegate(outputFile.write(1_000_000L, false))));
					game1.write(campaign, output_fin);
					output_fin.close();
					// Cleared after closing so that the catch does not close the stream a second
					// time.
					output_fin = null;

					// move temporary file in place of old one
					outputFile.moveTo(bundleFolder);

					// clone campaign
					Deck pleaseClone = Deck.copyOf(campaign, false);

					// set file references
					pleaseClone.settings.reference = new FileReference(game1, bundleFolder, null);
					if (pleaseClone.hasHeader()) pleaseClone.header.reference = new FileReference(game1, bundleFolder, ResourceKind.MARKER);
					for (index = 0; index < pleaseClone.items.size; ++index) {
						Item map_fin = (Item) pleaseClone.getItem(index);
						map_fin.reference = new FileReference(game1, bundleFolder, map_fin.kind);
					}

					// tell caller that we are done
					((CompletionCallback) options2.callback).onComplete();
				} catch (Exception cbe) {

					// close file if still open
					Diagnostics.closeQuietly(output_fin);

					options2.onFailure(cbe);
					Diagnostics.logSevere("Error saving bundle.", cbe);
				}
			}
			break;
			case 3: {
				final CompletionCallback callback1 = (CoreCallback) this.arg3;
				final FileHandle codeFolder = (FileHandle) this.arg1;
				DataOutputWriter output = null;

				try {
					// open temporary output file
					final FileHandle outputFile = codeFolder.child(".temp");
					output = new DataOutputWriter(new BufferedSink(new OutputDelegate(outputFile.write(1_000_000L, false))));

					// write to it
					final CoreCodec root = (CoreCodec) this.owner;
					final AssetBank assets = (AssetBank) this.arg2;
					// The header bytes go first and are flushed before the tagged asset stream is
					// written after them.
					output.write(root.info.header);
					output.flush();

					CoreCodec.write(new TaggedWriter(output), assets);

					// If writing throws, the catch block closes the stream; the callback and the
					// log hear of the failure.
					output.close();
					output = null;

					// move temporary file in place of old one
					outputFile.moveTo(codeFolder);
					// Reported only after the move; any exception before this point lands in the
					// catch instead.
					callback1.onComplete();
				} catch (Exception ex) {
					Diagnostics.closeQuietly(output);
					callback1.onFailure(ex);
					Diagnostics.logSevere("Error saving core assets.", ex);
				}
			}
			break;
			default: {
				// Exports arg1 to the file in arg2 with the codec in arg3, and reports either
				// outcome to the AsyncResult in owner.
				final AsyncResult game = (AsyncResult) this.owner;
				try {
					Exporter.export((String) this.arg1, (FileHandle) this.arg2, (Codec) this.arg3);
					game.onComplete();
				}
				catch (Exception cbe) {
					game.onFailure(cbe);
				}
			}
			break;
		}
	}
}

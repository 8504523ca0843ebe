/*
 * Handles the downloaded bytes of one bundle during a batch. On success it picks a
 * `bundle.config`, preferring one at the bundle directory's root and otherwise using one under the
 * user's "pack-build" storage. It then parses the bytes into a `Campaign` and schedules an import
 * with an `AgentInfo` listener of kind 3. If the download fails or any of these steps throws, it
 * appends a log entry for this pack to the shared error list and calls `processBatchUpdate` with
 * the progress label, upload handle, pending list and errors.
 */
package app.bundles.ui;

import app.backend.BackendRegistry;
import app.collect.ObjectList;
import app.config.ConfigReport;
import app.parse.DefinitionParser;
import app.gameui.Label;
import game.assets.Campaign;
import app.editor2.MenuActionHandler;
import packs.PackEntry;
import app.state.GameRegistry;
import app.daemon.ComponentProvider;
import app.client.GameSettings;
import app.client.MapStore;
import app.async.Callback;
import app.editor4.I18nHandler;
import app.info.AppUtils;
import app.vfs.PrefixedVfsFile;
import app.vfs.VfsFile;
import app.ui2.ResultCallback;

public final class Message extends Callback {
    public final VfsFile bundleDir;
    public final ComponentProvider serviceRef;
    public final I18nHandler mapHandle;
    public final ObjectList errorSink;
    public final PackEntry mapEntryRef;
    public final Label progressTask;
    public final ObjectList pendingList;

    public Message(VfsFile dir, ComponentProvider service, I18nHandler upload,
    		ObjectList errors, PackEntry entry, Label progress, ObjectList pending) {
        this.bundleDir = dir;
		this.serviceRef = service;
		this.mapHandle = upload;
		this.errorSink = errors;
		this.mapEntryRef = entry;
		this.progressTask = progress;
		this.pendingList = pending;
    }

    @Override
    public final void onSuccess(Object data) {
    	// `data` is expected to be the raw bundle bytes.
    	final byte[] bytes = (byte[]) data;
    	final I18nHandler upload = this.mapHandle;
    	final ComponentProvider service = this.serviceRef;
		try {
	    	VfsFile config;
			{ VfsFile candidate = this.bundleDir.getRoot()
	    			.resolve("bundle.config");
	    		// A config beside the bundle's root takes precedence over the fallback.
	    		if (candidate.exists()) {
	    			config = candidate;
	    		} else {
	    			final PrefixedVfsFile prefixed = ((GameSettings) GameRegistry.context.settingsProvider)
	    					.storage.open("pack-build",
	    							ConfigReport.getApp()
	    					.getUserResource("mod/", true));
	            	final VfsFile delegateConfig = prefixed.delegate.resolve("bundle.config");
	            	final String prefix = prefixed.prefix;
	            	BackendRegistry root = prefixed.root;
	            	// The fallback keeps the storage's root and prefix but points the delegate at
	            	// `bundle.config` inside that storage.
	            	config = new PrefixedVfsFile(root, prefix, delegateConfig);
	    		}
			}
        	final Campaign campaign = ((MapStore) service.cacheProvider)
        			.mappingRoot.parse(bytes);
        	final AgentInfo listener = new AgentInfo(this, campaign, 3);
        	((MenuActionHandler) upload.owner).owner.getClass();
        	DefinitionParser.scheduleImport(new ResultCallback(campaign, true, listener), config, false);
		} catch(Exception e) {
			// A failure in resolving the config, parsing or scheduling is recorded exactly as in
			// `onFailure`, so the batch update runs either way.
			String entryText = AppUtils.formatLogEntry(this.mapEntryRef, e);
			ObjectList errors = this.errorSink;
			// The error list is shared and accumulates entries across the batch, so the batch
			// update receives every failure so far.
			errors.add(entryText);
			AppUtils.processBatchUpdate(service, this.progressTask,
					upload, this.pendingList, errors);
		}
    }

    @Override
    public final void onFailure(Exception ex) {
    	String entryText = AppUtils.formatLogEntry(this.mapEntryRef, ex);
    	ObjectList errors = this.errorSink;
    	errors.add(entryText);
    	AppUtils.processBatchUpdate(this.serviceRef, this.progressTask,
    			this.mapHandle, this.pendingList, errors);
	}
}

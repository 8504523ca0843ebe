/*
 * Receives one batch of a paged report download; kind picks the stage. Kind 0 stores report nodes
 * by key, kind 1 stores accounts by key, kind 2 stores teams by their second user, and any other
 * kind keeps the user IDs whose flag is true. Each stage moves the shared progress callback within
 * its own band, then asks ActionListener for the next batch starting 100 entries later. Failures
 * from every stage go unchanged to the progress callback.
 */
package app.download;

import app.account.Account;
import app.account.Team;
import app.account.UserId;
import app.async.AsyncCallback;
import app.crash.ActionListener;
import app.daemon.ComponentProvider;
import app.ids.EntryStore;
import app.report.GroupBuilder;
import app.report.ReportNode;
import app.ui11.LoadCallback;

public final class ChunkCallback extends AsyncCallback {
    public final LoadCallback progress;
    /**
     * Used as this batch's start index within parts; the next batch begins at total + 100.
     */
    public final long total;
    public final UserId[] parts;
    public final GroupBuilder sink;
    public final ComponentProvider downloader;
    public final int kind;

    public ChunkCallback(LoadCallback progress, long total, UserId[] parts, GroupBuilder sink, ComponentProvider downloader, int kind) {
        this.kind = kind;
        this.progress = progress;
        this.total = total;
        this.parts = parts;
        this.sink = sink;
        this.downloader = downloader;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (this.kind) {
        case 0:
            this.progress.fail(exception);
            return;
        case 1:
            this.progress.fail(exception);
            return;
        case 2:
            this.progress.fail(exception);
            return;
        default:
            this.progress.fail(exception);
            return;
    }
    }

    @Override
    public void onSuccess(Object result) {
        long progress = this.total;
        UserId[] parts = this.parts;
        switch (this.kind) {
        case 0:
            EntryStore keys = (EntryStore) result;
            // The node stage fills the band from 0.3 to 0.55. With 1000 parts and start 500,
            // progress is 0.3 + 500 / 1000 * 0.25 = 0.425.
            float pct = (float) progress / parts.length * 0.25f;
            LoadCallback progressCb = this.progress;
            progressCb.setProgress(0.3f + pct);
            GroupBuilder report = this.sink;
            for(int k_i = 0; k_i < keys.buffer.size; k_i++) {
                ReportNode kv = (ReportNode) keys.get((long)k_i);
                // Null nodes are skipped; later nodes with the same key replace earlier ones in
                // rootIndex.
                if (kv != null) {
                    report.rootIndex.put(kv.key, kv);
                }
            }
            ActionListener.fetchNodes(progressCb, this.downloader, report,progress+100, parts);
            return;
        case 1:
            EntryStore accounts = (EntryStore) result;
            // The account stage fills roughly 0.55 to 0.70 by the same formula with a 0.15 span.
            float pct2 = (float) progress / parts.length * 0.15f;
            LoadCallback progressCb2 = this.progress;
            progressCb2.setProgress(0.55f + pct2);
            GroupBuilder report2 = this.sink;
            for(int a_i = 0; a_i < accounts.buffer.size; a_i++) {
                Account acc = (Account) accounts.get((long)a_i);
                report2.groupStore.put(acc.key, acc);
            }
            ActionListener.fetchAccounts(progressCb2, this.downloader, report2,progress+100, parts);
            return;
        case 2:
            EntryStore teams = (EntryStore) result;
            // The team stage fills roughly 0.70 to 0.85; this.total is the same start index the
            // other stages read through the local copy.
            float pct3 = (float) this.total / parts.length * 0.15f;
            LoadCallback progressCb3 = this.progress;
            progressCb3.setProgress(0.70000005f + pct3);
            GroupBuilder report3 = this.sink;
            for(int t_i = 0; t_i < teams.buffer.size; t_i++) {
                Team team = (Team) teams.get((long)t_i);
                if (team != null) {
                    // Teams are indexed by their second user, so a later team sharing that user
                    // replaces the earlier one.
                    report3.groupIndex.put(team.getSecondUser(), team);
                }
            }
            ActionListener.fetchTeams(progressCb3, this.downloader, report3,progress+100, parts);
            return;
        default:
            // Flags are relative to the batch start, so Studios[i] belongs to parts[start + i].
            // The user stage fills roughly 0.85 to 1.0.
            Boolean[] Studios = (Boolean[]) result;
            float pct4 = (float) progress / parts.length * 0.15f;
            LoadCallback progressCb4 = this.progress;
            progressCb4.setProgress(0.85f + pct4);
            // end is min(start + 100, parts.length). With start 200 and 250 parts, indices 200 to
            // 249 are checked, yet limit 300 is what is passed on.
            long limit = progress+100;
            long end = parts.length;
            if (limit <= end) {
                end = limit;
            }
            GroupBuilder report4 = this.sink;
            long index = progress;
            while (index < end) {
                if (Studios[(int) (index-progress)].booleanValue()) {
                    UserId user3 = parts[(int) index];
                    report4.profiles.add(user3);
                }
                index += 1;
            }
            // The next fetch starts at limit even when end was capped at parts.length.
            ActionListener.fetchUsers(progressCb4, this.downloader, report4, limit, parts);
    }
    }
}

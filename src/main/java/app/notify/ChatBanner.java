/*
 * Keeps one process-wide banner built from messages that any number of owners can post. Each
 * distinct message is stored once with a set of its owners and disappears only when its last owner
 * removes it. Each add or removal of a message rebuilds bannerText under monitor, and the kind-0
 * PollingTask reads that text to set the window title. The static block builds four animated
 * prefixes: a bracketed separator and three spinner icons.
 */
package app.notify;

import app.async.Priority;
import app.collect.ObjectHashSet;
import app.collect.OrderedStore;
import app.config.ConfigReport;
import app.editor3.MultiHandler;
import app.font.TextUtils2;
import app.system.Platform;
import app.translate.ServiceInfo2;
import cli.spinner.OffsetText;
import cli.spinner.Spinner;
import text.markup2.StyledText;
import text.markup2.TextRope;

public final class ChatBanner {

    public static final StyledText gameIcon;
    public static final Object lock;
    public static ChatBanner instance;
    public static final StyledText mailIcon;
    public static final StyledText saveIcon;
    public static final StyledText separatorLine;

    /**
     * Guards messages and bannerText. The polling task also reads bannerText under this lock.
     */
    public final Object monitor;
    public final PollingTask callback;
    /**
     * Keyed by message text in insertion order; each value is an ObjectHashSet of the owners
     * showing it.
     */
    public final OrderedStore messages;
    public StyledText bannerText;

    public ChatBanner() {
        callback = new PollingTask(this, 0);
        monitor = new Object();
        messages = new OrderedStore(16);
        bannerText = null;
    }

    /**
     * Double-checked locking on lock creates the single instance on the first call.
     */
    public static ChatBanner instance() {
        if (ChatBanner.instance == null) {
            synchronized (ChatBanner.lock) {
                if (ChatBanner.instance == null) {
                    ChatBanner.instance = new ChatBanner();
                }
            }
        }
        return ChatBanner.instance;
    }

    public final void removeMessage(MultiHandler owner, StyledText text) {
        synchronized (monitor) {
            // Text that was never added leaves everything unchanged.
            ObjectHashSet owners = (ObjectHashSet) messages.order.get(text);
            if (owners != null) {
                owners.remove(owner);
                // The message stays while any other owner still holds it.
                if (owners.size <= 0) {
                    messages.remove(text);
                    rebuildText();
                }
            }
        }
    }

    public final void rebuildText() {
        synchronized (monitor) {
            // With no messages bannerText becomes null, which makes the polling task restore the
            // plain app name.
            if (!messages.isNotEmpty()) {
                bannerText = null;
                return;
            }
            String spacer = ConfigReport.getApp().loader.appName + " ";
            TextRope content = new TextRope(spacer != null ? spacer.length() : 32);
            content.appendAll(spacer);
            bannerText = content;

            // Messages are joined with no separator. For example, app name "X" with messages "A"
            // then "B" gives "X AB".
            for (int i = 0; i < messages.list.size; ++i) {
                CharSequence message = (CharSequence) messages.list.get(i);
                bannerText = bannerText.concat(message);
            }
        }
    }

    /**
     * Drops the banner text; the polling task then shows the default status text again and stops.
     */
    public final void close() {
        synchronized (monitor) {
            bannerText = null;
        }
    }

    public final void addMessage(MultiHandler owner, StyledText text) {
        boolean hadMessages;
        synchronized (monitor) {
            // Whether a banner existed is recorded under the same lock, before the insert.
            hadMessages = bannerText != null;
            ObjectHashSet owners = (ObjectHashSet) messages.order.get(text);
            // The first owner of a text stores it and rebuilds. Later owners of an equal text only
            // join its owner set, so the banner does not change, and a repeated owner is held
            // once.
            if (owners == null) {
                owners = new ObjectHashSet(4);
                messages.put(text,owners);
                rebuildText();
            }
            owners.add(owner);
        }

        // Polling is scheduled only when no banner text was set before and only on Windows desktop,
        // so one task runs per change from no banner to a banner.
        if (!hadMessages) {
            ServiceInfo2 serviceInfo = ConfigReport.getApp().getServiceInfo();
            if ((serviceInfo != null ? serviceInfo.platform : Platform.UNKNOWN) == Platform.DESKTOP_WINDOWS) {
                PollingTask pollingTask = callback;
                ConfigReport.getApp().schedule(pollingTask::tick, Priority.STD);
            }
        }
    }

    static {
        lock = new Object();
        {
            // The separator shows "===   ===   " with its spaces turned into figure spaces, inside
            // an OffsetText framed by brackets.
            OffsetText text = new OffsetText();
            text.resetInterval();
            text.setText((CharSequence) TextUtils2.toSpacedText((CharSequence) "===   ===   ").first);
            separatorLine = TextRope.concatAll("[", (CharSequence) text, "]");
        }
        {
            // Each icon is a spinner that steps every 200 through the normalized equals frames.
            // With null metrics, padLines only swaps spaces for figure spaces. The three icon
            // blocks differ only in the symbol before the closing bracket.
            Spinner offsetText = new Spinner();
            offsetText.setFrameDelay(200L);
            CharSequence[] frames = Spinner.EQUALS_FRAMES;
            CharSequence[] newFrames = Spinner.normalizeFrames(frames);
            offsetText.setFrames(TextUtils2.padLines(newFrames, null), null);
            saveIcon = TextRope.concatAll("[", (CharSequence) offsetText, "\uD83D\uDCBE]");
        }
        {
            Spinner offsetText = new Spinner();
            offsetText.setFrameDelay(200L);
            CharSequence[] frames = Spinner.EQUALS_FRAMES;
            CharSequence[] newFrames = Spinner.normalizeFrames(frames);
            offsetText.setFrames(TextUtils2.padLines(newFrames, null), null);
            mailIcon = TextRope.concatAll("[", (CharSequence) offsetText, "\u2709]");
        }
        {
            Spinner offsetText = new Spinner();
            offsetText.setFrameDelay(200L);
            CharSequence[] frames = Spinner.EQUALS_FRAMES;
            CharSequence[] newFrames = Spinner.normalizeFrames(frames);
            offsetText.setFrames(TextUtils2.padLines(newFrames, null), null);
            gameIcon = TextRope.concatAll("[", (CharSequence) offsetText, "\uD83C\uDFAE]");
        }
    }
}

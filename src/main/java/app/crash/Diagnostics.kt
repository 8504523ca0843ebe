package app.crash

import app.calendar.TaskHolder as ActionTask2
import cli.spinner.EffectText as AnimatedText
import cli.spinner.BlinkEffect as FadeEffect
import cli.spinner.Spinner as TextCycle
import cli.spinner.TypedEffect as TypeEffect
import app.asset.AsyncLoader
import app.asset.AssetCache
import codec.Codec
import app.asset.ValueHolder as Holder
import app.daemon.ComponentProvider as CampaignContext
import app.bundles.ui.CampaignPage as CampaignPanel
import app.bundles.ui.CampaignScreen as MapScreen
import app.timecontrol.ClockSettings
import app.codec5.GameKey
import app.codec5.PlayKey
import app.collect.ObjectList
import app.collect.OrderedStore
import app.collect.TextBuilder
import app.color.ColorUtils
import app.compress.Compressor
import app.compress.Decompressor
import app.config.ConfigReport
import app.config2.AppRegistry
import app.contact.ContactEntry
import icons.IconLinkResolver
import app.error.EncodingError
import app.error.FatalError
import app.error.IoError
import app.error.LocalizedError
import app.frames.GridSpriteFactory
import app.frames.LayerManager as SpriteExtra
import app.frames.SpriteFrame
import app.frames.Movie as SpriteSheet
import app.frames.TileLayer
import app.game.GameScreen
import app.geometry.CompositePath
import app.geometry.PathBase as PathShape
import app.net2.HttpStream as HttpOutput
import app.i18n.Lang
import app.ids.IntCode
import app.ids.Revision
import app.ids.Suid
import app.shortcuts.KeyCode
import app.view.ActionTask as InviteAction
import app.io.DataInput as BinaryInput
import app.io.DataOutput as BinaryOutput
import app.io.ChunkedByteStream as ByteArraySink
import app.io.ByteArrayReader as ByteArraySource
import app.io.CharDecodingReader
import app.io.DataInputReader
import app.io.DataOutputWriter
import app.io.InputDelegate as InputReader
import app.view4.JoinStage
import locale.AppLocale as PluralLocale
import logging.CompositeLogger
import logging.ConfigHolder
import logging.ExecutorHolder
import logging.FileLogger
import logging.FilteredLogger
import logging.LogLevel
import logging.Logger
import logging.LoggerHolder
import logging.LoggerProvider
import logging.MemoryLogger
import logging.StreamLogger
import app.editor6.DialogLauncher
import app.markup.Markup
import app.maps.SelectionScope
import app.modpack.PackLocator as MapId
import text.markup2.MarkupTags
import app.math.MathUtil
import app.menu2.WidgetListener
import app.profile2.ActionTask as MenuHost
import app.gameui.GameSettingsMenu
import app.pixel.Bitmap
import app.pixel.PixelFormat as ImageFormat
import app.system.Platform
import app.system.Platform2 as PlatformType
import plural.rules.PluralCategory as PluralRule
import plural.rules.RuleLookup
import app.popup.Popups
import app.parse.TaskDispatcher as PrequelTask
import app.prequel2.PrequelCloser
import app.callback.LoadCallback as GameStateRecord
import app.events.ByteSink as Resource
import media.discovery.RoomController
import app.scene.Scene
import app.scope.ScopeHandle
import galvorio.VectorPath as PathBuilder
import app.snippets.Snippets
import app.client.MapStore as CampaignStore
import app.client.InventoryTask as DialogTask
import app.client.UsageTracker as ProgressStore
import app.boot.StartupTask2
import app.tasks.StateTask
import app.i18n.LoadTask as TaskPair
import app.achievements.LoadCallback as TaskTriple
import app.team.Team
import text.markup.MarkupFormatter
import text.markup.StringUtils
import app.text2.TextEntry
import app.time.DateTime
import app.ui.state.ButtonState
import app.ui.state.MessageType
import app.ui3.MultiListener
import app.ui8.Button
import app.ui8.EventHandler
import app.ui8.TextLabel
import app.version.SemanticVersion
import app.vfs.VfsFile
import app.vfs.Openable
import app.web.UrlCodec
import widget.Element as Widget
import game.mission.World
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

/**
 * Implements the three interfaces with empty or fixed-result hooks, so a subclass overrides only
 * what it needs. The one shared behaviour is plural selection, where ruleFor and selectPluralBlock
 * go through the overridable parseTime and findPluralBlock.
 */
abstract class Diagnostics : EventHandler, WidgetListener, RuleLookup {

    open fun reset() {}

    /**
     * The default plural rule is OTHER for every count. ruleFor turns its string into a count and
     * asks this method, so overriding it is how a subclass gives a locale real plural categories.
     */
    open fun parseTime(count: Long): PluralRule = PluralRule.OTHER

    /**
     * Picks the branch of a plural pattern that fits the value: an exact "=value" branch, the
     * branch of the value's plural keyword, the "other" branch or else the first branch.
     */
    fun selectPluralBlock(locale: PluralLocale?, pattern: String, value: String): String {
        // Exact-value branches win over keyword branches. For value "1" and pattern "=1{one item}
        // other{# items}", "=1{" is found and replaceTag returns "one item".
        val exact = "=" + value + "{"
        val indexOf = pattern.indexOf(exact)
        if (indexOf >= 0) {
            return replaceTag(exact.length + indexOf, pattern, value)
        }
        // Same exact match, written with a space before the brace, as in "=1 {one item}".
        val exactSpaced = "=" + value + " {"
        val indexOf1 = pattern.indexOf(exactSpaced)
        if (indexOf1 >= 0) {
            return replaceTag(exactSpaced.length + indexOf1, pattern, value)
        }
        // With the default findPluralBlock the keyword is always "other", so only an overriding
        // subclass makes keywords such as "one" or "few" reachable here.
        val keyword = findPluralBlock(value, locale)
        val keywordBlock = keyword + "{"
        // Example: for "=0{none} other{# items}" and value "5" there is no "=5" branch and the
        // keyword is "other". "other{" is found at index 9, the block starts at 15, and the result
        // is "5 items".
        val indexOf2 = pattern.indexOf(keywordBlock)
        if (indexOf2 >= 0) {
            return replaceTag(keywordBlock.length + indexOf2, pattern, value)
        }
        val keywordSpaced = keyword + " {"
        val indexOf3 = pattern.indexOf(keywordSpaced)
        if (indexOf3 >= 0) {
            return replaceTag(keywordSpaced.length + indexOf3, pattern, value)
        }
        // Reached only when the keyword has no block of its own. 6 is the length of "other{", so
        // the block starts right after its brace.
        val indexOf4 = pattern.indexOf("other{")
        if (indexOf4 >= 0) {
            return replaceTag(indexOf4 + 6, pattern, value)
        }
        // 7 is the length of "other {", the spaced form of the same fallback.
        val indexOf5 = pattern.indexOf("other {")
        if (indexOf5 >= 0) {
            return replaceTag(indexOf5 + 7, pattern, value)
        }
        // Last resort is the text after the first brace anywhere in the pattern. When nothing else
        // matched, this can pick an exact branch written for another value, such as "=0{none}".
        val indexOf6 = pattern.indexOf("{")
        if (indexOf6 >= 0) {
            return replaceTag(indexOf6 + 1, pattern, value)
        }
        // With no brace at all the pattern is not treated as a plural pattern: a warning is logged
        // and the bare value is returned.
        logWarnMessage("Cannot parse formatting \"" + pattern + "\".")
        return value
    }

    /**
     * Returns the plural keyword of the value.
     */
    open fun findPluralBlock(value: String, locale: PluralLocale?): String = "other"

    /**
     * The string is parsed as a double and truncated toward zero, so "2.7" is asked as 2 and
     * "-1.5" as -1. Text that is not a number makes parseDouble throw and gives OTHER, while "NaN"
     * parses and converts to count 0.
     */
    override fun ruleFor(s: String): PluralRule {
        return try {
            parseTime(java.lang.Double.parseDouble(s).toLong())
        } catch (e: Exception) {
            PluralRule.OTHER
        }
    }

    open fun setSize(width: Int, height: Int) {}

    open fun setMode(mode: Int) {}

    /**
     * Called by handleEvent on a qualifying key; it is empty unless a subclass overrides it.
     */
    open fun refresh2() {}

    override fun dismiss() {}

    open fun parseStream(game: GameStateRecord<*>, path: Openable, flag: Boolean) {}

    open fun apply(world: World) {}

    /**
     * Events already marked consumed are skipped, so a key another handler has taken does not
     * trigger a refresh here.
     */
    override fun handleEvent(aListener: MultiListener, aKeyCode: KeyCode, consumed: Boolean) {
        // refresh on an edit key's release (Enter: the field's submit) without shift
        if (!consumed && KeyCode.isEditKey(aKeyCode) && !aListener.isShiftDown()) {
            this.refresh2()
        }
    }

    override fun refresh() {}

    override fun setIndex(index: Int) {}

    open fun onItemSelected(index: Int) {}

    companion object {

        @JvmField var debugMode: Boolean = false

        @JvmField var hasCrashed: Boolean? = null

        @JvmField var pollInterval: Long = 800L

        /**
         * Holds the level last passed to initLogging. The FilteredLogger in logHandler is built
         * with the same level.
         */
        @JvmField var logFilter: LogLevel? = null

        /**
         * Set by initLogging to the filtered composite logger, which it also registers so that
         * getLogger returns it.
         */
        @JvmField var logHandler: FilteredLogger? = null

        /**
         * Read by textCycle, which treats it as a GameScreen to take a font from it and passes a
         * null font when no game is set.
         */
        @JvmField var currentGame: Scene? = null

        /** The shared check-mark icon that toggles show; unset until a skin hands one in. */
        @JvmField var checkIcon: app.pixel.Canvas? = null

        /**
         * Gate for the corner-press gesture: while it is false, updateTouchState ignores every
         * event.
         */
        private var active = false
        /**
         * True from an accepted corner press until the next release that is seen while active.
         */
        private var touchDown = false
        /**
         * Millisecond timestamp, from DateTime.currentMillis(), of the press that set touchDown.
         */
        private var touchTime: Long = 0

        /**
         * Holding a touch in the top-left corner for 5 seconds triggers a crash report.
         */
        @JvmStatic fun updateTouchState(x: Int, y: Int, pressed: Boolean) {
            if (active) {
                if (pressed) {
                    // A press starts timing only if none is being timed and it lands in the
                    // corner, with x and y both below 100. Later presses while touchDown is set
                    // keep the first start time.
                    if (!touchDown && x < 100 && y < 100) {
                        touchDown = true
                        touchTime = DateTime.currentMillis()
                        return
                    }
                } else if (touchDown) {
                    // The release must also be in the corner and at least 5000 ms after the press.
                    // A press at 10000 released at 14999 does nothing; released at 15000, it logs
                    // and dispatches StartupTask2(3) through ConfigReport.
                    if (x < 100 && y < 100 && DateTime.currentMillis() - touchTime >= 5000L) {
                        logInfo("CrashReport.pop() called.")
                        ConfigReport.dispatch(StartupTask2(3))
                    }
                    // Any release clears tracking, whether or not the dispatch happened, so each
                    // attempt needs a fresh press.
                    touchDown = false
                }
            }
        }

        @JvmStatic fun isActive(): Boolean {
            return active
        }

        /**
         * Turning the gesture off leaves touchDown and touchTime as they are. A press recorded
         * earlier therefore stays pending until a release is seen while active again.
         */
        @JvmStatic fun setActive(value: Boolean) {
            active = value
        }

        /**
         * Scrambles (left = true) or unscrambles (left = false) the four 40-bit groups of a code.
         */
        @JvmStatic fun shuffleBits(bits: LongArray, left: Boolean) {
            // Left pre-step: bits 24 to 39 of bits[0] (mask 0xffff000000) trade places with the
            // low 16 bits of bits[1]. bits[1] is then complemented over all 64 bits, and the right
            // post-step at the end undoes exactly this.
            if (left) {
                val second = bits[1]
                val first = bits[0]
                val merged = (second and 0xffffL.inv()) or ((first and 0xffff000000L) ushr 24)
                bits[1] = merged
                bits[0] = ((second and 0xffffL) shl 24) or (first and 0xffff000000L.inv())
                bits[1] = merged.inv()
            }

            // Swap pass over every pair with index < other. For four words the order is (0,1),
            // (0,2), (0,3), (1,2), (1,3), (2,3), and shift rises from 0 to 5, one step per pair.
            var shift = 0
            var index = 0
            while (index < bits.size) {
                val next = index + 1
                var other = next
                while (other < bits.size) {
                    var bit = shift
                    while (bit < 64) {
                        val tmp = bits[index]
                        val mask = (1L shl bit).inv()
                        // Each pair exchanges the bits at positions shift, shift + 6, shift + 12
                        // and so on below 64. A bit changes word but keeps its position, so bits 0
                        // to 39 never mix with higher bits.
                        bits[index] = (tmp and mask) or (((bits[other] ushr bit) and 1L) shl bit)
                        bits[other] = (bits[other] and mask) or (((tmp ushr bit) and 1L) shl bit)
                        bit += 6
                    }
                    // With four words each bit position belongs to exactly one pair. For example
                    // bit 7 (7 mod 6 = 1) moves only between bits[0] and bits[2]. This makes the
                    // pass its own inverse, so both directions can share it.
                    shift++
                    other++
                }
                index = next
            }

            // The right post-step runs after the shared pass. It complements bits[1] back and
            // swaps the same two 16-bit fields back: bits 24 to 39 of bits[0] return to the low 16
            // bits of bits[1], and the low 16 bits of the complemented word return to bits[0].
            // bits[1] ends masked to 40 bits.
            if (!left) {
                val inverted = bits[1].inv()
                bits[1] = 0xffffffffffL and inverted
                val first = bits[0]
                bits[1] = (inverted and 0xffffff0000L) or ((0xffff000000L and first) ushr 24)
                bits[0] = (first and 0xffff000000L.inv()) or ((0xffffL and inverted) shl 24)
            }
        }

        /**
         * Returns the block starting at the given index up to the closing brace, with "#"
         * replaced by the value.
         */
        @JvmStatic fun replaceTag(aBegin: Int, aText: String, aReplace: String): String {
            // Cuts from aBegin up to the next '}' found from aBegin on and replaces every "#" with
            // the value. A block with a nested brace therefore ends at the inner brace. For
            // example, "# items}" read from aBegin with value "3" gives "3 items".
            return StringUtils.replaceAll(
                aText.substring(aBegin, StringUtils.indexOfCharFrom(aText, '}', aBegin)),
                "#",
                aReplace
            )
        }

        /**
         * Only the target is escaped; aNew goes in as markup, so it may carry formatting tags.
         * toBBCode turns the resulting {LINK:target}label{/LINK} into [label](target).
         */
        @JvmStatic fun linkText(aInput: String, aNew: String): String {
            return "{LINK:" + MarkupTags.escape(aInput) + "}" + aNew + "{/LINK}"
        }

        /**
         * The id comes first, then each entry escaped and preceded by '|', giving
         * {LOOP:id|first|second|...}. buildInviteMessage writes tags of this same form by hand,
         * with id 500. The array needs at least one entry, because the first entry's length is
         * read for the buffer estimate.
         */
        @JvmStatic fun loopTag(aInputAndRest: Array<String>, aId: Long): String {
            // The capacity is estimated from the first entry's length plus one, times the entry
            // count, plus 11 for the fixed parts.
            val builder = TextBuilder((aInputAndRest[0].length + 1) * aInputAndRest.size + 11)
            builder.append("{LOOP:")
            builder.appendLong(aId)
            for (i in aInputAndRest.indices) {
                builder.appendChar('|')
                builder.append(MarkupTags.escape(aInputAndRest[i]))
            }
            builder.appendChar('}')
            return builder.toString()
        }

        @JvmStatic fun escapeMarkup(s: String): String {
            return MarkupTags.escape(s)
        }

        /**
         * Returns the boxed class for primitive classes.
         */
        @JvmStatic fun javaObjectType(kClass: KClass<*>): Class<*> {
            // KClass values from ::class implement ClassBasedDeclarationContainer, which exposes
            // the underlying java.lang.Class.
            val jClass = (kClass as ClassBasedDeclarationContainer).jClass
            if (jClass.isPrimitive) {
                // Each of the nine primitive class names, void included, maps to its wrapper, so
                // Int::class gives java.lang.Integer. Non-primitive classes such as String are
                // returned unchanged.
                when (jClass.name) {
                    "double" -> return java.lang.Double::class.java
                    "int" -> return java.lang.Integer::class.java
                    "byte" -> return java.lang.Byte::class.java
                    "char" -> return java.lang.Character::class.java
                    "long" -> return java.lang.Long::class.java
                    "void" -> return java.lang.Void::class.java
                    "boolean" -> return java.lang.Boolean::class.java
                    "float" -> return java.lang.Float::class.java
                    "short" -> return java.lang.Short::class.java
                }
            }
            return jClass
        }

        @JvmStatic fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> {
            // Wraps the continuation with the ContinuationInterceptor of its context, as the
            // standard intrinsic does, so resumption goes through that interceptor. Without an
            // interceptor the continuation comes back unchanged.
            return continuation.intercepted()
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic fun createCoroutineUnintercepted(
            receiver: Continuation<Any?>,
            completion: Continuation<Any?>,
            block: Function2<*, *, *>
        ): Continuation<*> {
            // The generic Function2 is cast to a suspending lambda with a Continuation receiver.
            // The returned continuation does not run the block until it is resumed, and completion
            // receives the block's result.
            return (block as suspend Continuation<Any?>.() -> Any?).createCoroutineUnintercepted(receiver, completion)
        }

        @JvmStatic fun plus(base: CoroutineContext, context: CoroutineContext): CoroutineContext {
            // Short cut for the empty context. Otherwise CoroutineContext.plus merges the two, and
            // elements of context replace those of base that have the same key.
            if (context == EmptyCoroutineContext) {
                return base
            }
            return base + context
        }

        /**
         * Returns the logger instance.  A default logger is provided if no
         * other one is available.
         *
         * @return the logger instance (which is never null).
         */
        @JvmStatic fun getLogger(): Logger {
            // Non-null once initLogging has registered its handler.
            val logger = LoggerProvider.registry.get() as Logger?
            if (logger != null) {
                return logger
            }
            // Fallback when nothing is registered: the app's audio logger is used, and a warning
            // is written to it on every such call.
            if (ConfigReport.getApp() != null) {
                ConfigReport.getApp().getAudio().logWithThrowable(LogLevel.W, null, "no default logger set.")
                return ConfigReport.getApp().getAudio()
            }
            // Without an app there is no logger at all, so messages are dropped.
            return Logger.NO_OP
        }

        /**
         * Sets up file, memory and composite logging with the given level.
         */
        @JvmStatic fun initLogging(level: LogLevel?) {
            // Kept for callers that read the configured level; the filter below receives the same
            // value.
            logFilter = level

            // create file-logger ...
            val service = ConfigReport.getApp().getDeviceInfo()
            // File logging is set up only on desktop, and missing device info counts as
            // Platform.UNKNOWN. If FileLogger() throws, the error goes through the fallback
            // logger, because the handler is not registered yet, and the registry keeps its
            // previous content.
            if ((if (service != null) service.platform as Platform else Platform.UNKNOWN).type == PlatformType.DESKTOP) {
                try {
                    val fileLogger = FileLogger()
                    ConfigHolder.registry.set(fileLogger)
                } catch (e: Exception) {
                    logSevere("Error creating file logger", e)
                }
            }

            // create memory logger ...
            val service2 = ConfigReport.getApp().getDeviceInfo()
            // The flag is 1 on desktop and 0 elsewhere, so the memory logger gets arguments 2000
            // and 5000 on desktop and 0 and 0 on other platforms.
            val desktop =
                if ((if (service2 != null) service2.platform as Platform else Platform.UNKNOWN).type == PlatformType.DESKTOP) 1 else 0
            LoggerHolder.registry.set(MemoryLogger(desktop * 2000, desktop * 5000))

            // set up composite logger with global filter ...
            val handler = FilteredLogger(
                CompositeLogger(
                    ConfigReport.getApp().getAudio(),
                    ConfigHolder.registry.get() as FileLogger?,
                    LoggerHolder.getInstance(),
                    ExecutorHolder.registry.get() as StreamLogger?
                ), level
            )
            // The composite passes each message to the app audio logger, the file logger if one
            // was created, the memory logger and any StreamLogger that ExecutorHolder holds, all
            // behind the level filter. Setting the field and the registry together makes
            // logHandler and getLogger refer to the same object.
            logHandler = handler
            LoggerProvider.registry.set(handler)

            // The first message through the new handler is the full systemInfo report, at info
            // level.
            logInfo("SYSTEM >>>\n" + systemInfo())
        }

        /**
         * Returns the system information.
         */
        @JvmStatic fun systemInfo(): String {
            // Six sections in fixed order, one per ConfigReport query, joined by newlines under a
            // banner. An exception from any query propagates to the caller; sendCrashReport
            // catches it.
            return ("==============================\n"
                    + "         SYSTEM REPORT\n"
                    + "==============================\n"
                    + ConfigReport.controlConfiguration()
                    + "\n" + ConfigReport.graphicConfiguration()
                    + "\n" + ConfigReport.machineConfiguration()
                    + "\n" + ConfigReport.networkConfiguration()
                    + "\n" + ConfigReport.storageConfiguration()
                    + "\n" + ConfigReport.serviceConfiguration())
        }

        /**
         * Each shortcut looks the logger up anew through getLogger. Messages logged before
         * initLogging therefore go to the fallback, and later ones to the filtered handler.
         */
        @JvmStatic fun logInfo(s: String) {
            getLogger().info(s)
        }

        /**
         * Level D with one argument, which fills the message's placeholder.
         */
        @JvmStatic fun logDetail(o: Any?, s: String) {
            getLogger().logWithArg(LogLevel.D, s, o)
        }

        /**
         * Level D with two arguments and no throwable.
         */
        @JvmStatic fun logDetailArgs(o: Any?, s: String, o1: Any?) {
            getLogger().logWithArgs(LogLevel.D, null, s, o, o1)
        }

        /**
         * Level T_ERR without a throwable; logErrorException adds one.
         */
        @JvmStatic fun logError(s: String) {
            getLogger().logWithThrowable(LogLevel.T_ERR, null, s)
        }

        @JvmStatic fun logErrorException(s: String, exception: Exception) {
            getLogger().logWithThrowable(LogLevel.T_ERR, exception, s)
        }

        /**
         * Level T_ERR with a single argument for the message.
         */
        @JvmStatic fun logErrorArg(a: Any?, s: String) {
            getLogger().logWithArg(LogLevel.T_ERR, s, a)
        }

        @JvmStatic fun logErrorArgs(MessageError: Any?, s: String, MessageErrors: Any?) {
            getLogger().logWithArgs(LogLevel.T_ERR, null, s, MessageError, MessageErrors)
        }

        /**
         * Varargs form: the array is spread into the logger call unchanged.
         */
        @JvmStatic fun logErrorFormat(message: String, vararg args: Any?) {
            getLogger().logVarargs(LogLevel.T_ERR, null, message, *args)
        }

        /**
         * Level T with one argument; closeQuietly uses it with a "{0}" message.
         */
        @JvmStatic fun logDebugArg(o: Any?, s: String) {
            getLogger().logWithArg(LogLevel.T, s, o)
        }

        @JvmStatic fun logDebug(s: String) {
            getLogger().log(LogLevel.T, s)
        }

        @JvmStatic fun logDebugException(s: String, exception: Exception) {
            getLogger().logWithThrowable(LogLevel.T, exception, s)
        }

        /**
         * Uses the logger's errorThrowable rather than an explicit level.
         */
        @JvmStatic fun logSevere(s: String, exception: Throwable) {
            getLogger().errorThrowable(s, exception)
        }

        @JvmStatic fun logWarnMessage(s: String) {
            getLogger().log(LogLevel.W, s)
        }

        @JvmStatic fun logWarn(s: String) {
            getLogger().log(LogLevel.W, s)
        }

        /**
         * Level W, with key passed as the message and obj as its argument.
         */
        @JvmStatic fun logWarnArg(obj: Any?, key: String) {
            getLogger().logWithArg(LogLevel.W, key, obj)
        }

        /**
         * Level W with the throwable attached.
         */
        @JvmStatic fun logWarnException(s: String, exception: Throwable) {
            getLogger().logWithThrowable(LogLevel.W, exception, s)
        }

        @JvmStatic fun logTrace(s: String) {
            getLogger().log(LogLevel.T, s)
        }

        /**
         * Level T with the throwable attached.
         */
        @JvmStatic fun logTraceException(MessageError: String, exception: Throwable) {
            getLogger().logWithThrowable(LogLevel.T, exception, MessageError)
        }

        /**
         * Logs at level E, with Error as the message and MessageError as its argument.
         */
        @JvmStatic fun logTraceArg(MessageError: Any?, Error: String) {
            getLogger().logWithArg(LogLevel.E, Error, MessageError)
        }

        @JvmStatic fun logTraceArgs(MessageError: Any?, Error: String, MessageErrors: Any?) {
            getLogger().logWithArgs(LogLevel.E, null, Error, MessageError, MessageErrors)
        }

        @JvmStatic fun closeQuietly(resource: Resource?) {
            // Null is ignored. A failing close is logged at level T with the resource filling
            // "{0}", and it is not rethrown, so the method can sit in finally blocks without
            // masking another exception. The close exception itself is not included in the log
            // call.
            if (resource != null) {
                try {
                    resource.close()
                } catch (e: Exception) {
                    logDebugArg(resource, "Error closing \"{0}\".")
                }
            }
        }

        @JvmStatic fun startReleaseTracker(info: VfsFile, version: SemanticVersion) {
            // A failure to create the parent directory is only logged; the write below is
            // attempted anyway.
            try {
                info.parent().create()
            } catch (e: Exception) {
                logSevere("Release Tracker: error creating directory.", e)
            }
            // Stores version.format() as text in the given file, using Codec.INSTANCE.
            AssetCache.writeTextFile(version.format(), info, Codec.INSTANCE)
        }

        @JvmStatic fun textCycle(sequences: Array<CharSequence>, interval: Long): TextCycle {
            // The font comes from the current game when one is set; with no current game it is
            // null.
            val screen = currentGame as GameScreen?
            val font = screen?.font()
            val cycle = TextCycle()
            // interval is the delay between successive strings of sequences.
            cycle.setFrameDelay(interval)
            cycle.setFrames(sequences, font)
            return cycle
        }

        @JvmStatic fun typedText(duration: Long, sequence: CharSequence): AnimatedText {
            // The typing effect's settings are fixed here; only the text and its offset, set to
            // duration, vary per call.
            val text = AnimatedText(TypeEffect(50L, 0))
            text.setText(sequence)
            text.setOffset(duration)
            return text
        }

        @JvmStatic fun fadedText(fade: Int, sequence: CharSequence): AnimatedText {
            // The offset is fixed at 2500; fade goes to the blink effect.
            val text = AnimatedText(FadeEffect(fade))
            text.setText(sequence)
            text.setOffset(2500L)
            return text
        }

        @JvmStatic fun readIntCode(input: BinaryInput): IntCode? {
            // Reads a presence flag, then the value, the layout writeIntCode produces. A false
            // flag reads nothing more and yields null.
            if (input.readBoolean()) {
                return IntCode.valueOf(input.readInt())
            }
            return null
        }

        @JvmStatic fun writeIntCode(output: BinaryOutput, code: IntCode?) {
            // Null is written as a single false flag. Non-null is true followed by the int value,
            // so code 7 writes true and then 7.
            if (code != null) {
                output.writeBoolean(true)
                output.writeInt(code.value)
                return
            }
            output.writeBoolean(false)
        }

        @JvmStatic fun renderStrip(
            count: Int,
            iterations: Int,
            delay: Int,
            height: Int,
            factor: Int,
            outsets: Int,
            arbitrary: Boolean
        ): String {
            // Passes its arguments straight to buildGridFrames, with null first and 0 in the sixth
            // place. height and arbitrary sit in different positions than in renderFramesStrip's
            // call.
            return Animations.build(
                GridSpriteFactory.INSTANCE.buildGridFrames(null, count, iterations, delay, arbitrary, 0, height, factor, outsets)
            )
        }

        /**
         * Generates a strip whose opacity ramps down to [scale] and back up again.
         */
        @JvmStatic fun renderGradientStrip(
            params: Int,
            name1: Int,
            scale: Float,
            name2: Int,
            looped: Int
        ): String {
            // Rounds params up to an even number: 3 and 4 both give 4, and 5 gives 6. Because half
            // is even, half - 1 is never zero once frames exist. params 0 gives no frames, and
            // name1 / 0 then throws ArithmeticException.
            val half = (params + 1) and 1.inv() // odd to even
            val frames = half + half
            // name1 is split into frames equal slots: frame i starts at i * width and lasts width,
            // and any remainder of name1 / frames is dropped.
            val width = name1 / frames
            val version = TileLayer.create(null, name2, looped, true, frames)
            for (i in 0 until frames) {
                // The alpha factor falls from 1 at i = 0 to scale at i = half - 1, then mirrors
                // back. With params 3 (half 4, frames 8) and scale 0.5, the factors are 1, 0.83,
                // 0.67, 0.5, 0.5, 0.67, 0.83 and 1.
                val alpha = ColorUtils.scaleChannels(
                    1.0f, 1.0f, 1.0f,
                    1.0f - (1.0f - scale) * ((if (i < half) i.toFloat() else (frames - i - 1).toFloat()) / (half - 1)),
                    -1
                )
                // Every frame uses the same size values, name2 by looped at 0,0, for both
                // rectangles, so frames differ only in timing and alpha.
                version.addFrame(SpriteFrame(i * width, width, 0, 0, name2, looped, 0, 0, name2, looped, alpha))
            }
            return Animations.build(version)
        }

        @JvmStatic fun renderFramesStrip(
            count: Int,
            iterations: Int,
            delay: Int,
            height: Int,
            factor: Int,
            outsets: Int,
            arbitrary: Boolean
        ): String {
            // Same pass-through as renderStrip, but to buildWaveFrames, with height placed before
            // arbitrary.
            return Animations.build(
                GridSpriteFactory.INSTANCE.buildWaveFrames(null, count, iterations, delay, height, arbitrary, 0, factor, outsets)
            )
        }

        /**
         * Generates a two-frame layer showing the image for the first half of the duration.
         */
        @JvmStatic fun renderSplit(count: Int, name1: Int, looped: Int): String {
            // An odd count rounds down, so 1001 gives one frame from 0 that lasts 500.
            val half = count / 2
            val version = TileLayer.create(null, name1, looped, true, 2)
            version.addFrame(SpriteFrame(0, half, 0, 0, name1, looped, 0, 0, name1, looped, -1))
            // Receives the full count, just as renderGrid hands renderFrame its total time, while
            // the only image frame covers the first half.
            version.renderFrame(count)
            return Animations.build(version)
        }

        /**
         * Generates a fading strip whose size moves from [height] to [factor] times the image size.
         */
        @JvmStatic fun renderGradientFade(
            count: Int,
            iterations: Int,
            delay: Int,
            height: Float,
            factor: Float,
            outsets: Int,
            arbitrary: Int
        ): String {
            // Frame length after an optional lead-in; the remainder of (delay - iterations) /
            // count is dropped. Count 5, iterations 100 and delay 1100 give step 200 and frames
            // starting at 100, 300, 500, 700 and 900.
            val step = (delay - iterations) / count
            // The layer is sized for the largest of 1, height and factor so that no frame is
            // clipped. Each frame is then centered with half the size difference as its offset.
            val maxScale = maxOf(1.0f, height, factor)
            val frameWidth = MathUtil.roundPixel(maxScale * outsets)
            val frameHeight = MathUtil.roundPixel(maxScale * arbitrary)
            val version = TileLayer.create(null, frameWidth, frameHeight, false, count)
            // Lead-in: for iterations time units the image is shown at its own size and full
            // opacity before the fade begins.
            if (iterations > 0) {
                version.addFrame(SpriteFrame(0, iterations, 0, 0, outsets, arbitrary, 0, 0, outsets, arbitrary, -1))
            }
            for (a in 0 until count) {
                // fade runs from 0 to 1 across the frames. With count 1 it is 0 / 0, which in
                // float arithmetic gives NaN rather than an exception.
                val fade = a.toFloat() / (count - 1)
                val fadeBack = 1.0f - fade
                val color = ColorUtils.scaleChannels(1.0f, 1.0f, 1.0f, fadeBack, -1)
                // The size blends linearly from height to factor. With height 1, factor 2 and
                // outsets 40, the middle of five frames (fade 0.5) has scale 1.5 and width 60,
                // inside an 80-wide layer. Its x offset is (80 - 60) / 2 = 10.
                val scale = fade * factor + fadeBack * height
                val currentWidth = MathUtil.roundPixel(scale * outsets)
                val currentHeight = MathUtil.roundPixel(scale * arbitrary)
                version.addFrame(
                    SpriteFrame(
                        a * step + iterations,
                        step,
                        (frameWidth - currentWidth) / 2,
                        (frameHeight - currentHeight) / 2,
                        currentWidth,
                        currentHeight,
                        0,
                        0,
                        outsets,
                        arbitrary,
                        color
                    )
                )
            }
            return Animations.build(version)
        }

        /**
         * Generates a strip fading out after an optional opaque lead-in.
         */
        @JvmStatic fun renderFadeStrip(
            count: Int,
            iterations: Int,
            delay: Int,
            height: Int,
            factor: Int
        ): String {
            // Same timing rule as renderGradientFade, with the remainder dropped: delay 1000,
            // iterations 0 and count 3 give 333 per frame.
            val step = (delay - iterations) / count
            val version = TileLayer.create(null, height, factor, false, count)
            // Opaque lead-in lasting iterations before the fade; it is skipped when iterations is
            // 0 or less.
            if (iterations > 0) {
                version.addFrame(SpriteFrame(0, iterations, 0, 0, height, factor, 0, 0, height, factor, -1))
            }
            for (a in 0 until count) {
                // The alpha factor falls linearly from 1 to 0: count 4 gives 1, 0.67, 0.33 and 0.
                // Count 1 gives 0 / 0, which is NaN.
                val color = ColorUtils.scaleChannels(1.0f, 1.0f, 1.0f, 1.0f - a.toFloat() / (count - 1), -1)
                version.addFrame(
                    SpriteFrame(a * step + iterations, step, 0, 0, height, factor, 0, 0, height, factor, color)
                )
            }
            return Animations.build(version)
        }

        /**
         * Converts markup to BB-code/markdown; with [preserveSlashes] monospaced
         * and code text gets no backticks.
         */
        @JvmStatic fun toBBCode(input: String, preserveSlashes: Boolean): String {
            var output = input
            try {
                // The plain tag swaps run before the link pass, so text inside links is already
                // converted. {TINT} and {/TINT} are removed and the enclosed text is kept.
                output = StringUtils.replaceAll(output, "{WRAP}", "\n")
                output = StringUtils.replaceAll(output, "{BOLD}", "**")
                output = StringUtils.replaceAll(output, "{/BOLD}", "**")
                output = StringUtils.replaceAll(output, "{SKEW}", "*")
                output = StringUtils.replaceAll(output, "{/SKEW}", "*")
                output = StringUtils.replaceAll(output, "{LINE}", "**") // underline *not* supported
                output = StringUtils.replaceAll(output, "{/LINE}", "**") // underline *not* supported
                output = StringUtils.replaceAll(output, "{KILL}", "~~")
                output = StringUtils.replaceAll(output, "{/KILL}", "~~")
                // With preserveSlashes the mono and code tags vanish; otherwise each one becomes a
                // backtick.
                output = StringUtils.replaceAll(output, "{MONO}", if (preserveSlashes) "" else "`")
                output = StringUtils.replaceAll(output, "{/MONO}", if (preserveSlashes) "" else "`")
                output = StringUtils.replaceAll(output, "{CODE}", if (preserveSlashes) "" else "`")
                output = StringUtils.replaceAll(output, "{/CODE}", if (preserveSlashes) "" else "`")
                output = StringUtils.replaceAll(output, "{TINT}", "")
                output = StringUtils.replaceAll(output, "{/TINT}", "")

                // Each pass rewrites the first {LINK:target}label{/LINK} and searches again from
                // index 0. The rewritten part contains no "{LINK:", so every pass removes one tag
                // and the loop ends.
                var begin: Int
                do {
                    begin = StringUtils.safeIndexOf(0, output, "{LINK:")
                    if (begin >= 0) {
                        val end = StringUtils.safeIndexOf(begin, output, "{/LINK}")
                        // The target ends at the first '}' after "{LINK:", so a target that
                        // contains '}' is cut there.
                        val closeBrace = StringUtils.indexOfCharFrom(output, '}', begin)
                        if (closeBrace >= 0 && end > closeBrace) {
                            val link = output.substring(begin + 6, closeBrace)
                            val leftBB = output.substring(0, begin)
                            val rightBB = output.substring(closeBrace + 1, end)
                            val rest = output.substring(end + 7)

                            // 6 and 7 are the lengths of "{LINK:" and "{/LINK}". "See
                            // {LINK:a}b{/LINK}!" has begin 4, closeBrace 11 and end 13, and
                            // becomes "See [b](a)!".
                            output = leftBB + "[" + rightBB + "](" + link + ")" + rest
                        } else {
                            // malformed link stays as it is
                            break
                        }
                    }
                } while (begin >= 0)

                // Removes closing tags the loop left behind, as after a break on a malformed link.
                output = StringUtils.replaceAll(output, "{/LINK}", "")

                return MarkupFormatter.cleanup(output)
            } catch (e: Exception) {
                logSevere("Error converting to BB-code.", e)
                // output holds the result of the last replacement that completed, so a failure
                // returns partly converted text rather than the original input.
                return output
            }
        }

        /**
         * Builds the notice for a received game invite.
         */
        @JvmStatic fun buildInviteMessage(info: Team): GameSettingsMenu {
            // The notice is framed by two rows of U+2212 minus signs; the closing row is appended
            // after the formatted link line.
            val invite = StringBuilder("\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\n ")

            val roomId = info.division
            // Without a division the link is a PlayKey URI built from score key and tier. With a
            // division it is a GameKey URI that also carries the division.
            val app = if (roomId == null) PlayKey.toUri(info.scoreKey, info.tier) else GameKey.toUri(info.scoreKey, info.tier, roomId)
            var roomIdName = info.name

            // name is 1 when label is set, or when isFinal is set and isPublic is not; otherwise
            // it is 0. It controls the started marker and shortens the name limit.
            val name = if (!info.label && (!info.isFinal || info.isPublic)) 0 else 1

            // shorten the room name (as perfect width is not necessarily guaranteed)...
            var width = if (info.rank) -2 else 0
            // Name limit: 22, minus 2 when rank adds the star, and minus 2 more when name is 1.
            // With rank and name 1 together, 18 characters are allowed.
            width += 22
            val maxLength = width + (if (name == 0) 0 else -2)
            // Truncation works on the stripped text, so markup is lost only when the name is too
            // long. A null from Lang.strip leaves the name unchanged.
            val stripped = Lang.strip(roomIdName)
            if (stripped != null && stripped.length > maxLength) {
                roomIdName = StringUtils.truncateWithEllipsis(maxLength, stripped)
            }

            // Loop tags with id 500, in the form loopTag builds: the waiting marker alternates "?"
            // with a spinner, and the started marker alternates "+" with U+271A.
            val waiting = if (info.hasRankFlag) "{LOOP:500|?|" + Popups.spinner(8) + "}" else ""
            val lock = if (info.rank) "|\u2605" else ""
            val started = if (name != 0) "|{LOOP:500|+|\u271a}" else ""
            val marker = Team.TEAM_CODE
            // open and close wrap a placeholder index in Team.TEAM_CODE markers: open + "1" +
            // close is TEAM_CODE + "{1}" + TEAM_CODE. The final Lang.format fills the placeholder
            // and the markers remain.
            val open = StringBuilder().append(marker).append("{").toString()
            val close = "}" + marker
            // The fifth flag is true when score is at least 1000; the sixth is always false.
            val status = Team.buildLabel(
                info.limit,
                info.notSealed,
                info.isSpecialMode,
                info.hasBadge,
                info.score >= 1000L,
                false
            )
            val realTime = info.modeInfo.mode.isRealTime()
            val separator = Team.SEPARATOR
            // statusFields is itself a pattern for the final Lang.format: {0} is the status label,
            // {1} the clock, {2} the player count and {3} the finality text. Each optional field
            // is joined by Team.SEPARATOR.
            var statusFields = "{0}"
            var clock: String? = null
            // Turn-based modes show the time span. Real-time modes leave clock null and add no {1}
            // field.
            if (!realTime) {
                clock = ClockSettings.formatSpan(info.modeInfo.span, true)
                statusFields = "{0}" + separator +
                        MarkupFormatter.tint(-4144960, Markup.shadowed(-16777216, open + "1" + close))
            }
            var players: String? = null
            if (info.division != null) { // multi-player?
                // For example, endTime 3 and score 8 give "3/8".
                players = info.endTime.toString() + "/" + info.score
                statusFields = StringBuilder().append(statusFields).append(separator)
                    .append(MarkupFormatter.tint(-4144960, Markup.shadowed(-16777216, open + "2" + close)))
                    .toString()
            }

            val finality: String?
            val finalityScore = info.startTime
            // info.startTime (the turn) sentinels: Long.MIN_VALUE means starting soon, 0 means no
            // turn field, Long.MAX_VALUE means live. Any other value is a turn number for
            // turn-based games, and "live" for real-time ones.
            if (finalityScore == Long.MIN_VALUE) {
                // Starting-soon entries get a static {3} field. The live and turn cases below add
                // a blinking one through winkWithTime with 500.
                statusFields = StringBuilder().append(statusFields).append(separator)
                    .append(MarkupFormatter.tint(-16725021, Markup.shadowed(-16777216, open + "3" + close)))
                    .toString()
                finality = "SOON[i18n]: SOON"
            } else if (finalityScore == 0L) {
                finality = null
            } else if (finalityScore == Long.MAX_VALUE) {
                statusFields = StringBuilder().append(statusFields).append(separator)
                    .append(
                        MarkupFormatter.tint(
                            -16725021,
                            Markup.shadowed(-16777216, MarkupFormatter.winkWithTime(open + "3" + close, -2491393, 500L))
                        )
                    )
                    .toString()
                finality = "LIVE[i18n]: LIVE"
            } else {
                finality = if (!info.modeInfo.mode.isRealTime()) {
                    // Turn case for turn-based modes: the pattern is "{0}-" followed by the turn,
                    // so turn 12 gives "{0}-12", with the abbreviation text as its argument.
                    Lang.format("{0}-" + info.startTime, "TurnABB[i18n]: T")
                } else {
                    "LIVE[i18n]: LIVE"
                }
                statusFields = StringBuilder().append(statusFields).append(separator)
                    .append(
                        MarkupFormatter.tint(
                            -16725021,
                            Markup.shadowed(-16777216, MarkupFormatter.winkWithTime(open + "3" + close, -2491393, 500L))
                        )
                    )
                    .toString()
            }

            // Arguments of the inner pattern: {0} icon reference, {1} link target, {2} room name,
            // {3} waiting marker, {4} rank star, {5} started marker, {6} a space, {7} the status
            // line. The link covers icon, name and waiting marker, and the outer message places
            // the framed block after {WRAP}.
            val message = Lang.format(
                "ReceivedGameInvite[i18n]: You have received a game invite.{WRAP}{0}",
                invite.append(
                    Lang.i18n(
                        Lang.format(
                            "[{LINK:{1}}{0} {2}{3}{/LINK}{4}{5}]\n{6}{7}",
                            IconLinkResolver.refLink(if (info.division == null) ":play-comp:" else ":play-game:"),
                            app,
                            roomIdName,
                            waiting,
                            lock,
                            started,
                            " ",
                            Lang.format(statusFields, status, clock, players, finality)
                        )
                    )
                )
                    .append("\n\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212\u2212")
                    .toString()
            )
            val spacer = Lang.spacer(12)
            val heading = TextLabel(Snippets.labelWith("InGameFriends[i18n]: In-Game Friends", ":", StringBuilder()))
            // The header height is the label's preferred height, measured with no width limit.
            val header = Lang.background(-2130706433, Lang.padded(Lang.sized(heading.measurePreferredHeight(Int.MAX_VALUE), heading)))
            val inviteLabel = Snippets.labelWith("Invite[i18n]: Invite", "...", StringBuilder())
            val inviteAllLabel = Snippets.labelWith("InviteAll[i18n]: Invite All", "...", StringBuilder())
            val invitingLabel = Snippets.labelWith("inviting[i18n]: inviting", "...", StringBuilder())
            val button = Button(inviteLabel)
            button.setEnabledState(ButtonState.ENABLED_HIGHLIGHTED)
            // The button's listener gets the three labels and the finished message; the button
            // starts enabled and highlighted.
            button.stateListener = InviteAction(inviteLabel, inviteAllLabel, invitingLabel, message)
            // Widgets in display order: spacer, header, then the button kept at least 140 wide.
            val widgets = arrayOf<Widget>(spacer, header, Lang.minWidth(140, button))
            return GameSettingsMenu(".-.", widgets, 0)
        }

        @JvmStatic fun handleJoinState(
            game: GameStateRecord<*>,
            room: RoomController,
            state: JoinStage?,
            scope: ScopeHandle
        ) {
            // Each stage makes holders for results, an AsyncLoader, one decoded load per holder
            // scheduled on a room channel, and a completion callback given those holders. A null
            // or unhandled stage throws LocalizedError.
            when (state) {
                JoinStage.JOINED, JoinStage.JOINED_COUNT -> {
                    val roomHolder = Holder(null)
                    val joinHolder = Holder(null)

                    val async = AsyncLoader.create()
                    val task = async.newDecodedLoad(roomHolder)
                    // Runs before the enrolment loads are scheduled.
                    room.resetIfChanged()
                    // Both enrolment channels get a 15000 timeout before scheduling; the sheet
                    // channels in the other stages get none set here.
                    room.playEnrol.setTimeout(15000L)
                    room.playEnrol.schedule(StateTask(room, scope, task, 15, false), Long.MAX_VALUE, scope, false)

                    // JOINED_COUNT skips the game enrolment load, so joinHolder stays empty for
                    // its callback.
                    if (state != JoinStage.JOINED_COUNT) {
                        val joinTask = async.newDecodedLoad(joinHolder)
                        room.gameEnrol.setTimeout(15000L)
                        room.gameEnrol.schedule(joinTask, Long.MAX_VALUE, scope, false)
                    }

                    // The callback also gets the stage, so it can tell JOINED from JOINED_COUNT.
                    async.setCallDone(TaskTriple(state, game, room, roomHolder, joinHolder, 2))
                }
                // Joinable rooms load only the play sheet, with no scope and no timeout set here.
                JoinStage.JOINABLE -> {
                    val roomHolder = Holder(null)
                    val async = AsyncLoader.create()
                    val task = async.newDecodedLoad(roomHolder)
                    room.playSheet.schedule(task, Long.MAX_VALUE, null, false)
                    async.setCallDone(DialogTask(roomHolder, room, game, 3))
                }
                // Both viewable stages load only the play sheet and pass the stage on to the
                // callback.
                JoinStage.VIEWABLE, JoinStage.VIEWABLE_ALL -> {
                    val roomHolder = Holder(null)
                    val async = AsyncLoader.create()
                    val task = async.newDecodedLoad(roomHolder)
                    room.playSheet.schedule(task, Long.MAX_VALUE, null, false)
                    async.setCallDone(TaskPair(roomHolder, state, room, game, 2))
                }
                // COMPLETE loads the play sheet and the game sheet, and the callback receives both
                // holders.
                JoinStage.COMPLETE -> {
                    val gameHolder = Holder(null)
                    val roomHolder = Holder(null)

                    val async = AsyncLoader.create()
                    val gameTask = async.newDecodedLoad(gameHolder)
                    room.playSheet.schedule(gameTask, Long.MAX_VALUE, null, false)
                    val roomTask = async.newDecodedLoad(roomHolder)
                    room.gameSheet.schedule(roomTask, Long.MAX_VALUE, null, false)

                    async.setCallDone(TaskPair(game, room, gameHolder, roomHolder, 3))
                }
                else -> throw LocalizedError("No implementation for type $state.", 0)
            }
        }

        /**
         * Opens the campaign of the selected map, asking first if its prequel was not completed.
         */
        @JvmStatic fun handleMapSelection(
            component: CampaignContext,
            map: MapId,
            scope: SelectionScope
        ) {
            // A map with no stored campaign is offered for opening through DialogLauncher.openPack instead.
            val campaign = (component.cacheProvider as CampaignStore).find(map)
            // With no stored campaign the map goes to DialogLauncher.openPack at the end.
            if (campaign != null) {
                val level = campaign.pack
                // A campaign without a header gets a notice instead of opening, with
                // PrequelCloser(scope) as the notice's callback.
                if (level.hasHeader()) {
                    val prequel = level.header.owner
                    if (prequel != null) {
                        val tracker = (component.executorProvider as ProgressStore).view
                        // The prequel counts as completed when its owner is in the progress
                        // tracker's stats.
                        val completed = tracker.stats.contains(prequel)
                        if (!completed) {
                            // The answer labels are, in order, Prequel, Continue and Cancel.
                            // PrequelTask receives the answer along with the component, campaign,
                            // scope and map, and nothing opens here.
                            Popups.ask(
                                MessageType.INQUIRY,
                                Lang.i18n("PrequelFound[i18n]: Prequel Found"),
                                Lang.i18n("PrequelFoundReallyContinueETC[i18n]: You did not complete the prequel. Do you want to play the prequel or continue nevertheless?"),
                                PrequelTask(component, campaign, scope, map, 18, false),
                                arrayOf<CharSequence>(
                                    Snippets.labelWith("Prequel[i18n]: Prequel", "...", StringBuilder()),
                                    Lang.i18n("Continue[i18n]: Continue"),
                                    Lang.i18n("Cancel[i18n]: Cancel")
                                )
                            )
                            return
                        }
                    }

                    // The campaign is fetched again by the same lookup. The handler is reached
                    // through scope.owner as a MenuHost, its target as a MapScreen and that
                    // screen's listener target as a CampaignPanel; any other chain throws
                    // ClassCastException. A null handler leaves the selection unhandled.
                    val selected = (component.cacheProvider as CampaignStore).find(map)
                    val listener =
                        (((scope.owner as MenuHost).target as MapScreen).listener.target as CampaignPanel).handler
                    listener?.handleBundle(selected)
                    return
                }
                Popups.inform(
                    "SelectedMapWithoutCampaignETC[i18n]: The selected map does not appear to have a campaign. Please try to upgrade the map to the latest version.",
                    PrequelCloser(scope)
                )
                return
            }
            DialogLauncher.openPack(ActionTask2(component, map, scope, 14, false), component, map, null, null)
        }

        @JvmStatic fun renderGrid(
            count: Int,
            iterations: Int,
            delay: Int,
            height: Int,
            factor: Int,
            outsets: Boolean
        ): String {
            // Frames are laid out in factor rows, so count must split evenly. factor 0 makes this
            // modulo throw ArithmeticException.
            if (count % factor != 0) {
                throw LocalizedError("'frames' not divisible by 'hGrid'.", 0)
            }
            // delay is the sheet width and height the sheet height. count 6 with factor 2 gives 3
            // columns, and a 300 by 200 sheet then gives 100 by 100 frames.
            val columns = count / factor
            val frameWidth = delay / columns
            val frameHeight = height / factor
            var time = 0
            // Capacity covers the count forward frames, count - 1 backward frames when outsets is
            // set, and one more.
            val version =
                TileLayer.create(null, frameWidth, frameHeight, false, count + 1 + (if (outsets) count - 1 else 0)) // forward + backward
            // Each frame lasts iterations and starts right where the previous one ended.
            for (frame in 0 until count) {
                // Row-major position: with 3 columns, frame 4 sits at column 1, row 1, which is x
                // 100 and y 100 in the example above.
                val x = frame % columns * frameWidth
                val y = frame / columns * frameHeight
                version.addFrame(
                    SpriteFrame(time, iterations, 0, 0, frameWidth, frameHeight, x, y, frameWidth, frameHeight, -1)
                )
                time += iterations
            }

            if (outsets) {
                // The backward run starts at count - 2 so the last frame is not shown twice at the
                // turn: 6 frames play 0 to 5, then 4 down to 0.
                var frame = count - 2
                while (frame >= 0) {
                    val x = frame % columns * frameWidth
                    val y = frame / columns * frameHeight
                    version.addFrame(
                        SpriteFrame(time, iterations, 0, 0, frameWidth, frameHeight, x, y, frameWidth, frameHeight, -1)
                    )
                    time += iterations
                    frame--
                }
            }

            // With count 6, iterations 50 and outsets set, time ends at 550 after 11 frames, and
            // renderFrame gets 551.
            version.renderFrame(time + 1) // "+1 = safety frame"
            return Animations.build(version)
        }

        /**
         * Sends a crash report (stack trace given) or an error report via HTTP, falling back to
         * e-mail.  The application exits afterwards when a stack trace was given.
         */
        @JvmStatic fun sendCrashReport(a_: String?) {
            // Title and contact come from the app loader and the CONTACT registry entry before
            // either kind of report is built.
            val productTitle = ConfigReport.getApp().loader.appName
            val contact = (AppRegistry.CONTACT.get() as contact.Contact).email
            val mailTitle: String
            var mailBody: String
            val intro: String

            // A non-null stack trace marks a crash: the title says so, the header adds a local
            // timestamp, and the trace follows. Otherwise the header is an error report with no
            // timestamp and no trace.
            if (a_ != null) {
                mailTitle = "Application Crash: " + productTitle
                val service = ConfigReport.getApp().getDeviceInfo()
                mailBody = StringBuilder("STACKTRACE (")
                    .append(if (service != null) service.platform as Platform else Platform.UNKNOWN)
                    .append("/Version ").append(ConfigReport.getApp().loader.build)
                    .append(", ").append(ConfigReport.getApp().loader.market)
                    .append("/").append(ConfigReport.getApp().loader.marketMode).append(", ")
                    .append(DateTime.now().formatLocal("{yyyy}-{MM}-{dd} {hh}:{mm}:{ss}"))
                    .append(")\n").append(a_).toString()
                // logger output...
                if (LoggerHolder.getInstance() != null && "" != LoggerHolder.getInstance().dump()) {
                    // The memory logger's dump is appended only when a memory logger exists and
                    // its dump is not empty.
                    mailBody = StringBuilder().append(mailBody).append("\n\nLOG OUTPUT\n\n").append(LoggerHolder.getInstance().dump()).toString()
                }
                // platform information...
                try {
                    // A failing system query is logged, and the body goes out without the SYSTEM
                    // section.
                    mailBody = mailBody + "\n\nSYSTEM\n\n" + systemInfo()
                } catch (e2: Exception) {
                    logSevere("Error obtaining platform information.", e2)
                }
                intro = "THANK YOU for submitting a bug report! Optionally, could you also describe where the crash happened?\n\nDescription: ...\n\n--------------------------------\n\n"
            } else {
                mailTitle = "Application Error: " + productTitle
                val service = ConfigReport.getApp().getDeviceInfo()
                mailBody = StringBuilder("ERROR REPORT (")
                    .append(if (service != null) service.platform as Platform else Platform.UNKNOWN)
                    .append("/Version ").append(ConfigReport.getApp().loader.build)
                    .append(", Market=").append(ConfigReport.getApp().loader.market)
                    .append("/").append(ConfigReport.getApp().loader.marketMode).append(")")
                    .toString()
                // logger output...
                if (LoggerHolder.getInstance() != null && "" != LoggerHolder.getInstance().dump()) {
                    mailBody = StringBuilder().append(mailBody).append("\n\nLOG OUTPUT\n\n").append(LoggerHolder.getInstance().dump()).toString()
                }
                // platform information...
                try {
                    mailBody = mailBody + "\n\nSYSTEM\n\n" + systemInfo()
                } catch (e2: Exception) {
                    logSevere("Error obtaining platform information.", e2)
                }
                intro = "THANK YOU for submitting a bug report! Optionally, could you also describe where the error happened?\n\nDescription: ...\n\n--------------------------------\n\n"
            }

            // The intro asking for a description is used only in the e-mail fallback; the HTTP
            // post carries the body without it.
            val report = intro + mailBody
            try {
                // The form body is head=title&body=body, both URL-encoded, turned into bytes
                // through Codec.INSTANCE.decode.
                val payload = Codec.INSTANCE.decode(
                    "head=" + UrlCodec.encode(mailTitle, true) + "&body=" + UrlCodec.encode(mailBody, true)
                )
                // A form-encoded POST connection is created through the app; the payload is
                // written and the reply read on a buffered channel.
                val httpConnection = ConfigReport.getApp().createFontLoader("https://reports.example/notify/mail-v2.php")
                httpConnection.method = "POST"
                httpConnection.addHeader("Content-Type", "application/x-www-form-urlencoded")
                val channel = httpConnection.openBuffered(8192)
                val connection = channel as HttpOutput
                try {
                    connection.write(payload)

                    // receive response...
                    val input = InputReader(channel)
                    // The whole reply is read as text and logged as the send confirmation.
                    logInfo("Crash Report Sent: " + CharDecodingReader(input, null).readAllChars())
                } finally {
                    // The connection is closed even when writing or reading fails, before the
                    // catch below runs.
                    connection.close()
                }
            } catch (e: Exception) {
                // Any failure in the HTTP path, including opening the connection, falls back to a
                // mailto URI with the same title and the intro plus body, opened through the app.
                logSevere("Error sending crash report via HTTP (re-trying via email).", e)

                val mailUri = "mailto:" + contact + "?subject=" + UrlCodec.encode(mailTitle, true) +
                        "&body=" + UrlCodec.encode(report, true)
                ConfigReport.getApp().openUrl(mailUri)
            } finally {
                // Runs after the HTTP attempt and any e-mail fallback. Only crash reports exit the
                // app; error reports return normally.
                if (a_ != null) {
                    ConfigReport.getApp().exit()
                }
            }
        }

        /**
         * Parses a base-32 code ("XXXXXXXX-XXXXXXXX-XXXXXXXX-XXXXXXXX").
         *
         * @return the revision or null if the input has too few code characters.
         */
        @JvmStatic fun decodeBase32(input: String): Revision? {
            // After upper-casing, only characters of the 32-symbol alphabet are kept. Dashes,
            // spaces and the digits 0, 1, 8 and 9 are skipped rather than rejected.
            val cleanedInput = StringUtils.toUpperString(input)
            val builder = TextBuilder(32)
            for (i0 in 0 until cleanedInput.length) {
                val v = cleanedInput[i0]
                if ("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(v) >= 0) {
                    builder.appendChar(v)
                }
            }

            // Fewer than 32 symbols cannot fill 160 bits and give null; symbols beyond the 32nd
            // are ignored.
            if (builder.size < 32) return null

            // transfer to bits...
            val bits = LongArray(4)
            var position = 0
            for (i in 0 until 4) {
                var value = 0L
                // Eight 5-bit symbols make one 40-bit group, with the first symbol most
                // significant. Since A is 0 and B is 1, "AAAAAAAB" is 1.
                for (j in 0 until 8) {
                    value = (value shl 5) or "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(builder.chars[position]).toLong()
                    position++
                }
                bits[i] = value
            }

            // Undoes the scrambling that encodeBase32 applies with left = true.
            shuffleBits(bits, false)
            // Reassembly mirrors encodeBase32's split. msb is group 0 shifted up 24, plus the top
            // 24 of group 1's 40 bits. lsb is the low 16 bits of group 1 at the top, group 2 in
            // bits 8 to 47, and group 3's bits 32 to 39 at the bottom.
            val high = bits[0] shl 24
            val second = bits[1]
            val middle = (bits[2] shl 8) or (second shl 48)
            val low = (bits[3] ushr 32) or middle
            val suid = Suid(high or (second ushr 16), low)
            // The low 32 bits of group 3 are the version, so the 160 bits hold the 128-bit id and
            // a 32-bit version.
            val version = (bits[3] and 0xffffffffL).toInt()
            return Revision(suid, version)
        }

        /**
         * Formats a revision as base-32 code in four dash-separated groups.
         */
        @JvmStatic fun encodeBase32(revision: Revision): String {
            val suid = revision.suid
            val high = suid.msb
            val low = suid.lsb
            // Splits 64 + 64 + 32 bits into four 40-bit groups. Group 0 is msb bits 24 to 63;
            // group 1 is msb bits 0 to 23 above lsb bits 48 to 63; group 2 is lsb bits 8 to 47;
            // group 3 is lsb bits 0 to 7 above the version.
            val bits = longArrayOf(
                (high ushr 24) and 0xffffffffffL,
                ((high shl 16) and 0xffffff0000L) or ((low ushr 48) and 0xffffL),
                0xffffffffffL and (low ushr 8),
                ((low shl 32) and 0xff00000000L) or (revision.version.toLong() and 0xffffffffL)
            )
            // Scrambles the groups before encoding; decodeBase32 reverses this with left = false.
            shuffleBits(bits, true)
            val builder = TextBuilder()
            for (i in 0 until 4) {
                if (i > 0) {
                    builder.appendChar('-')
                }
                val value = bits[i]
                for (j in 0 until 8) {
                    // Each group gives eight symbols, from its top 5 bits downward (shift 35
                    // first). The result is always 35 characters: four groups of 8 and three
                    // dashes.
                    builder.appendChar("ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"[((value ushr ((7 - j) * 5)) and 0x1fL).toInt()])
                }
            }
            return builder.toString()
        }

        /**
         * Parses the command.  Arguments "-key:value" or "-key" become options, all others values.
         *
         * @param aEntry the entry.
         * @return the parsed command.
         * @throws FatalError if no command was entered.
         */
        @Throws(FatalError::class)
        @JvmStatic fun parseCommand(aEntry: String): TextEntry {
            // same result as Java's String.split
            val entry = if (aEntry.isEmpty()) listOf(aEntry) else aEntry.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
            // Whitespace-only input splits to nothing and throws. An empty string gives one empty
            // command name. Leading whitespace also makes the command name empty, with the first
            // word treated as an argument.
            if (entry.isEmpty()) {
                throw FatalError("No command inputted: \"" + aEntry + "\".", null, 0)
            }

            val command = entry[0]
            val result = TextEntry()
            result.name = command
            result.map = OrderedStore<String, String?>(4)
            result.lines = ObjectList<String>(4, true)

            for (i in 1 until entry.size) {
                val p = entry[i]
                // Later parts are never empty, because runs of whitespace are consumed whole and
                // trailing empty parts are dropped.
                if (p[0] == '-') {
                    // Splits at the first colon only: "-size:10:20" gives key "size" and value
                    // "10:20". "-v" gives key "v" with a null value.
                    val keyIndex = p.indexOf(':')
                    if (keyIndex >= 0) {
                        val key = p.substring(1, keyIndex)
                        val value = p.substring(keyIndex + 1)
                        result.map.put(key, value)
                    } else {
                        val key = p.substring(1)
                        result.map.put(key, null)
                    }
                } else {
                    // Other words are kept in order as plain values.
                    result.lines.add(p)
                }
            }

            return result
        }

        /**
         * Reads a sprite sheet: header byte (version, 0x80 = short sizes, 0x10 = extra data),
         * the image, the compressed frame table and optional extra data.
         */
        @Throws(IoError::class)
        @JvmStatic fun readSpriteSheet(bytes: ByteArray): SpriteSheet {
            val source = ByteArraySource(bytes)
            val input = DataInputReader(source)
            val header = source.read()
            // The low four bits hold the version, and only 1 is accepted. The high bits are flags:
            // 0x80 for short sizes, 0x10 for extra data.
            val version = header.toInt() and 0xf
            if (version != 1) {
                throw IoError("Unknown version: " + version, null)
            }
            // Image and frame table are each read as an int length, which is passed to
            // source.bytesAt. The table bytes are decompressed before any of them are read.
            val image = Bitmap.decompress(source.bytesAt(input.readInt()))
            val table = Decompressor.decompress(source.bytesAt(input.readInt()))
            val tableInput = DataInputReader(ByteArraySource(table))
            val width: Int
            val height: Int
            // With 0x80 the sheet sizes are 2-byte shorts, otherwise ints. writeSpriteSheet picks
            // the short form when the image is under 32767 on both sides.
            if ((header.toInt() and 0x80) != 0) {
                width = tableInput.readShort().toInt()
                height = tableInput.readShort().toInt()
            } else {
                width = tableInput.readInt()
                height = tableInput.readInt()
            }
            // Five ints follow in the positions writeSpriteSheet writes them; the last one is the
            // frame count.
            val pivotX = tableInput.readInt()
            val pivotY = tableInput.readInt()
            val flags = tableInput.readInt()
            val length = tableInput.readInt()
            val frameCount = tableInput.readInt()
            val sheet = SpriteSheet(image, width, height, pivotX, pivotY, flags, frameCount)
            sheet.renderFrame(length)
            // Each frame record is 30 bytes: two ints, eight shorts, an int colour, and two single
            // bytes read from the table's inner source.
            for (i in 0 until frameCount) {
                val start = tableInput.readInt()
                val duration = tableInput.readInt()
                val x = tableInput.readShort()
                val y = tableInput.readShort()
                val frameWidth = tableInput.readShort()
                val frameHeight = tableInput.readShort()
                val srcX = tableInput.readShort()
                val srcY = tableInput.readShort()
                val srcWidth = tableInput.readShort()
                val srcHeight = tableInput.readShort()
                val color = tableInput.readInt()
                val frameSource = tableInput.inner
                val blend = frameSource.read()
                val effect = frameSource.read()
                sheet.addFrame(
                    SpriteFrame(
                        start, duration, x.toInt(), y.toInt(), frameWidth.toInt(), frameHeight.toInt(), srcX.toInt(), srcY.toInt(), srcWidth.toInt(), srcHeight.toInt(),
                        color, blend, effect
                    )
                )
            }
            // Extra data is an int length and bytes from the outer stream, handed together with
            // the sheet to SpriteExtra.LAYER_POOL.
            if ((header.toInt() and 0x10) != 0) {
                val codec = SpriteExtra.LAYER_POOL
                val extraLength = input.readInt()
                sheet.layerMetadata = codec.deserialize(sheet, input.inner.bytesAt(extraLength)) as SpriteExtra
            }
            return sheet
        }

        /**
         * Writes a sprite sheet in the format read by [readSpriteSheet].
         */
        @Throws(IoError::class, EncodingError::class)
        @JvmStatic fun writeSpriteSheet(sheet: SpriteSheet, format: ImageFormat?): ByteArray {
            // Without a format, the type detected from the image itself is used.
            val imageFormat = format ?: (sheet.graphic as Bitmap).detectType()
            val imageBytes = Bitmap.encode(sheet.graphic as Bitmap, imageFormat)
            val imageWidth = (sheet.graphic as Bitmap).getWidth5()
            val small = imageWidth < 32767 && (sheet.graphic as Bitmap).getHeight5() < 32767
            // The table header is two size fields plus five ints: 24 bytes with short sizes, 28
            // with ints. With 10 frames of 30 bytes, the short-form table is 324 bytes.
            val headerSize = (if (small) 2 else 4) * 2 + 20
            val frames = sheet.frames
            val table = ByteArray(frames.size * 30 + headerSize)
            val output = DataOutputWriter(ByteArraySink(table))
            if (small) {
                output.writeShort(sheet.width.toShort())
                output.writeShort(sheet.height.toShort())
            } else {
                output.writeInt(sheet.width)
                output.writeInt(sheet.height)
            }
            output.writeInt(sheet.frameDuration)
            output.writeInt(sheet.baseTime)
            output.writeInt(sheet.baseOffset)
            output.writeInt(sheet.cachedFrameCount)
            output.writeInt(frames.size)
            // Frame fields are written in the order readSpriteSheet reads them back, 30 bytes per
            // frame.
            for (i in 0 until frames.size) {
                val frame = sheet.getFrame(i)
                output.writeInt(frame.layer)
                output.writeInt(frame.order)
                output.writeShort(frame.srcX)
                output.writeShort(frame.srcY)
                output.writeShort(frame.srcWidth)
                output.writeShort(frame.srcHeight)
                output.writeShort(frame.dstX)
                output.writeShort(frame.dstY)
                output.writeShort(frame.dstWidth)
                output.writeShort(frame.dstHeight)
                output.writeInt(frame.color)
                output.writeByte(frame.alpha)
                output.writeByte(frame.flags)
            }
            // Only the table is compressed; the image bytes are stored as encoded.
            val packed = Compressor.compress(table)
            val extra = sheet.layerMetadata
            val extraBytes: ByteArray? = if (extra != null) SpriteExtra.LAYER_POOL.serialize(extra, sheet) else null
            // One header byte plus two 4-byte lengths make the 9. Extra data adds another 4-byte
            // length and its bytes.
            val result = ByteArray(
                imageBytes.size + 9 + packed.size + (if (extraBytes == null) 0 else 4) + (extraBytes?.size ?: 0)
            )
            val resultOutput = DataOutputWriter(ByteArraySink(result))
            // Header byte: version 1, plus 0x80 for short sizes and 0x10 when extra data follows.
            // Short sizes with extra data give 145.
            resultOutput.writeByte(((if (small) 128 else 0) or 1 or (if (extraBytes != null) 16 else 0)).toByte())
            resultOutput.writeInt(imageBytes.size)
            resultOutput.write(imageBytes)
            resultOutput.writeInt(packed.size)
            resultOutput.write(packed)
            if (extraBytes != null) {
                resultOutput.writeInt(extraBytes.size)
                resultOutput.write(extraBytes)
            }
            return result
        }

        /**
         * Builds the outline of a symbol glyph scaled to the given size.
         */
        @JvmStatic fun glyph(ch: Char, width: Float, height: Float): PathShape {
            // Each case builds one or more outlines in a width by height box from coordinates
            // given as fractions of width and height, and joins several with CompositePath.of. Any
            // other character throws LocalizedError.
            return when (ch) {
                '\u0002' -> {
                    // Single outline on a 20-step grid in both directions.
                    val path = PathBuilder(15, 1)
                    val x1 = width * 2.0f / 20.0f + 0.0f
                    val y1 = Snippets.stepPoint(path, x1, height * 2.0f / 20.0f + 0.0f, height, 18.0f, 20.0f, 0.0f)
                    val x2 = Snippets.stepPoint(path, x1, y1, width, 5.0f, 20.0f, 0.0f)
                    val y2 = height * 20.0f / 20.0f + 0.0f
                    val x3 = Snippets.stepPoint(path, x2, y2, width, 18.0f, 20.0f, 0.0f)
                    path.add(x3, y2)
                    val y3 = Snippets.stepPoints(path, x3, y1, x2, y1, height, 15.0f, 20.0f, 0.0f)
                    val y4 = Snippets.stepPoints(path, x2, y3, x3, y3, height, 0.0f, 20.0f, 0.0f)
                    val x4 = Snippets.stepPoint(path, x3, y4, width, 14.0f, 20.0f, 0.0f)
                    val y5 = Snippets.stepPoint(path, x4, y4, height, 6.0f, 20.0f, 0.0f)
                    val x5 = Snippets.stepPoint(
                        path, Snippets.stepPoint(path, x4, y5, width, 12.0f, 20.0f, 0.0f),
                        height * 4.0f / 20.0f + 0.0f, width, 10.0f, 20.0f, 0.0f
                    )
                    path.add(x5, y5)
                    path.add(x5, y4)
                    path.add(x2, y4)
                    path.build()
                }
                '\u000e' -> {
                    // Five separate sub-paths on a 10-step grid. Each Snippets call receives the
                    // builder it is given, so the order of calls fixes which points belong to
                    // which sub-path.
                    val p1 = PathBuilder(4, 1)
                    val p2 = PathBuilder(9, 1)
                    val p3 = PathBuilder(8, 1)
                    val p4 = PathBuilder(4, 1)
                    val p5 = PathBuilder(4, 1)
                    val x1 = width * 5.0f / 10.0f + 0.0f
                    val y1 = height * 0.0f / 10.0f + 0.0f
                    val x2 = Snippets.stepPoint(p1, x1, y1, width, 6.0f, 10.0f, 0.0f)
                    val y2 = Snippets.stepPoint(p1, x2, y1, height, 2.0f, 10.0f, 0.0f)
                    val x3 = Snippets.stepPoints(p1, x2, y2, x1, y2, width, 0.0f, 10.0f, 0.0f)
                    val x4 = Snippets.stepPoint(p2, x3, y1, width, 2.0f, 10.0f, 0.0f)
                    val y3 = Snippets.stepPoint(p2, x4, y1, height, 3.0f, 10.0f, 0.0f)
                    val x5 = Snippets.stepPoint(p2, x4, y3, width, 7.0f, 10.0f, 0.0f)
                    val x6 = Snippets.stepPoints(p2, x5, y3, x5, y1, width, 9.0f, 10.0f, 0.0f)
                    val x7 = Snippets.stepPoint(p2, x6, y1, width, 10.0f, 10.0f, 0.0f)
                    val y4 = Snippets.stepPoint(p2, x7, height * 1.0f / 10.0f + 0.0f, height, 4.0f, 10.0f, 0.0f)
                    p2.add(x7, y4)
                    p2.add(x3, y4)
                    val x8 = Snippets.stepPoint(p3, x3, y4, width, 1.0f, 10.0f, 0.0f)
                    val y5 = Snippets.stepPoint(p3, x8, y4, height, 9.0f, 10.0f, 0.0f)
                    p3.add(x8, y5)
                    p3.add(x6, y5)
                    val y6 = Snippets.stepPoints(p3, x6, y4, x7, y4, height, 10.0f, 10.0f, 0.0f)
                    val y7 = Snippets.stepPoints(p3, x7, y6, x3, y6, height, 5.0f, 10.0f, 0.0f)
                    val x9 = Snippets.stepPoint(p4, x4, y7, width, 8.0f, 10.0f, 0.0f)
                    val y8 = Snippets.stepPoint(p4, x9, y7, height, 6.0f, 10.0f, 0.0f)
                    val y9 = Snippets.stepPoints(p4, x9, y8, x4, y8, height, 7.0f, 10.0f, 0.0f)
                    val y10 = Snippets.stepPoints(p5, x4, y9, x9, y9, height, 8.0f, 10.0f, 0.0f)
                    p5.add(x9, y10)
                    p5.add(x4, y10)
                    CompositePath.of(p1.build(), p2.build(), p3.build(), p4.build(), p5.build())
                }
                '\u0010' -> {
                    // Two sub-paths on an 8-step grid.
                    val p1 = PathBuilder(4, 1)
                    val p2 = PathBuilder(6, 1)
                    val x1 = width * 0.0f / 8.0f + 0.0f
                    val y1 = height * 2.0f / 8.0f + 0.0f
                    val x2 = Snippets.stepPoint(p1, x1, y1, width, 6.0f, 8.0f, 0.0f)
                    val y2 = Snippets.stepPoint(p1, x2, y1, height, 8.0f, 8.0f, 0.0f)
                    val x3 = Snippets.stepPoints(p1, x2, y2, x1, y2, width, 2.0f, 8.0f, 0.0f)
                    val y3 = height * 0.0f / 8.0f + 0.0f
                    val x4 = Snippets.stepPoint(p2, x3, y3, width, 8.0f, 8.0f, 0.0f)
                    val y4 = Snippets.stepPoint(p2, x4, y3, height, 6.0f, 8.0f, 0.0f)
                    val x5 = Snippets.stepPoint(p2, x4, y4, width, 7.0f, 8.0f, 0.0f)
                    val y5 = Snippets.stepPoint(p2, x5, y4, height, 1.0f, 8.0f, 0.0f)
                    p2.add(x5, y5)
                    p2.add(x3, y5)
                    CompositePath.of(p1.build(), p2.build())
                }
                '\u001b' -> {
                    // Two sub-paths on a 20-step grid; the second one starts at seven twentieths
                    // of the height.
                    val p1 = PathBuilder(8, 1)
                    val p2 = PathBuilder(7, 1)
                    val x1 = width * 0.0f / 20.0f + 0.0f
                    val y1 = height * 0.0f / 20.0f + 0.0f
                    val x2 = Snippets.stepPoint(p1, x1, y1, width, 10.0f, 20.0f, 0.0f)
                    val y2 = Snippets.stepPoint(p1, x2, y1, height, 4.0f, 20.0f, 0.0f)
                    val x3 = Snippets.stepPoint(p1, x2, y2, width, 4.0f, 20.0f, 0.0f)
                    val y3 = Snippets.stepPoint(p1, x3, y2, height, 16.0f, 20.0f, 0.0f)
                    val y4 = Snippets.stepPoints(p1, x3, y3, x2, y3, height, 20.0f, 20.0f, 0.0f)
                    val x4 = Snippets.stepPoints(p1, x2, y4, x1, y4, width, 6.0f, 20.0f, 0.0f)
                    val y5 = height * 7.0f / 20.0f + 0.0f
                    val x5 = Snippets.stepPoint(p2, x4, y5, width, 12.0f, 20.0f, 0.0f)
                    val y6 = Snippets.stepPoint(
                        p2, x5,
                        Snippets.stepPoint(
                            p2,
                            Snippets.stepPoint(p2, x5, Snippets.stepPoint(p2, x5, y5, height, 2.0f, 20.0f, 0.0f), width, 20.0f, 20.0f, 0.0f),
                            height * 10.0f / 20.0f + 0.0f, height, 18.0f, 20.0f, 0.0f
                        ),
                        height, 13.0f, 20.0f, 0.0f
                    )
                    p2.add(x5, y6)
                    p2.add(x4, y6)
                    CompositePath.of(p1.build(), p2.build())
                }
                '+' -> {
                    // Plus sign as one outline on a 3 by 3 grid.
                    val path = PathBuilder(12, 1)
                    val x1 = width * 1.0f / 3.0f + 0.0f
                    val y1 = height * 0.0f / 3.0f + 0.0f
                    val x2 = Snippets.stepPoint(path, x1, y1, width, 2.0f, 3.0f, 0.0f)
                    val y2 = Snippets.stepPoint(path, x2, y1, height, 1.0f, 3.0f, 0.0f)
                    val x3 = Snippets.stepPoint(path, x2, y2, width, 3.0f, 3.0f, 0.0f)
                    val y3 = Snippets.stepPoint(path, x3, y2, height, 2.0f, 3.0f, 0.0f)
                    val y4 = Snippets.stepPoints(path, x3, y3, x2, y3, height, 3.0f, 3.0f, 0.0f)
                    path.add(x2, y4)
                    val x4 = Snippets.stepPoints(path, x1, y4, x1, y3, width, 0.0f, 3.0f, 0.0f)
                    path.add(x4, y3)
                    path.add(x4, y2)
                    path.add(x1, y2)
                    path.build()
                }
                '-', '\u2212' -> {
                    // Minus and U+2212 share one bar outline on a 3-step grid.
                    val path = PathBuilder(4, 1)
                    val x1 = width * 0.0f / 3.0f + 0.0f
                    val y1 = height * 1.0f / 3.0f + 0.0f
                    val x2 = Snippets.stepPoint(path, x1, y1, width, 3.0f, 3.0f, 0.0f)
                    val y2 = Snippets.stepPoint(path, x2, y1, height, 2.0f, 3.0f, 0.0f)
                    path.add(x2, y2)
                    path.add(x1, y2)
                    path.build()
                }
                '<' -> {
                    // Single outline on a 2-step grid.
                    val path = PathBuilder(6, 1)
                    val x1 = width * 1.0f / 2.0f + 0.0f
                    val y1 = height * 0.0f / 2.0f + 0.0f
                    val x2 = Snippets.stepPoint(path, x1, y1, width, 2.0f, 2.0f, 0.0f)
                    val y2 = Snippets.stepPoint(path, x2, y1, height, 1.0f, 2.0f, 0.0f)
                    val y3 = Snippets.stepPoint(path, x1, y2, height, 2.0f, 2.0f, 0.0f)
                    path.add(Snippets.stepPoints(path, x2, y3, x1, y3, width, 0.0f, 2.0f, 0.0f), y2)
                    path.build()
                }
                '=' -> {
                    // Two full-width bars for '=', each a separate sub-path, on a 3-step vertical
                    // grid.
                    val p1 = PathBuilder(4, 1)
                    val p2 = PathBuilder(4, 1)
                    val x1 = width * 0.0f + 0.0f
                    val y1 = height * 0.0f / 3.0f + 0.0f
                    p1.add(x1, y1)
                    val x2 = width * 1.0f + 0.0f
                    val y2 = Snippets.stepPoint(p1, x2, y1, height, 1.0f, 3.0f, 0.0f)
                    val y3 = Snippets.stepPoints(p1, x2, y2, x1, y2, height, 2.0f, 3.0f, 0.0f)
                    val y4 = Snippets.stepPoints(p2, x1, y3, x2, y3, height, 3.0f, 3.0f, 0.0f)
                    p2.add(x2, y4)
                    p2.add(x1, y4)
                    CompositePath.of(p1.build(), p2.build())
                }
                '>' -> {
                    // Single outline on a 2-step grid.
                    val path = PathBuilder(6, 1)
                    val x1 = width * 0.0f / 2.0f + 0.0f
                    val y1 = height * 0.0f / 2.0f + 0.0f
                    val x2 = Snippets.stepPoint(path, x1, y1, width, 1.0f, 2.0f, 0.0f)
                    val x3 = Snippets.stepPoint(path, x2, y1, width, 2.0f, 2.0f, 0.0f)
                    val y2 = height * 1.0f / 2.0f + 0.0f
                    val y3 = Snippets.stepPoint(path, x3, y2, height, 2.0f, 2.0f, 0.0f)
                    path.add(x2, y3)
                    path.add(x1, y3)
                    path.add(x2, y2)
                    path.build()
                }
                'i' -> {
                    // Two sub-paths for 'i' on a 5-step grid.
                    val p1 = PathBuilder(4, 1)
                    val p2 = PathBuilder(4, 1)
                    val x1 = width * 2.0f / 5.0f + 0.0f
                    val y1 = height * 0.0f / 5.0f + 0.0f
                    val x2 = Snippets.stepPoint(p1, x1, y1, width, 3.0f, 5.0f, 0.0f)
                    val y2 = Snippets.stepPoint(p1, x2, y1, height, 1.0f, 5.0f, 0.0f)
                    val y3 = Snippets.stepPoints(p1, x2, y2, x1, y2, height, 2.0f, 5.0f, 0.0f)
                    val y4 = Snippets.stepPoints(p2, x1, y3, x2, y3, height, 5.0f, 5.0f, 0.0f)
                    p2.add(x2, y4)
                    p2.add(x1, y4)
                    CompositePath.of(p1.build(), p2.build())
                }
                'x' -> {
                    // Single outline on a 3-step horizontal and 4-step vertical grid.
                    val path = PathBuilder(12, 1)
                    val x1 = width * 0.0f / 3.0f + 0.0f
                    val y1 = height * 0.0f / 4.0f + 0.0f
                    path.add(x1, y1)
                    val scaled = width * 1.0f
                    val x2 = scaled / 3.0f + 0.0f
                    path.add(x2, y1)
                    val x3 = scaled / 2.0f + 0.0f
                    val x4 = Snippets.stepPoint(path, x3, height * 1.0f / 4.0f + 0.0f, width, 2.0f, 3.0f, 0.0f)
                    val x5 = Snippets.stepPoint(path, x4, y1, width, 3.0f, 3.0f, 0.0f)
                    val y2 = Snippets.stepPoint(path, x5, y1, height, 2.0f, 4.0f, 0.0f)
                    val y3 = Snippets.stepPoint(path, x4, y2, height, 4.0f, 4.0f, 0.0f)
                    path.add(x3, Snippets.stepPoints(path, x5, y3, x4, y3, height, 3.0f, 4.0f, 0.0f))
                    path.add(x2, y3)
                    path.add(x1, y3)
                    path.add(x2, y2)
                    path.build()
                }
                '\u00d7' -> {
                    // Single outline on a 4 by 4 grid.
                    val path = PathBuilder(12, 1)
                    val x1 = width * 1.0f / 4.0f + 0.0f
                    val y1 = height * 0.0f / 4.0f + 0.0f
                    val x2 = Snippets.stepPoint(path, x1, y1, width, 2.0f, 4.0f, 0.0f)
                    val y2 = height * 1.0f / 4.0f + 0.0f
                    val x3 = Snippets.stepPoint(path, x2, y2, width, 3.0f, 4.0f, 0.0f)
                    val x4 = Snippets.stepPoint(path, x3, y1, width, 4.0f, 4.0f, 0.0f)
                    val y3 = Snippets.stepPoint(path, x4, y2, height, 2.0f, 4.0f, 0.0f)
                    val y4 = Snippets.stepPoint(path, x3, y3, height, 3.0f, 4.0f, 0.0f)
                    val y5 = Snippets.stepPoint(path, x4, y4, height, 4.0f, 4.0f, 0.0f)
                    path.add(x3, y5)
                    val x5 = Snippets.stepPoints(path, x2, y4, x1, y5, width, 0.0f, 4.0f, 0.0f)
                    path.add(x5, y4)
                    path.add(x1, y3)
                    path.add(x5, y2)
                    path.build()
                }
                '\u21e9' -> {
                    val p1 = PathBuilder(8, 1)
                    val p2 = PathBuilder(7, 1)
                    val y1 = height * 0.0f / 20.0f + 0.0f
                    val x1 = width * 20.0f / 20.0f + 0.0f
                    val x2 = Snippets.stepPoint(p1, y1, x1, width, 12.0f, 20.0f, 0.0f)
                    val y2 = Snippets.stepPoint(p1, y1, x2, height, 4.0f, 20.0f, 0.0f)
                    val x3 = Snippets.stepPoint(p1, y2, x2, width, 16.0f, 20.0f, 0.0f)
                    val y3 = Snippets.stepPoint(p1, y2, x3, height, 16.0f, 20.0f, 0.0f)
                    val y4 = Snippets.stepPoints(p1, y3, x3, y3, x2, height, 20.0f, 20.0f, 0.0f)
                    val y5 = Snippets.stepPoints(p1, y4, x2, y4, x1, height, 7.0f, 20.0f, 0.0f)
                    val x4 = width * 0.0f / 20.0f + 0.0f
                    val x5 = Snippets.stepPoint(p2, y5, x4, width, 6.0f, 20.0f, 0.0f)
                    val y6 = Snippets.stepPoint(
                        p2,
                        Snippets.stepPoint(
                            p2,
                            Snippets.stepPoint(p2, Snippets.stepPoint(p2, y5, x5, height, 2.0f, 20.0f, 0.0f), x5, height, 10.0f, 20.0f, 0.0f),
                            width * 14.0f / 20.0f + 0.0f, height, 18.0f, 20.0f, 0.0f
                        ),
                        x5, height, 13.0f, 20.0f, 0.0f
                    )
                    p2.add(y6, x5)
                    p2.add(y6, x4)
                    CompositePath.of(p1.build(), p2.build())
                }
                '\u23f5' -> {
                    // Triangle from three points.
                    val path = PathBuilder(3, 1)
                    val x1 = width * 0.0f / 3.0f + 0.0f
                    path.add(
                        x1, Snippets.stepPoint(
                            path,
                            Snippets.stepPoint(path, x1, height * 0.0f / 2.0f + 0.0f, width, 2.0f, 3.0f, 0.0f),
                            height * 1.0f / 2.0f + 0.0f, height, 2.0f, 2.0f, 0.0f
                        )
                    )
                    path.build()
                }
                '\u23f8' -> {
                    // Two bars, each a third of the width, as separate sub-paths.
                    val p1 = PathBuilder(4, 1)
                    val p2 = PathBuilder(4, 1)
                    val x1 = width * 0.0f / 3.0f + 0.0f
                    val y1 = height * 0.0f + 0.0f
                    p1.add(x1, y1)
                    val x2 = width * 1.0f / 3.0f + 0.0f
                    p1.add(x2, y1)
                    val y2 = height * 1.0f + 0.0f
                    val x3 = Snippets.stepPoints(p1, x2, y2, x1, y2, width, 2.0f, 3.0f, 0.0f)
                    val x4 = Snippets.stepPoint(p2, x3, y1, width, 3.0f, 3.0f, 0.0f)
                    p2.add(x4, y1)
                    p2.add(x4, y2)
                    p2.add(x3, y2)
                    CompositePath.of(p1.build(), p2.build())
                }
                '\u23f9', '\u25a0' -> {
                    // Full box: the four corners of the width by height rectangle.
                    val path = PathBuilder(4, 1)
                    val x1 = width * 0.0f + 0.0f
                    val y1 = height * 0.0f + 0.0f
                    path.add(x1, y1)
                    val x2 = width * 1.0f + 0.0f
                    path.add(x2, y1)
                    val y2 = height * 1.0f + 0.0f
                    path.add(x2, y2)
                    path.add(x1, y2)
                    path.build()
                }
                '\u25b2' -> {
                    // Triangle from three points on a 2-step horizontal and 3-step vertical grid.
                    val path = PathBuilder(3, 1)
                    val x1 = width * 0.0f / 2.0f + 0.0f
                    val y1 = height * 3.0f / 3.0f + 0.0f
                    path.add(
                        Snippets.stepPoint(
                            path, Snippets.stepPoint(path, x1, y1, width, 1.0f, 2.0f, 0.0f),
                            height * 1.0f / 3.0f + 0.0f, width, 2.0f, 2.0f, 0.0f
                        ), y1
                    )
                    path.build()
                }
                '\u25ba' -> {
                    // Triangle from three points on a 2 by 2 grid.
                    val path = PathBuilder(3, 1)
                    val x1 = width * 0.0f / 2.0f + 0.0f
                    path.add(
                        x1, Snippets.stepPoint(
                            path,
                            Snippets.stepPoint(path, x1, height * 0.0f / 2.0f + 0.0f, width, 1.0f, 2.0f, 0.0f),
                            height * 1.0f / 2.0f + 0.0f, height, 2.0f, 2.0f, 0.0f
                        )
                    )
                    path.build()
                }
                '\u25bc' -> {
                    // Triangle from three points on a 2-step horizontal and 3-step vertical grid.
                    val path = PathBuilder(3, 1)
                    val x1 = width * 0.0f / 2.0f + 0.0f
                    val y1 = height * 0.0f / 3.0f + 0.0f
                    path.add(
                        Snippets.stepPoint(path, Snippets.stepPoint(path, x1, y1, width, 2.0f, 2.0f, 0.0f), y1, width, 1.0f, 2.0f, 0.0f),
                        height * 2.0f / 3.0f + 0.0f
                    )
                    path.build()
                }
                '\u25c4' -> {
                    // Triangle from three points, starting at the right edge.
                    val path = PathBuilder(3, 1)
                    val x1 = width * 2.0f / 2.0f + 0.0f
                    path.add(
                        x1, Snippets.stepPoint(
                            path,
                            Snippets.stepPoint(path, x1, height * 0.0f / 2.0f + 0.0f, width, 1.0f, 2.0f, 0.0f),
                            height * 1.0f / 2.0f + 0.0f, height, 2.0f, 2.0f, 0.0f
                        )
                    )
                    path.build()
                }
                '\u2605' -> {
                    // Star built from ten directly computed points instead of grid steps.
                    val path = PathBuilder(10, 1)
                    // The outer radius is half the smaller side and the inner radius 0.4 of that,
                    // so the star fits the box.
                    val outer = (if (width <= height) width else height) / 2.0f
                    val inner = 0.4f * outer
                    for (i in 0 until 10) {
                        // Points are 36 degrees apart; even indexes lie on the outer radius and
                        // odd ones on the inner.
                        val angle = i * 6.2831855f / 10
                        val radius: Float
                        if ((i and 1) == 0) {
                            radius = outer
                        } else {
                            radius = inner
                        }
                        val rad = angle.toDouble()
                        // Sine for x and negative cosine for y put point 0 straight above the
                        // centre and go clockwise on screen. With width 20 and height 10 (outer 5,
                        // inner 2), point 0 is (10, 0) and point 1 is about (11.18, 3.38).
                        path.add(
                            width / 2.0f + 0.0f + Math.sin(rad).toFloat() * radius,
                            height / 2.0f + 0.0f + -Math.cos(rad).toFloat() * radius
                        )
                    }
                    path.build()
                }
                '\u2630' -> {
                    // Three full-width bars on a 5-step grid, one sub-path each.
                    val p1 = PathBuilder(4, 1)
                    val p2 = PathBuilder(4, 1)
                    val p3 = PathBuilder(4, 1)
                    val x1 = width * 0.0f + 0.0f
                    val y1 = height * 0.0f / 5.0f + 0.0f
                    p1.add(x1, y1)
                    val x2 = width * 1.0f + 0.0f
                    val y2 = Snippets.stepPoint(p1, x2, y1, height, 1.0f, 5.0f, 0.0f)
                    val y3 = Snippets.stepPoints(p1, x2, y2, x1, y2, height, 2.0f, 5.0f, 0.0f)
                    val y4 = Snippets.stepPoints(p2, x1, y3, x2, y3, height, 3.0f, 5.0f, 0.0f)
                    val y5 = Snippets.stepPoints(p2, x2, y4, x1, y4, height, 4.0f, 5.0f, 0.0f)
                    val y6 = Snippets.stepPoints(p3, x1, y5, x2, y5, height, 5.0f, 5.0f, 0.0f)
                    p3.add(x2, y6)
                    p3.add(x1, y6)
                    CompositePath.of(p1.build(), p2.build(), p3.build())
                }
                '\u270f' -> {
                    // Two sub-paths, mixing a 5-step grid with 20-step offsets.
                    val p1 = PathBuilder(3, 1)
                    val p2 = PathBuilder(4, 1)
                    val x1 = width * 0.0f / 5.0f + 0.0f
                    val y1 = height * 5.0f / 5.0f + 0.0f
                    p2.add(
                        Snippets.stepPoint(
                            p2,
                            Snippets.stepPoint(
                                p2,
                                Snippets.stepPoint(
                                    p2,
                                    Snippets.stepPoint(
                                        p1,
                                        Snippets.stepPoint(p1, x1, Snippets.stepPoint(p1, x1, y1, height, 4.0f, 5.0f, 0.0f), width, 1.0f, 5.0f, 0.0f),
                                        y1, width, 4.0f, 5.0f, 0.0f
                                    ),
                                    height * 0.0f / 5.0f + 0.0f, width, 5.0f, 5.0f, 0.0f
                                ),
                                height * 1.0f / 5.0f + 0.0f, width, 6.0f, 20.0f, 0.0f
                            ),
                            height * 18.0f / 20.0f + 0.0f, width, 2.0f, 20.0f, 0.0f
                        ),
                        height * 14.0f / 20.0f + 0.0f
                    )
                    CompositePath.of(p1.build(), p2.build())
                }
                '\u2713' -> {
                    // Check mark as one outline on a 4 by 4 grid.
                    val path = PathBuilder(6, 1)
                    val x1 = Snippets.stepPoint(
                        path, width * 3.0f / 4.0f + 0.0f,
                        height * 0.0f / 4.0f + 0.0f, width, 4.0f, 4.0f, 0.0f
                    )
                    val y1 = height * 1.0f / 4.0f + 0.0f
                    path.add(x1, y1)
                    val quarter = width * 1.0f / 4.0f
                    val x2 = 0.0f + quarter
                    path.add(x2, height * 4.0f / 4.0f + 0.0f)
                    val y2 = height * 2.0f / 4.0f + 0.0f
                    path.add(Snippets.stepPoint(path, 0.0f - quarter, y2, width, 0.0f, 4.0f, 0.0f), y1)
                    path.add(x2, y2)
                    path.build()
                }
                '\u2b71' -> {
                    val p1 = PathBuilder(8, 1)
                    val p2 = PathBuilder(7, 1)
                    val y1 = height * 0.0f / 20.0f + 0.0f
                    val x1 = width * 20.0f / 20.0f + 0.0f
                    val x2 = Snippets.stepPoint(p1, y1, x1, width, 10.0f, 20.0f, 0.0f)
                    val y2 = Snippets.stepPoint(p1, y1, x2, height, 4.0f, 20.0f, 0.0f)
                    val x3 = Snippets.stepPoint(p1, y2, x2, width, 16.0f, 20.0f, 0.0f)
                    val y3 = Snippets.stepPoint(p1, y2, x3, height, 16.0f, 20.0f, 0.0f)
                    val y4 = Snippets.stepPoints(p1, y3, x3, y3, x2, height, 20.0f, 20.0f, 0.0f)
                    val y5 = Snippets.stepPoints(p1, y4, x2, y4, x1, height, 7.0f, 20.0f, 0.0f)
                    val x4 = width * 14.0f / 20.0f + 0.0f
                    val x5 = Snippets.stepPoint(p2, y5, x4, width, 8.0f, 20.0f, 0.0f)
                    val y6 = Snippets.stepPoint(
                        p2,
                        Snippets.stepPoint(
                            p2,
                            Snippets.stepPoint(p2, Snippets.stepPoint(p2, y5, x5, height, 2.0f, 20.0f, 0.0f), x5, height, 10.0f, 20.0f, 0.0f),
                            width * 0.0f / 20.0f + 0.0f, height, 18.0f, 20.0f, 0.0f
                        ),
                        x5, height, 13.0f, 20.0f, 0.0f
                    )
                    p2.add(y6, x5)
                    p2.add(y6, x4)
                    CompositePath.of(p1.build(), p2.build())
                }
                else -> throw LocalizedError("Char is not supported: $ch", 0)
            }
        }
    }
}

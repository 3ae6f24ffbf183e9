/*
 * Builds a scrollable three-step dialog that guides the user through creating a Telegram bot,
 * entering its token and opening the bot, and it provides the token check and Bot API call behind
 * that flow. showConnectDialog builds the views with addSectionHeader and addCopyRow. It then
 * creates Ref holders that the text watcher, button listener, clipboard runnable and dismiss
 * listener all share, shows the dialog and posts the clipboard runnable. startTokenCheck uses the
 * shared validating flag to skip overlapping checks and runs each check on a new thread.
 * callTelegramApi sends a restricted POST and returns the parsed reply or throws.
 */
package app.core

import app.obd.ui.ActionClickListener5
import app.obd.ui.AssistantHelper
import app.obd.ui.BotLinkTask
import app.obd.ui.BotTokenWatcher
import app.obd.ui.ClickDispatcher
import app.obd.ui.ClipboardWatcher
import app.obd.ui.DialogClickListener4
import app.obd.ui.DismissListener
import app.obd.ui.InfoViews
import app.obd.ui.Prefs
import app.obd.ui.ThemeManager
import app.obd.ui.Translator
import kotlin.jvm.internal.Ref
import u1.l_2

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * Guides BotFather bot creation and links the bot to the app.
 */
object TelegramBotLinker {

    // ── Connect dialog ──────────────────────────────────────────────────────
    @JvmStatic
    fun showConnectDialog(activity: Activity, onConnected: l_2) {
        if (AssistantHelper.assistantService != null) {
            // The connection can only be changed while the assistant is stopped.
            Toast.makeText(
                activity,
                pickLocalized(
                    "أوقف المساعد قبل تغيير الربط",
                    "Stop the assistant before changing the connection"
                ),
                Toast.LENGTH_LONG
            ).show()
            return
        }
        // Converts dp to pixels; with a density of 2.0, the 18dp side padding becomes (18 *
        // 2.0).toInt() = 36 px.
        val dp = activity.resources.displayMetrics.density
        // The handler is bound to the main looper, so the clipboard runnable posted below runs on
        // the UI thread.
        val handler = Handler(Looper.getMainLooper())
        val wrap = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding((18 * dp).toInt(), (10 * dp).toInt(), (18 * dp).toInt(), (6 * dp).toInt())
        }
        // The !! throws NullPointerException if the system returns no clipboard service.
        val clipboard = activity.getSystemService(ClipboardManager::class.java)!!

        // With no active profile, an empty id is looked up; a null profile or a blank name both
        // give the "CarMate" fallback.
        val profileId = Prefs.getPrefs(activity).getString("activeProfile", "") ?: ""
        val profile = Prefs.getVehicleProfile(activity, profileId)
        val vehicleName = profile?.optString("name").orEmpty()
            .ifBlank { "CarMate" }

        // Random per-dialog connect code; its hash gives the bot's username suffix.
        val connectCode = UUID.randomUUID().toString().replace("-", "")
        // Masking to the low 31 bits keeps the value non-negative before base-36 encoding; a hash
        // of -1 becomes 2147483647, which is "zik0zj", so botCode is never longer than six
        // characters.
        val botCode = java.lang.Long.toString(
            connectCode.hashCode().toLong() and 0x7FFFFFFFL,
            36
        )
        // Only the first 40 characters of the vehicle name go into the suggested bot name.
        val vehicleSlug = vehicleName.take(40)

        // — Step 1: BotFather commands (copy-paste ready) —
        addSectionHeader(
            activity, wrap, dp,
            pickLocalized("١. إنشاء البوت", "1. Create the bot")
        )
        InfoViews.addNote(
            wrap,
            pickLocalized(
                "افتح BotFather وأرسل الثلاث رسائل بالترتيب (انسخ والصق):",
                "Open BotFather and send these three messages in order (copy and paste):"
            )
        )
        addCopyRow(
            activity, wrap, clipboard,
            pickLocalized("الأمر", "Command"), "/newbot"
        )
        addCopyRow(
            activity, wrap, clipboard,
            pickLocalized("اسم البوت", "Bot name"), "CarMate • $vehicleSlug"
        )
        // Because botCode has at most six characters, takeLast(6) keeps all of it; hash values
        // below 36^5 give a shorter suffix.
        addCopyRow(
            activity, wrap, clipboard,
            pickLocalized("اسم المستخدم", "Username"), "carmate_${botCode.takeLast(6)}_bot"
        )

        // Opens BotFather.
        val openBot = Button(activity).apply {
            text = pickLocalized("فتح BotFather", "Open BotFather")
            isAllCaps = false
            setOnClickListener(ClickDispatcher(4, activity))
        }
        wrap.addView(openBot)

        // — Step 2: token —
        addSectionHeader(
            activity, wrap, dp,
            pickLocalized("٢. التوكن", "2. The token")
        )
        InfoViews.addNote(
            wrap,
            pickLocalized(
                "انسخ التوكن من رد BotFather وارجع هنا؛ يُلتقط تلقائيًا.",
                "Copy the token from BotFather's reply and come back; it is picked up automatically."
            )
        )
        val inputToken = EditText(activity).apply {
            hint = pickLocalized("توكن البوت", "Bot token")
            // The password variation masks the token on screen, and autofill is switched off for
            // the field.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO)
            isSingleLine = true
            // Prefills the field with the first value of the stored Telegram config, or with an
            // empty string when none is stored.
            setText(AssistantHelper.secondary.loadTelegramConfig(activity)?.first as String? ?: "")
        }
        wrap.addView(AssistantHelper.wrapPasswordField(inputToken))

        // — Step 3: open the bot —
        addSectionHeader(
            activity, wrap, dp,
            pickLocalized("٣. فتح البوت", "3. Open the bot")
        )
        val openAndLink = Button(activity).apply {
            text = pickLocalized("افتح بوتي واضغط Start", "Open my bot and tap Start")
            isAllCaps = false
            // The button starts disabled; apart from its own click listener, only the token
            // watcher and the check task are given a reference to it.
            isEnabled = false
        }
        wrap.addView(openAndLink)

        val infoLbl = TextView(activity).apply {
            textSize = 13.5f
            setTextColor(ThemeManager.current.text)
            setPadding(0, (8 * dp).toInt(), 0, 0)
        }
        wrap.addView(infoLbl)

        // The negative button has a null listener, so Close just dismisses the dialog, which fires
        // the dismiss listener below.
        val dialog = AlertDialog.Builder(activity)
            .setTitle(pickLocalized("ربط تليجرام", "Connect Telegram"))
            .setView(ScrollView(activity).apply { addView(wrap) })
            .setNegativeButton(pickLocalized("إغلاق", "Close"), null)
            .create()

        // State shared by the watcher, click and background callbacks.
        val resolved = Ref.ObjectRef<String>()
        // The Ref holders let the separate listener objects share mutable values; the BooleanRefs
        // start false and pendingStart starts at 0.
        resolved.element = ""
        val botUsername = Ref.ObjectRef<String>()
        botUsername.element = ""
        val validating = Ref.BooleanRef()
        val pendingStart = Ref.LongRef()
        val dismissed = Ref.BooleanRef()

        inputToken.addTextChangedListener(BotTokenWatcher(validating, resolved, infoLbl, handler, dismissed, botUsername, openAndLink))

        openAndLink.setOnClickListener(DialogClickListener4(resolved, pendingStart, infoLbl, activity, botUsername, connectCode))

        // Picks up a copied token automatically while the dialog is open.
        val checkClipboard = ClipboardWatcher(dismissed, activity, dialog, clipboard, resolved, pendingStart, validating, handler, inputToken, connectCode, onConnected, infoLbl)

        dialog.setOnDismissListener(DismissListener(1, dismissed))
        dialog.show()
        // The clipboard runnable is posted only after show(), so its first run finds the dialog
        // already on screen.
        handler.post(checkClipboard)

        // A token already in the field is checked right away.
        val existing = inputToken.text.toString()
        // The first pattern finds a token-like substring: a 6–12 digit id, a colon, then a 30–50
        // character secret that is not followed by a further secret character. The second pattern
        // is the one callTelegramApi requires, so any value found here also passes that check. A
        // 5-digit id never matches, because the first pattern is stricter.
        val botToken = Regex("\\b\\d{6,12}:[A-Za-z0-9_-]{30,50}(?![A-Za-z0-9_-])").find(existing)?.value
            ?.takeIf { it.matches(Regex("[0-9]{5,16}:[A-Za-z0-9_-]{20,100}")) }
        // When the field holds no token, nothing is checked until the watcher or the clipboard
        // runnable supplies one.
        if (botToken != null)
            startTokenCheck(
                handler = handler,
                openAndLink = openAndLink,
                infoLbl = infoLbl,
                token = botToken,
                validating = validating,
                dismissed = dismissed,
                resolved = resolved,
                botUsername = botUsername
            )
    }

    // ── Token validation ────────────────────────────────────────────────────

    /**
     * Checks [token] on a background thread, unless a check is already
     * running or [token] equals [resolved].
     */
    @JvmStatic
    fun startTokenCheck(
        handler: Handler,
        openAndLink: Button,
        infoLbl: TextView,
        token: String,
        validating: Ref.BooleanRef,
        dismissed: Ref.BooleanRef,
        resolved: Ref.ObjectRef<String>,
        botUsername: Ref.ObjectRef<String>
    ) {
        // Skips the call while a check is in flight or when the token was already resolved; the
        // flag is set here, before the thread starts.
        if (validating.element || token == resolved.element) return
        validating.element = true
        // This sets a TextView, so the method must be called on the main thread.
        infoLbl.text = pickLocalized(
            "جاري التحقق من التوكن…",
            "Checking the token…"
        )
        Thread(BotLinkTask(handler, openAndLink, infoLbl, token, validating, dismissed, resolved, botUsername)).start()
    }

    /**
     * POSTs to the Bot API's [method] for the bot the [token] names, returning
     * the decoded JSON.
     *
     *  - the token must match `digits:secret` and the `method` must be
     *    `getMe` or `getUpdates`;
     *  - redirects are not followed and connect/read timeouts are set;
     *  - the status must be 2xx, the body is read as UTF-8 and cut to
     *    1,000,000 characters, and the reply must have `ok` set.
     */
    @Throws(IOException::class, JSONException::class)
    @JvmStatic
    fun callTelegramApi(token: String, method: String): JSONObject {
        // A failed require throws IllegalArgumentException, not one of the declared IOException or
        // JSONException.
        require(Pattern.compile("[0-9]{5,16}:[A-Za-z0-9_-]{20,100}").matcher(token).matches())
        // Only these two Bot-API methods are allowed.
        require(method in listOf("getMe", "getUpdates"))
        // The token is placed in the URL path, so the request targets that bot.
        val conn = URL("https://api.telegram.org/bot$token/$method").openConnection() as HttpURLConnection
        try {
            conn.instanceFollowRedirects = false
            conn.requestMethod = "POST"
            conn.connectTimeout = 15_000
            conn.readTimeout = 15_000
            // Reading responseCode performs the request; with redirects disabled, a 3xx reply is
            // rejected here just like any other non-2xx status.
            require(conn.responseCode in 200..299)
            // The whole body is read before it is cut, and a body cut inside its JSON makes
            // JSONObject throw JSONException.
            val body = conn.inputStream.bufferedReader().use { r ->
                r.readText().take(1_000_000)
            }
            val json = JSONObject(body)
            // optBoolean returns false when "ok" is missing, so such a reply is rejected as well.
            require(json.optBoolean("ok"))
            return json
        } finally {
            // Runs on success and on every thrown exception, so the connection is released either
            // way.
            conn.disconnect()
        }
    }

    // ── Helpers ─────────────────────────────────────────────────────────────
    fun addCopyRow(
        activity: Activity,
        wrap: LinearLayout,
        clipboard: ClipboardManager,
        label: String,
        value: String
    ) {
        // Zero width with weight 1 lets the label fill the space left over, while the Copy button
        // keeps its natural width.
        val row = LinearLayout(activity).apply { gravity = Gravity.CENTER_VERTICAL }
        row.addView(TextView(activity).apply {
            // The label and the value appear on two lines in a single TextView.
            text = Translator.formatText("%s\n%s", "%s\n%s", label, value)
            textSize = 13.5f
            setTextColor(ThemeManager.current.text)
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(Button(activity).apply {
            text = pickLocalized("نسخ", "Copy")
            isAllCaps = false
            // The listener receives this row's value, so each Copy button copies only its own
            // text.
            setOnClickListener(ActionClickListener5(10, clipboard, activity, value))
        })
        wrap.addView(row)
    }

    fun addSectionHeader(activity: Activity, wrap: LinearLayout, dp: Float, title: String) {
        wrap.addView(TextView(activity).apply {
            text = title
            textSize = 15f
            // Section titles use the first colour of the current palette.
            setTextColor(ThemeManager.getPalette()[0])
            setPadding(0, (12 * dp).toInt(), 0, (4 * dp).toInt())
        })
    }

    /**
     * Returns the English text when translation is enabled and the Arabic text otherwise.
     */
    @JvmStatic
    fun pickLocalized(ar: String, en: String): String =
        if (Translator.translationEnabled) en else ar
}

package app.obd.ui;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.InputType;
import android.util.Base64;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.ExpiryParser;
import app.core.ItemStatusEvaluator;
import app.core.LocationAgeUtil;
import app.core.PluralFormatter;
import app.obd.tasks.BoundedMap;

import com.meldarel.obd.MaintenanceAlertSettingsActivity;
import com.meldarel.obd.TelegramAssistantService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;


import kotlin.Pair;
import kotlin.jvm.internal.Ref;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's shared helper object. Each static field names one of the helper roles that share this
 * class: the licence secret store (licenseStore, faultSection, gaugeGrid), the offline entitlement
 * (engineSection, entitlement, subscriptions), the licence log, the Telegram link (secondary,
 * telegram, INSTANCE, instance), the support client (tagSixteen, support, chatSection), the vehicle
 * database (sizeTwentyTwo, vehicles), maintenance reminders (deliveryStore, licenseChecker) and the
 * fault history (challengeStore). Only saveSecret exists in two roles; the store field tells the
 * licence store from the Telegram one.
 */
public class AssistantHelper {
    static final int LICENSE = 0;
    static final int TELEGRAM = 1;
    static final int OTHER = 2;

    public static final AssistantHelper INSTANCE = new AssistantHelper(TELEGRAM);
    public static final AssistantHelper instance = INSTANCE;
    public static final AssistantHelper secondary = INSTANCE;
    public static final AssistantHelper telegram = INSTANCE;
    public static final AssistantHelper licenseStore = new AssistantHelper(LICENSE);
    public static final AssistantHelper faultSection = licenseStore;
    public static final AssistantHelper gaugeGrid = licenseStore;
    public static final AssistantHelper engineSection = new AssistantHelper(OTHER);
    public static final AssistantHelper entitlement = engineSection;
    public static final AssistantHelper subscriptions = engineSection;
    public static final AssistantHelper licenseLog = engineSection;
    public static final AssistantHelper tagSixteen = engineSection;
    public static final AssistantHelper support = engineSection;
    public static final AssistantHelper chatSection = engineSection;
    public static final AssistantHelper sizeTwentyTwo = engineSection;
    public static final AssistantHelper vehicles = engineSection;
    public static final AssistantHelper shared = engineSection;
    public static final AssistantHelper deliveryStore = engineSection;
    public static final AssistantHelper licenseChecker = engineSection;
    public static final AssistantHelper challengeStore = engineSection;
    /** Cached in place of a formula that failed to parse (FormulaEvaluator). */
    public static final Object tagThirteen = new Object();
    /** Guards the stored secrets (licence and Telegram) and their keystore keys. */
    public static final Object secretsLock = new Object();
    /** The running assistant service, set by the service itself. */
    public static volatile TelegramAssistantService assistantService;
    /** Odometer integration state of the active trip (TripRecorder, ObdService). */
    public static volatile String activeTripId = "";
    public static volatile BoundedMap tripCounterCache = new BoundedMap(16);

    private static final String LICENSE_ALIAS = "PwfLicenseSecret";
    private static final String TELEGRAM_ALIAS = "AutoLinkTripTelegram";
    private static final long LIFETIME_MS = 252288000000L;
    private static volatile long lastSnapshotAt;
    private static volatile long lastScanAt;
    private static volatile long lastMaintenanceSync;

    final int store;

    AssistantHelper(int store) {
        this.store = store;
    }

    AssistantHelper() {
        this(OTHER);
    }

    // ── Secrets ─────────────────────────────────────────────────────────────

    private static SecretKey keystoreKey(String alias) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        Key key = keyStore.getKey(alias, null);
        if (key instanceof SecretKey) {
            return (SecretKey) key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }

    /** Encrypts with the keystore key of alias; the result is "iv:ciphertext" in Base64. */
    private static String seal(String alias, String plain) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, keystoreKey(alias));
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
    }

    /** Null when nothing is stored or the value cannot be decrypted. */
    private static String open(String alias, String stored) {
        if (stored == null) {
            return null;
        }
        try {
            int colon = stored.indexOf(':');
            byte[] iv = Base64.decode(stored.substring(0, colon), Base64.NO_WRAP);
            byte[] sealed = Base64.decode(stored.substring(colon + 1), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keystoreKey(alias), new GCMParameterSpec(128, iv));
            return new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SharedPreferences licenseSecrets(Context c) {
        return c.getSharedPreferences("pwf-secrets", 0);
    }

    private static SharedPreferences telegramSecrets(Context c) {
        return c.getSharedPreferences("trip-delivery-secrets", 0);
    }

    /**
     * Licence store: keeps secret (a key, or sign-in JSON) in slot ("" is the current licence,
     * "Remembered" the remembered sign-in). Telegram store: keeps the bot token (secret) and the
     * owner's chat id (third argument). Throws when the secret cannot be stored securely.
     */
    public final void saveSecret(Context c, String secret, String slotOrChat) {
        try {
            synchronized (secretsLock) {
                if (this.store == TELEGRAM) {
                    if (!secret.matches("[0-9]{5,16}:[A-Za-z0-9_-]{20,100}") || !slotOrChat.matches("-?[1-9][0-9]{2,18}")) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    if (!telegramSecrets(c).edit().putString("token", seal(TELEGRAM_ALIAS, secret)).putString("chat", slotOrChat).commit()) {
                        throw new IllegalStateException("STORAGE_ERROR");
                    }
                } else if (!licenseSecrets(c).edit().putString("secret" + slotOrChat, seal(LICENSE_ALIAS, secret)).commit()) {
                    throw new IllegalStateException("STORAGE_ERROR");
                }
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("STORAGE_ERROR", e);
        }
    }

    public final String loadSecret(Context c, String slot) {
        synchronized (secretsLock) {
            return open(LICENSE_ALIAS, licenseSecrets(c).getString("secret" + slot, null));
        }
    }

    public final void clearLicenseSecrets(Context c, String slot) {
        synchronized (secretsLock) {
            licenseSecrets(c).edit().remove("secret" + slot).commit();
        }
    }

    /** The stored licence when it is an account sign-in: (username, password); null for a key. */
    public final Pair loadDefaultLicense(Context c) {
        String secret = loadSecret(c, "");
        return secret != null ? parseCredentials(secret) : null;
    }

    public final Pair loadRememberedLicense(Context c) {
        String secret = loadSecret(c, "Remembered");
        return secret != null ? parseCredentials(secret) : null;
    }

    public final void rememberLogin(Context c, String username, String password) {
        saveSecret(c, toLoginJson(username, password), "Remembered");
    }

    /** (username, password) from sign-in JSON; null for anything else, such as a plain key. */
    public static Pair parseCredentials(String secret) {
        try {
            JSONObject json = new JSONObject(secret);
            String username = json.optString("username", "");
            String password = json.optString("password", "");
            if (username.length() == 0 || password.length() == 0) {
                return null;
            }
            return new Pair(username, password);
        } catch (Exception e) {
            return null;
        }
    }

    public static String toLoginJson(String username, String password) {
        try {
            return new JSONObject().put("username", username).put("password", password).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** (bot token, owner chat id), or null while Telegram is not linked. */
    public final Pair loadTelegramConfig(Context c) {
        synchronized (secretsLock) {
            SharedPreferences prefs = telegramSecrets(c);
            String chat = prefs.getString("chat", null);
            String token = open(TELEGRAM_ALIAS, prefs.getString("token", null));
            return token != null && chat != null ? new Pair(token, chat) : null;
        }
    }

    public final Pair loadConfig(Context c) {
        return loadTelegramConfig(c);
    }

    // ── Offline entitlement ─────────────────────────────────────────────────

    /** Ties a grant to this device and the stored licence secret. */
    private static String identity(Context c) {
        String secret = licenseStore.loadSecret(c, "");
        return sha256Hex(SubscriptionManager.getDeviceId(c) + ":" + (secret != null ? secret : ""));
    }

    public final OfflineGrant loadEntitlement(Context c) {
        String raw = SubscriptionManager.getPrefs(c).getString("offlineGrant", null);
        if (raw == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(raw);
            return new OfflineGrant(json.getString("identity"), json.getLong("expiry"), json.getLong("wall"), json.getLong("elapsed"), json.getInt("boot"));
        } catch (Exception e) {
            return null;
        }
    }

    public final void saveOfflineEntitlement(Context c, OfflineGrant grant) {
        try {
            String json = new JSONObject().put("identity", grant.identity).put("expiry", grant.expiry).put("wall", grant.wallClock)
                    .put("elapsed", grant.elapsedRealtime).put("boot", grant.bootCount).toString();
            if (!SubscriptionManager.getPrefs(c).edit().putString("offlineGrant", json).commit()) {
                throw new IllegalStateException("STORAGE_ERROR");
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void clearOfflineEntitlement(Context c) {
        SubscriptionManager.getPrefs(c).edit().remove("offlineGrant").commit();
    }

    /**
     * Saves the expiry the server confirmed, anchored to the current clocks, so the app can run
     * offline until then. An expiry that cannot be read or has passed drops the grant.
     */
    public final void refreshEntitlement(Context c, String expiry) {
        long now = System.currentTimeMillis();
        Long expiresAt = ExpiryParser.parseExpiry(expiry != null ? expiry : "", now);
        if (expiresAt == null || expiresAt <= now) {
            clearOfflineEntitlement(c);
            return;
        }
        int boot = Settings.Global.getInt(c.getContentResolver(), "boot_count", -1);
        saveOfflineEntitlement(c, new OfflineGrant(identity(c), expiresAt, now, SystemClock.elapsedRealtime(), boot));
    }

    /**
     * A grant counts only for this device and licence, while the clocks have not gone back and
     * the trusted time is before its expiry.
     */
    public final boolean isEntitlementValid(Context c) {
        OfflineGrant grant = loadEntitlement(c);
        if (grant == null || !grant.identity.equals(identity(c))) {
            return false;
        }
        long wallNow = System.currentTimeMillis();
        long elapsedNow = SystemClock.elapsedRealtime();
        int boot = Settings.Global.getInt(c.getContentResolver(), "boot_count", -1);
        if (wallNow < grant.wallClock - 120000L || boot == grant.bootCount && elapsedNow < grant.elapsedRealtime) {
            return false;
        }
        long trustedNow = boot == grant.bootCount ? Math.max(wallNow, elapsedNow - grant.elapsedRealtime + grant.wallClock) : Math.max(wallNow, grant.wallClock);
        return trustedNow < grant.expiry;
    }

    public final long getExpiryMillis(Context c) {
        OfflineGrant grant = loadEntitlement(c);
        return grant != null ? grant.expiry : 0L;
    }

    public final String getExpiryIso(Context c) {
        long expiry = getExpiryMillis(c);
        return expiry > 0 ? Instant.ofEpochMilli(expiry).toString() : "";
    }

    /** Keeps the newest 100 licence events for the licence screen's log dialog. */
    public final void appendLicenseLog(Context c, String kind, String code, String message, String expiry) {
        synchronized (licenseLog) {
            SharedPreferences prefs = c.getSharedPreferences("license-log", 0);
            try {
                JSONArray log;
                try {
                    log = new JSONArray(prefs.getString("log", "[]"));
                } catch (Exception e) {
                    log = new JSONArray();
                }
                log.put(new JSONObject().put("at", System.currentTimeMillis()).put("kind", kind).put("code", code)
                        .put("msg", message != null ? message : "").put("exp", expiry != null ? expiry : ""));
                JSONArray kept = new JSONArray();
                for (int i = Math.max(0, log.length() - 100); i < log.length(); i++) {
                    kept.put(log.get(i));
                }
                prefs.edit().putString("log", kept.toString()).apply();
            } catch (org.json.JSONException ignored) {
            }
        }
    }

    // ── Dates, durations and numbers ────────────────────────────────────────

    /** ISO instants, offset or local date-times (read as UTC) and plain dates; null otherwise. */
    public static Instant parseInstant(String raw) {
        if (raw == null) {
            return null;
        }
        String text = raw.trim();
        if (text.length() == 0) {
            return null;
        }
        try {
            return Instant.parse(text);
        } catch (Exception ignored) {
        }
        try {
            return OffsetDateTime.parse(text).toInstant();
        } catch (Exception ignored) {
        }
        try {
            return LocalDateTime.parse(text.replace(' ', 'T')).toInstant(ZoneOffset.UTC);
        } catch (Exception ignored) {
        }
        try {
            return LocalDate.parse(text).atStartOfDay(ZoneOffset.UTC).toInstant();
        } catch (Exception ignored) {
        }
        return null;
    }

    private static Locale dateLocale(boolean english) {
        return english ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn");
    }

    /** More than eight years left counts as a lifetime subscription. */
    public static boolean isUnlimited(String expiry) {
        long now = System.currentTimeMillis();
        Long expiresAt = ExpiryParser.parseExpiry(expiry != null ? expiry : "", now);
        return expiresAt != null && expiresAt - now > LIFETIME_MS;
    }

    public static String formatExpiry(String expiry, boolean english) {
        if (isUnlimited(expiry)) {
            return english ? "Lifetime" : "مدى الحياة";
        }
        Instant instant = parseInstant(expiry);
        if (instant == null) {
            return expiry != null ? expiry.trim() : "";
        }
        return new SimpleDateFormat("d MMM yyyy • h:mm a", dateLocale(english)).format(new Date(instant.toEpochMilli()));
    }

    public static String formatTimestamp(long millis) {
        return new SimpleDateFormat("d MMM yyyy • h:mm a", dateLocale(Translator.translationEnabled)).format(new Date(millis));
    }

    /** Days, hours and minutes of a duration given in minutes; minutes only below a day. */
    public static String formatDuration(long minutes, boolean english) {
        long days = minutes / 1440;
        long hours = minutes % 1440 / 60;
        long mins = minutes % 60;
        ArrayList parts = new ArrayList();
        if (days > 0) {
            parts.add(english ? days + (days == 1 ? " day" : " days") : PluralFormatter.pluralize(days, "يوم واحد", "يومان", "أيام", "يومًا"));
        }
        if (hours > 0) {
            parts.add(english ? hours + (hours == 1 ? " hour" : " hours") : PluralFormatter.pluralize(hours, "ساعة واحدة", "ساعتان", "ساعات", "ساعة"));
        }
        if (mins > 0 && days == 0) {
            parts.add(english ? mins + (mins == 1 ? " minute" : " minutes") : PluralFormatter.pluralize(mins, "دقيقة واحدة", "دقيقتان", "دقائق", "دقيقة"));
        }
        if (parts.isEmpty()) {
            return english ? "less than a minute" : "أقل من دقيقة";
        }
        return String.join(english ? " " : " و", parts);
    }

    public static String formatDecimal(int digits, double value) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    /**
     * Text for a phone clock that differs from the licence server's by more than five minutes
     * (from the last server reply); null when it agrees or no reply has been seen.
     */
    public static String getClockSkewMessage(boolean english) {
        long skew = LicenseApi.clockSkewMs;
        if (skew == Long.MIN_VALUE || Math.abs(skew) <= 300000L) {
            return null;
        }
        return english ? "Your phone's date or time is wrong. Set them to automatic, then retry."
                : "تاريخ أو وقت الهاتف غير صحيح. اضبطهما على التلقائي ثم أعد المحاولة.";
    }

    public static String describe(String code) {
        BilingualTitle title = DtcCatalog.lookup(code);
        if (title == null) {
            return Translator.translationEnabled ? "No description is stored for this code; check the maker's service information."
                    : "لا يوجد شرح محفوظ لهذا الكود؛ راجع معلومات الصيانة الخاصة بالشركة المصنعة.";
        }
        return Translator.translationEnabled ? title.englishText : title.arabicText;
    }

    static String sha256Hex(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ── Password fields ─────────────────────────────────────────────────────

    /** Puts a show/hide toggle at the end of a password field. */
    public static FrameLayout wrapPasswordField(EditText field) {
        Context c = field.getContext();
        FrameLayout frame = new FrameLayout(c);
        frame.addView(field, new FrameLayout.LayoutParams(-1, -1));
        ImageView eye = new ImageView(c);
        eye.setImageResource(android.R.drawable.ic_menu_view);
        int size = (int) (40 * c.getResources().getDisplayMetrics().density);
        eye.setPadding(size / 5, size / 5, size / 5, size / 5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
        frame.addView(eye, params);
        Ref.BooleanRef visible = new Ref.BooleanRef();
        updatePasswordVisibility(field, visible, eye);
        eye.setOnClickListener(new ActionClickListener5(visible, field, eye, 7));
        return frame;
    }

    public static void updatePasswordVisibility(EditText field, Ref.BooleanRef visible, ImageView eye) {
        int selection = field.getSelectionEnd();
        field.setInputType(InputType.TYPE_CLASS_TEXT | (visible.element ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
        field.setSelection(Math.max(0, Math.min(selection, field.length())));
        eye.setAlpha(visible.element ? 1.0f : 0.45f);
        eye.setContentDescription(Translator.translationEnabled ? (visible.element ? "Hide password" : "Show password") : (visible.element ? "إخفاء كلمة المرور" : "إظهار كلمة المرور"));
    }

    // ── Telegram assistant ──────────────────────────────────────────────────

    public static SharedPreferences openAssistantPrefs(Context c) {
        return c.getSharedPreferences("telegram-assistant", 0);
    }

    public static SharedPreferences getPrefs(Context c) {
        return openAssistantPrefs(c);
    }

    /** The binding of a bot token to an owner chat. */
    public static String hashToken(String token, String owner) {
        return sha256Hex("telegram-binding:" + token + ":" + owner);
    }

    public static boolean isAssistantEnabled(Context c) {
        SharedPreferences prefs = openAssistantPrefs(c);
        String owner = prefs.getString("owner", "");
        return prefs.getBoolean("enabled", false) && owner != null && owner.length() > 0;
    }

    /** The assistant needs a stored licence; its verification is waited for by the service. */
    public static boolean hasAssistantAccess(Context c) {
        return SubscriptionManager.hasStoredKey();
    }

    /**
     * Starts the assistant service when it is enabled, the licence allows it and a bot is linked.
     * foreground starts it as a foreground service (from a screen or at boot); fromBoot keeps any
     * failure silent.
     */
    public static void startAssistant(Context c, boolean foreground, boolean fromBoot) {
        Context app = c.getApplicationContext();
        if (assistantService != null || !isAssistantEnabled(app) || !hasAssistantAccess(app) || INSTANCE.loadTelegramConfig(app) == null) {
            return;
        }
        Intent intent = new Intent(app, TelegramAssistantService.class);
        try {
            if (foreground) {
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
        } catch (Exception e) {
            if (!fromBoot) {
                openAssistantPrefs(app).edit().putString("status", Translator.translationEnabled
                        ? "Could not start the assistant in the background; open CarMate to resume it"
                        : "تعذر تشغيل المساعد في الخلفية؛ افتح CarMate لاستئنافه").apply();
            }
        }
    }

    /** Kotlin default arguments: bit 1 of mask leaves foreground false, bit 2 leaves fromBoot false. */
    public static void startAssistantWithDefaults(Context c, boolean foreground, int mask) {
        startAssistant(c, (mask & 2) == 0 && foreground, false);
    }

    /** Disables the assistant and ends the running poller (a new epoch makes it stop). */
    public static void stopAssistant(Context c) {
        Context app = c.getApplicationContext();
        openAssistantPrefs(app).edit().putBoolean("enabled", false).putString("epoch", UUID.randomUUID().toString()).commit();
        app.stopService(new Intent(app, TelegramAssistantService.class));
    }

    public static JSONObject getSnapshot(Context c, String profileId) {
        String raw = getPrefs(c).getString("snapshot-" + profileId, null);
        if (raw != null) {
            try {
                return new JSONObject(raw);
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }

    /**
     * Stores the connected car's latest readings and connection state for the assistant, which
     * answers from it while the car is away. Only while the assistant is enabled; without force at
     * most every 15 s.
     */
    public static void saveSnapshot(Context c, boolean force) {
        if (!getPrefs(c).getBoolean("enabled", false)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (!force && now - lastSnapshotAt < 15000L && now >= lastSnapshotAt) {
            return;
        }
        String profileId = AppState.profileId;
        if (profileId == null || profileId.length() == 0) {
            return;
        }
        lastSnapshotAt = now;
        try {
            JSONObject snapshot = getSnapshot(c, profileId);
            JSONObject readings = snapshot.optJSONObject("readings");
            if (readings == null) {
                readings = new JSONObject();
            }
            for (Object ecuReadings : AppState.readingsByEcu.values()) {
                for (Object o : ((Map) ecuReadings).entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    Reading reading = (Reading) entry.getValue();
                    String key = String.valueOf(entry.getKey());
                    JSONObject old = readings.optJSONObject(key);
                    if (!Double.isNaN(reading.value) && !Double.isInfinite(reading.value) && (old == null || old.optLong("at") <= reading.timestamp)) {
                        readings.put(key, new JSONObject().put("v", reading.value).put("at", reading.timestamp));
                    }
                }
            }
            snapshot.put("at", now).put("profile", profileId).put("readings", readings)
                    .put("connected", AppState.session != null).put("status", AppState.statusLine);
            if (AppState.session != null) {
                snapshot.put("seenAt", now);
            }
            getPrefs(c).edit().putString("snapshot-" + profileId, snapshot.toString()).apply();
        } catch (org.json.JSONException ignored) {
        }
    }

    /**
     * Adds a fault read (Faults) or a clear (ClearedResult) to the profile's fault history. Reads
     * within two minutes of a mode-3 read belong to the same scan; the newest 300 entries stay.
     */
    public final void recordFaultEvent(Context c, String profileId, BaseState event) {
        long now = System.currentTimeMillis();
        try {
            JSONObject entry;
            if (event instanceof Faults) {
                Faults faults = (Faults) event;
                if (!faults.supported) {
                    return;
                }
                if (faults.mode == 3 || now - lastScanAt > 120000L) {
                    lastScanAt = now;
                }
                JSONObject codes = new JSONObject();
                for (Object o : ((Map) faults.codes).entrySet()) {
                    Map.Entry byEcu = (Map.Entry) o;
                    codes.put(String.valueOf(byEcu.getKey()), new JSONArray((java.util.Collection) byEcu.getValue()));
                }
                entry = new JSONObject().put("kind", "scan").put("at", now).put("scan", lastScanAt).put("mode", faults.mode)
                        .put("valid", faults.valid).put("codes", codes).put("message", faults.message);
            } else if (event instanceof ClearedResult) {
                ClearedResult cleared = (ClearedResult) event;
                entry = new JSONObject().put("kind", "clear").put("at", now).put("valid", cleared.success).put("message", cleared.message);
            } else {
                return;
            }
            synchronized (challengeStore) {
                SharedPreferences prefs = VehicleProfiles.getPrefs(c);
                String key = "faultHistory:" + profileId;
                JSONArray history;
                try {
                    history = new JSONArray(prefs.getString(key, "[]"));
                } catch (Exception e) {
                    history = new JSONArray();
                }
                history.put(entry);
                JSONArray kept = new JSONArray();
                for (int i = Math.max(0, history.length() - 300); i < history.length(); i++) {
                    kept.put(history.get(i));
                }
                prefs.edit().putString(key, kept.toString()).apply();
            }
        } catch (org.json.JSONException ignored) {
        }
    }

    // ── Location ────────────────────────────────────────────────────────────

    public static boolean hasLocationPermission(Context c) {
        return c.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || c.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /** Enabled providers that give real fixes (the passive one is left out). */
    public static List getEnabledProviders(Context c) {
        ArrayList providers = new ArrayList();
        LocationManager manager = c.getSystemService(LocationManager.class);
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    providers.add(provider);
                }
            }
        }
        return providers;
    }

    /** The newest last-known fix of the enabled providers; the more accurate one on a tie. */
    public static Location getBestLastLocation(Context c) {
        if (!hasLocationPermission(c)) {
            return null;
        }
        LocationManager manager = c.getSystemService(LocationManager.class);
        Location best = null;
        for (Object provider : getEnabledProviders(c)) {
            try {
                Location location = manager.getLastKnownLocation((String) provider);
                if (location != null && (best == null || location.getTime() > best.getTime()
                        || location.getTime() == best.getTime() && location.getAccuracy() < best.getAccuracy())) {
                    best = location;
                }
            } catch (SecurityException ignored) {
            }
        }
        return best;
    }

    /** Asks the enabled providers for one fresh fix and hands the first one to callback. */
    public static void requestLocationUpdates(Context c, u1.l_2 callback) {
        if (!hasLocationPermission(c)) {
            return;
        }
        LocationManager manager = c.getSystemService(LocationManager.class);
        AtomicBoolean delivered = new AtomicBoolean(false);
        for (Object provider : getEnabledProviders(c)) {
            try {
                manager.getCurrentLocation((String) provider, null, c.getMainExecutor(), location -> {
                    if (location != null && delivered.compareAndSet(false, true)) {
                        callback.b(location);
                    }
                });
            } catch (Exception ignored) {
            }
        }
    }

    public static RadarFix toGpsSample(Location l, boolean zeroWhenUnknown) {
        Long age = LocationAgeUtil.locationAgeMillis(l, zeroWhenUnknown);
        return new RadarFix(l.getLatitude(), l.getLongitude(), l.hasAccuracy() ? l.getAccuracy() : 50.0f,
                l.hasSpeed() ? l.getSpeed() : Float.NaN, l.hasBearing() ? l.getBearing() : Float.NaN,
                age != null ? age : 2305843009213693951L);
    }

    // ── Odometer and maintenance ────────────────────────────────────────────

    /** A reading typed by the user replaces the live odometer that trips keep adding to. */
    public static void saveOdometer(Context c, String profileId, Double km) {
        if (profileId == null || km == null) {
            return;
        }
        VehicleProfiles.getPrefs(c).edit().putString("odometer-live-" + profileId, String.valueOf(km))
                .putLong("odometer-read-" + profileId, System.currentTimeMillis()).apply();
        if (profileId.equals(activeTripId)) {
            tripCounterCache = new BoundedMap(16);
        }
    }

    /** The item's reminder settings in the profile, or the defaults. */
    public static MaintenanceAlertConfig parseMaintenanceAlert(String itemId, JSONObject profile) {
        JSONObject items = profile != null ? profile.optJSONObject("maintenanceAlertItems") : null;
        JSONObject item = items != null ? items.optJSONObject(itemId) : null;
        if (item == null) {
            item = new JSONObject();
        }
        double kmBefore = item.optDouble("kmBefore", 1000.0);
        if (Double.isNaN(kmBefore) || kmBefore < 0 || kmBefore > 100000) {
            kmBefore = 1000.0;
        }
        int daysBefore = item.optInt("daysBefore", 14);
        if (daysBefore < 0 || daysBefore > 365) {
            daysBefore = 14;
        }
        int repeatDays = item.optInt("repeatDays", 0);
        if (repeatDays < 0) {
            repeatDays = 0;
        }
        return new MaintenanceAlertConfig(item.optBoolean("enabled", true), item.optBoolean("soon", true), item.optBoolean("due", true),
                kmBefore, daysBefore, repeatDays, item.optBoolean("sound", true));
    }

    /**
     * Posts, refreshes or cancels the maintenance reminders of every vehicle: "soon" and "due"
     * stages per item as its settings ask, once per stage in a service cycle or again every
     * repeatDays. A recorded service starts a new cycle and clears the old notice. Without force
     * it runs at most once a minute.
     */
    public final void syncMaintenanceNotifications(Context c, boolean force) {
        long now = System.currentTimeMillis();
        if (!force && now - lastMaintenanceSync < 60000L && now >= lastMaintenanceSync) {
            return;
        }
        lastMaintenanceSync = now;
        synchronized (deliveryStore) {
            Context app = c.getApplicationContext();
            NotificationManager manager = app.getSystemService(NotificationManager.class);
            if (manager == null) {
                return;
            }
            boolean english = Translator.translationEnabled;
            manager.createNotificationChannel(new NotificationChannel("maintenance-v1", english ? "Maintenance reminders" : "تنبيهات الصيانة", NotificationManager.IMPORTANCE_DEFAULT));
            NotificationChannel silent = new NotificationChannel("maintenance-silent-v1", english ? "Silent maintenance reminders" : "تنبيهات الصيانة الصامتة", NotificationManager.IMPORTANCE_LOW);
            silent.setSound(null, null);
            manager.createNotificationChannel(silent);
            SharedPreferences sent = app.getSharedPreferences("maintenance-notified", 0);
            SharedPreferences.Editor editor = sent.edit();
            LocalDate today = LocalDate.now();
            JSONArray profiles = VehicleProfiles.getVehicleProfiles(app);
            for (int p = 0; p < profiles.length(); p++) {
                JSONObject profile = profiles.optJSONObject(p);
                if (profile == null) {
                    continue;
                }
                String profileId = profile.optString("id");
                boolean vehicleOn = profile.optBoolean("maintenanceNotifications", true);
                Double odometer = currentOdometer(app, profileId, profile);
                for (MaintenanceItem item : MaintenanceItems.parseItems(profile)) {
                    String key = profileId + ":" + item.id;
                    int notificationId = key.hashCode();
                    MaintenanceAlertConfig config = parseMaintenanceAlert(item.id, profile);
                    MaintenanceDue due = ItemStatusEvaluator.evaluateItem(item, odometer, today, config);
                    boolean wanted = vehicleOn && config.enabled && (due.state == 2 && config.due || due.state == 1 && config.soon);
                    String cycle = item.lastKm + "|" + item.lastDate;
                    JSONObject record = null;
                    try {
                        String raw = sent.getString(key, null);
                        record = raw != null ? new JSONObject(raw) : null;
                    } catch (Exception ignored) {
                    }
                    if (record != null && !cycle.equals(record.optString("cycle"))) {
                        manager.cancel("maintenance", notificationId);
                        editor.remove(key);
                        record = null;
                    }
                    if (!wanted) {
                        manager.cancel("maintenance", notificationId);
                        continue;
                    }
                    if (record != null && record.optInt("stage") == due.state
                            && (config.repeatDays == 0 || now - record.optLong("at") < config.repeatDays * 86400000L)) {
                        continue;
                    }
                    String name = Translator.translate(item.name);
                    String title = (due.state == 2 ? (english ? "Maintenance due: " : "حان موعد الصيانة: ") : (english ? "Maintenance soon: " : "اقترب موعد الصيانة: ")) + name;
                    ArrayList parts = new ArrayList();
                    if (due.kmLeft != null) {
                        double left = due.kmLeft;
                        parts.add(left <= 0 ? (english ? "Overdue by " : "متأخر ") + "\u2066" + formatDecimal(0, -left) + " km\u2069" : (english ? "In " : "بعد ") + "\u2066" + formatDecimal(0, left) + " km\u2069");
                    }
                    if (due.daysLeft != null) {
                        long days = due.daysLeft;
                        parts.add(days <= 0 ? (english ? "Date passed " + (-days) + " days ago" : "تجاوز الموعد منذ " + (-days) + " يوم") : (english ? "Due in " + days + " days" : "الموعد بعد " + days + " يوم"));
                    }
                    String body = profile.optString("name") + " • " + String.join(" • ", parts);
                    Intent open = new Intent(app, MaintenanceAlertSettingsActivity.class).putExtra("profile", profileId);
                    PendingIntent pending = PendingIntent.getActivity(app, notificationId, open, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new Notification.Builder(app, config.sound ? "maintenance-v1" : "maintenance-silent-v1")
                            .setSmallIcon(com.meldarel.obd.R.drawable.ic_notification).setContentTitle(title).setContentText(body)
                            .setStyle(new Notification.BigTextStyle().bigText(body)).setContentIntent(pending).setAutoCancel(true).build();
                    try {
                        manager.notify("maintenance", notificationId, notification);
                        editor.putString(key, new JSONObject().put("stage", due.state).put("cycle", cycle).put("at", now).toString());
                    } catch (Exception ignored) {
                    }
                }
            }
            editor.apply();
        }
    }

    /** The live odometer of a vehicle, else the one saved in its profile. */
    static Double currentOdometer(Context c, String profileId, JSONObject profile) {
        String live = VehicleProfiles.getPrefs(c).getString("odometer-live-" + profileId, null);
        Double km = live != null ? app.core.LocalizedNumberParser.parseLocalizedDouble(live) : null;
        if (km == null && profile != null) {
            km = app.core.LocalizedNumberParser.parseLocalizedDouble(profile.optString("odometer", ""));
        }
        return km;
    }

    // ── Vehicle database ────────────────────────────────────────────────────

    private static SQLiteDatabase vehicleDb;

    /**
     * The diagnostic vehicle database (profiles and their custom PIDs) in the app's databases
     * folder; the first open fills it from the asset vehicle-profiles.json (rows by table, keyed by
     * column); null when it cannot be opened.
     */
    public final synchronized SQLiteDatabase openVehicleDatabase(Context c) {
        if (vehicleDb != null && vehicleDb.isOpen()) {
            return vehicleDb;
        }
        try {
            File file = c.getApplicationContext().getDatabasePath("vehicle-profiles.db");
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS profiles (id INTEGER PRIMARY KEY, brand TEXT NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL DEFAULT '', init TEXT NOT NULL DEFAULT '')");
            db.execSQL("CREATE TABLE IF NOT EXISTS pids (profile_id INTEGER NOT NULL, position INTEGER NOT NULL, name TEXT NOT NULL, short_name TEXT NOT NULL DEFAULT '', header TEXT NOT NULL DEFAULT '', command TEXT NOT NULL, bcm TEXT NOT NULL DEFAULT '', start_byte INTEGER NOT NULL DEFAULT 0, data_length INTEGER NOT NULL DEFAULT 1, multiplier REAL NOT NULL DEFAULT 1, divider REAL NOT NULL DEFAULT 1, value_offset REAL NOT NULL DEFAULT 0, signed INTEGER NOT NULL DEFAULT 0, unit TEXT NOT NULL DEFAULT '', formula TEXT NOT NULL DEFAULT '', min REAL NOT NULL DEFAULT 0, max REAL NOT NULL DEFAULT 0, acm TEXT NOT NULL DEFAULT '', type INTEGER NOT NULL DEFAULT 0, bit INTEGER NOT NULL DEFAULT 0, rx TEXT NOT NULL DEFAULT '', text_values TEXT NOT NULL DEFAULT '{}', source TEXT NOT NULL DEFAULT '')");
            if (android.database.DatabaseUtils.queryNumEntries(db, "profiles") == 0) {
                JSONObject tables;
                try (java.io.InputStream in = c.getAssets().open("vehicle-profiles.json")) {
                    tables = new JSONObject(new String(app.core.FileHasher.readBytesLimited(in, 5000000), StandardCharsets.UTF_8));
                }
                db.beginTransaction();
                try {
                    for (Iterator names = tables.keys(); names.hasNext(); ) {
                        String table = (String) names.next();
                        JSONArray rows = tables.getJSONArray(table);
                        for (int i = 0; i < rows.length(); i++) {
                            android.content.ContentValues values = new android.content.ContentValues();
                            for (Iterator columns = rows.getJSONObject(i).keys(); columns.hasNext(); ) {
                                String column = (String) columns.next();
                                // The column's type turns the text back into a number where it holds one.
                                values.put(column, String.valueOf(rows.getJSONObject(i).get(column)));
                            }
                            db.insertOrThrow(table, null, values);
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
            vehicleDb = db;
            return db;
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens (and so creates) the vehicle database at start-up. */
    public final void prepare(Context c) {
        if (openVehicleDatabase(c) == null) {
            throw new IllegalStateException("Vehicle database unavailable");
        }
    }

    public final int vehicleCount(Context c) {
        SQLiteDatabase db = openVehicleDatabase(c);
        if (db == null) {
            return 0;
        }
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM profiles", null)) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }

    public final List listBrands(Context c) {
        ArrayList brands = new ArrayList();
        SQLiteDatabase db = openVehicleDatabase(c);
        if (db != null) {
            try (Cursor cursor = db.rawQuery("SELECT DISTINCT brand FROM profiles ORDER BY brand COLLATE NOCASE", null)) {
                while (cursor.moveToNext()) {
                    brands.add(cursor.getString(0));
                }
            }
        }
        return brands;
    }

    private static List summaries(SQLiteDatabase db, String where, String[] args, int limit) {
        ArrayList result = new ArrayList();
        if (db == null) {
            return result;
        }
        String sql = "SELECT p.id, p.brand, p.name, p.description, (SELECT COUNT(*) FROM pids WHERE pids.profile_id = p.id) FROM profiles p"
                + (where.length() > 0 ? " WHERE " + where : "") + " ORDER BY p.brand COLLATE NOCASE, p.name COLLATE NOCASE LIMIT " + limit;
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                result.add(new VehicleProfileSummary(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getInt(4)));
            }
        }
        return result;
    }

    public final List listProfilesForBrand(Context c, String brand) {
        return summaries(openVehicleDatabase(c), "p.brand = ?", new String[]{brand}, 1000);
    }

    public final List profilesForMake(Context c, String make) {
        return listProfilesForBrand(c, make);
    }

    /** Profiles whose brand, name or description hold every word of the query. */
    public final List searchProfiles(Context c, String query) {
        ArrayList words = new ArrayList();
        for (String word : query.trim().split("\\s+")) {
            if (word.length() > 0) {
                words.add("%" + word.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%");
            }
        }
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < words.size(); i++) {
            where.append(i == 0 ? "" : " AND ").append("(p.brand || ' ' || p.name || ' ' || p.description) LIKE ? ESCAPE '\\'");
        }
        return summaries(openVehicleDatabase(c), where.toString(), (String[]) words.toArray(new String[0]), 200);
    }

    public final VehicleProfile loadProfile(Context c, int profileId) {
        SQLiteDatabase db = openVehicleDatabase(c);
        if (db == null || profileId <= 0) {
            return null;
        }
        String brand;
        String name;
        String description;
        String init;
        try (Cursor cursor = db.rawQuery("SELECT brand, name, description, init FROM profiles WHERE id = ?", new String[]{String.valueOf(profileId)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            brand = cursor.getString(0);
            name = cursor.getString(1);
            description = cursor.getString(2);
            init = cursor.getString(3);
        }
        ArrayList pids = new ArrayList();
        try (Cursor cursor = db.rawQuery("SELECT position, name, short_name, header, command, bcm, start_byte, data_length, multiplier, divider, value_offset, signed, unit, formula, min, max, acm, type, bit, rx, text_values, source FROM pids WHERE profile_id = ? ORDER BY position", new String[]{String.valueOf(profileId)})) {
            while (cursor.moveToNext()) {
                java.util.LinkedHashMap textValues = new java.util.LinkedHashMap();
                try {
                    JSONObject values = new JSONObject(cursor.getString(20));
                    for (Iterator keys = values.keys(); keys.hasNext(); ) {
                        String k = (String) keys.next();
                        textValues.put(Integer.valueOf(k), values.getString(k));
                    }
                } catch (Exception ignored) {
                }
                pids.add(new CustomPidDefinition(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getInt(6), cursor.getInt(7), cursor.getDouble(8), cursor.getDouble(9), cursor.getDouble(10),
                        cursor.getInt(11) != 0, cursor.getString(12), cursor.getString(13), cursor.getDouble(14), cursor.getDouble(15),
                        cursor.getString(16), cursor.getInt(17), cursor.getInt(18), cursor.getString(19), textValues, cursor.getString(21)));
            }
        }
        return new VehicleProfile(profileId, brand, name, description, init, pids);
    }

    // ── Support client ──────────────────────────────────────────────────────

    /**
     * Calls the support API of the licence server: GET without body, else a JSON POST; a ticket
     * token goes in X-Ticket-Token. A reply that is not 2xx or says success false throws
     * ApiException with its error_code; no connection throws IOException.
     */
    public final JSONObject fetchJson(String path, JSONObject body, String token) throws java.io.IOException, ApiException {
        byte[] reply = request(path, body, token, 2_000_000);
        JSONObject json;
        try {
            json = new JSONObject(new String(reply, StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new ApiException("BAD_RESPONSE", "Unreadable server reply");
        }
        if (json.has("success") && !json.optBoolean("success")) {
            throw new ApiException(json.optString("error_code", "SERVER"), json.optString("message", "Request failed"));
        }
        return json;
    }

    /** Kotlin default arguments: bit 1 of mask sends no body (a GET). */
    public static JSONObject fetchJson(AssistantHelper client, String path, JSONObject body, String token, int mask) throws java.io.IOException, ApiException {
        return client.fetchJson(path, (mask & 2) != 0 ? null : body, token);
    }

    private static byte[] request(String path, JSONObject body, String token, int maxBytes) throws java.io.IOException, ApiException {
        java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL(LicenseApi.baseUrl() + path).openConnection();
        try {
            conn.setInstanceFollowRedirects(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Accept", "application/json");
            if (token != null) {
                conn.setRequestProperty("X-Ticket-Token", token);
            }
            if (body != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (java.io.OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = conn.getResponseCode();
            java.io.InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            byte[] data = in != null ? app.core.FileHasher.readLimited(in, maxBytes) : new byte[0];
            if (code < 200 || code >= 300) {
                String error = "HTTP_" + code;
                String message = "HTTP " + code;
                try {
                    JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
                    error = json.optString("error_code", error);
                    message = json.optString("message", message);
                } catch (Exception ignored) {
                }
                throw new ApiException(error, message);
            }
            return data;
        } finally {
            conn.disconnect();
        }
    }

    /** Sends one message to support (kind "support"), with an optional JPEG attachment. */
    public final void sendSupportMessage(Context c, String subject, String body, String kind, byte[] attachment) throws java.io.IOException, ApiException {
        try {
            JSONObject request = new JSONObject().put("subject", subject).put("body", body).put("kind", kind)
                    .put("device", SubscriptionManager.getHardwareId(c));
            String session = SubscriptionManager.getActiveKey();
            if (session != null) {
                request.put("session", session);
            }
            if (attachment != null) {
                request.put("attachment", Base64.encodeToString(attachment, Base64.NO_WRAP)).put("attachment_type", "image/jpeg");
            }
            fetchJson("/api/support/message", request, null);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences ticketStore(Context c) {
        return c.getSharedPreferences("support-tickets", 0);
    }

    private static JSONArray storedTickets(Context c) {
        try {
            return new JSONArray(ticketStore(c).getString("tickets", "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    /** Keeps a ticket created on this device with its access token. */
    public final void rememberTicket(Context c, String ticketId, String title, String token) {
        synchronized (support) {
            try {
                JSONArray tickets = storedTickets(c);
                JSONArray kept = new JSONArray();
                for (int i = 0; i < tickets.length(); i++) {
                    JSONObject t = tickets.optJSONObject(i);
                    if (t != null && !ticketId.equals(t.optString("id"))) {
                        kept.put(t);
                    }
                }
                kept.put(new JSONObject().put("id", ticketId).put("title", title).put("token", token).put("at", System.currentTimeMillis()));
                if (!ticketStore(c).edit().putString("tickets", kept.toString()).commit()) {
                    throw new IllegalStateException("STORAGE_ERROR");
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The tickets opened from this device as (id, title), newest first. */
    public final java.io.Serializable listTickets(Context c) {
        JSONArray tickets = storedTickets(c);
        ArrayList result = new ArrayList();
        for (int i = tickets.length() - 1; i >= 0; i--) {
            JSONObject t = tickets.optJSONObject(i);
            if (t != null) {
                result.add(new Pair(t.optString("id"), t.optString("title")));
            }
        }
        return result;
    }

    public final String getTicketToken(Context c, String ticketId) {
        JSONArray tickets = storedTickets(c);
        for (int i = 0; i < tickets.length(); i++) {
            JSONObject t = tickets.optJSONObject(i);
            if (t != null && ticketId.equals(t.optString("id"))) {
                return t.optString("token");
            }
        }
        throw new IllegalStateException("Unknown ticket");
    }

    /**
     * Asks for the state of this device's tickets and the broadcasts after cursor: a JSON object
     * with tickets (id, subject, status, reply_at), broadcasts and the audience.
     */
    public final JSONObject syncTickets(Context c, long cursor) throws java.io.IOException, ApiException {
        try {
            JSONArray tickets = storedTickets(c);
            JSONArray owned = new JSONArray();
            for (int i = 0; i < tickets.length(); i++) {
                JSONObject t = tickets.optJSONObject(i);
                if (t != null) {
                    owned.put(new JSONObject().put("id", t.optString("id")).put("token", t.optString("token")));
                }
            }
            JSONObject request = new JSONObject().put("device", SubscriptionManager.getHardwareId(c)).put("cursor", cursor)
                    .put("tickets", owned).put("scope", SupportChatNotifier.scopeHash());
            String session = SubscriptionManager.getActiveKey();
            if (session != null) {
                request.put("session", session);
            }
            return fetchJson("/api/support/sync", request, null);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of a message's attachment (at most 10 MB). */
    public final byte[] downloadAttachment(Context c, String ticketId, JSONObject message) throws java.io.IOException, ApiException {
        JSONObject attachment = message.optJSONObject("attachment");
        String id = attachment != null ? attachment.optString("id") : message.optString("attachment_id");
        if (!id.matches("[A-Za-z0-9_-]{1,64}") || !ticketId.matches("[A-Za-z0-9_-]{1,64}")) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return request("/api/ticket/" + ticketId + "/attachment/" + id, null, getTicketToken(c, ticketId), 10_000_000);
    }

    // ── Assistant replies ───────────────────────────────────────────────────

    private static String ago(long at, long now, boolean english) {
        long minutes = Math.max(0L, now - at) / 60000L;
        if (minutes < 1) {
            return english ? "just now" : "الآن";
        }
        return english ? formatDuration(minutes, true) + " ago" : "منذ " + formatDuration(minutes, false);
    }

    private static String number(double value) {
        double abs = Math.abs(value);
        return formatDecimal(abs < 10 ? 2 : abs < 100 ? 1 : 0, value);
    }

    /**
     * One reading line for a PID: the live value when it is at most 15 s old, else the value
     * saved in the snapshot with its age, else a note that there is none.
     */
    public static String describeReading(Map values, JSONObject saved, Context c, String carName, boolean live, JSONObject profile, boolean english, long now, int pid) {
        SensorSpec spec = SensorTable.find(pid);
        String name = Translator.translate(SensorTable.describe(pid));
        String unit = spec != null && spec.unit != null && spec.unit.length() > 0 ? " " + spec.unit : "";
        Reading reading = live && values != null ? (Reading) values.get(pid) : null;
        if (reading != null && now - reading.timestamp >= 0 && now - reading.timestamp <= 15000L && !Double.isNaN(reading.value)) {
            return name + ": \u2066" + number(reading.value) + unit + "\u2069";
        }
        JSONObject old = saved != null ? saved.optJSONObject(String.valueOf(pid)) : null;
        if (old != null && old.has("v")) {
            return name + ": \u2066" + number(old.optDouble("v")) + unit + "\u2069 • " + (english ? "last read " : "آخر قراءة ") + ago(old.optLong("at"), now, english);
        }
        return name + ": " + (english ? "no reading yet" : "لا توجد قراءة بعد");
    }

    /** The newest reading of each PID over all ECUs. */
    private static Map newestReadings() {
        java.util.LinkedHashMap newest = new java.util.LinkedHashMap();
        for (Object ecuReadings : AppState.readingsByEcu.values()) {
            for (Object o : ((Map) ecuReadings).entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                Reading reading = (Reading) entry.getValue();
                Reading old = (Reading) newest.get(entry.getKey());
                if (old == null || reading.timestamp > old.timestamp) {
                    newest.put(entry.getKey(), reading);
                }
            }
        }
        return newest;
    }

    private static List page(List items, int page, int size) {
        int from = Math.min(items.size(), Math.max(0, page - 1) * size);
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private static List periodTrips(List trips, String period, long now) {
        java.time.ZoneId zone = java.time.ZoneId.systemDefault();
        LocalDate today = Instant.ofEpochMilli(now).atZone(zone).toLocalDate();
        ArrayList result = new ArrayList();
        for (Object o : trips) {
            TripRecord trip = (TripRecord) o;
            LocalDate day = Instant.ofEpochMilli(trip.startedAt).atZone(zone).toLocalDate();
            boolean in;
            switch (period == null ? "last" : period) {
                case "today":
                    in = day.equals(today);
                    break;
                case "yesterday":
                    in = day.equals(today.minusDays(1));
                    break;
                case "week":
                    in = !day.isBefore(today.minusDays(6));
                    break;
                case "month":
                    in = !day.isBefore(today.minusDays(29));
                    break;
                default:
                    in = true;
            }
            if (in) {
                result.add(trip);
            }
        }
        if ("last".equals(period) || period == null) {
            return result.isEmpty() ? result : new ArrayList(result.subList(result.size() - 1, result.size()));
        }
        return result;
    }

    private static String tripLine(TripRecord trip, boolean english) {
        Double average = trip.getAverageSpeed();
        Double cost = trip.getCost();
        String line = formatTimestamp(trip.startedAt) + "\n" + formatDecimal(1, trip.km) + " km • " + formatDuration(trip.runMs / 60000L, english)
                + " • " + formatDecimal(2, trip.litres) + " L";
        if (average != null) {
            line += (english ? " • avg " : " • متوسط ") + formatDecimal(0, average) + " km/h";
        }
        if (trip.maxSpeed != null) {
            line += (english ? " • max " : " • أقصى ") + formatDecimal(0, trip.maxSpeed) + " km/h";
        }
        if (cost != null) {
            line += " • " + formatDecimal(2, cost) + " " + trip.getCurrency();
        }
        return line;
    }

    private static String faultSummary(JSONObject faults, boolean english) {
        JSONObject codes = faults.optJSONObject("codes");
        ArrayList lines = new ArrayList();
        if (codes != null) {
            for (Iterator keys = codes.keys(); keys.hasNext(); ) {
                JSONArray list = codes.optJSONArray((String) keys.next());
                for (int i = 0; list != null && i < list.length(); i++) {
                    String code = list.optString(i);
                    if (code.length() > 0 && !lines.contains(code + " • " + describe(code))) {
                        lines.add(code + " • " + describe(code));
                    }
                }
            }
        } else {
            JSONArray list = faults.optJSONArray("codes");
            for (int i = 0; list != null && i < list.length(); i++) {
                Object value = list.opt(i);
                if (value instanceof JSONArray) {
                    for (int j = 0; j < ((JSONArray) value).length(); j++) {
                        String code = ((JSONArray) value).optString(j);
                        lines.add(code + " • " + describe(code));
                    }
                } else if (value != null) {
                    lines.add(value + " • " + describe(String.valueOf(value)));
                }
            }
        }
        if (lines.isEmpty()) {
            return faults.optBoolean("valid", true) ? (english ? "No stored fault codes" : "لا توجد أكواد أعطال محفوظة")
                    : (english ? "The car gave no valid fault reply" : "لم يصل رد صالح بالأعطال من السيارة");
        }
        return String.join("\n", lines);
    }

    /**
     * Answers one Telegram question from the app's data: live readings of the assistant's car
     * while it is connected, else the saved snapshot, trips, refuels, maintenance and records.
     * Read only; the location comes with the answer when sharing is on.
     */
    public static AssistantAnswer buildReply(TelegramAssistantService service, String question) {
        boolean english = Translator.translationEnabled;
        long now = System.currentTimeMillis();
        SharedPreferences prefs = openAssistantPrefs(service);
        String car = prefs.getString("car", null);
        if (car == null || car.trim().length() == 0) {
            car = VehicleProfiles.getPrefs(service).getString("activeProfile", "");
            if (car == null) {
                car = "";
            }
        }
        JSONObject profile = VehicleProfiles.getVehicleProfile(service, car);
        String carName = profile != null && profile.optString("name").length() > 0 ? profile.optString("name") : "CarMate";
        boolean live = car.equals(AppState.profileId) && AppState.session != null;
        Map values = live ? newestReadings() : new java.util.LinkedHashMap();
        JSONObject snapshot = getSnapshot(service, car);
        JSONObject saved = snapshot.optJSONObject("readings");
        java.util.LinkedHashMap names = new java.util.LinkedHashMap();
        for (Object o : SensorTable.all()) {
            SensorSpec spec = (SensorSpec) o;
            names.put(spec.key, spec.name);
        }
        Integer menu = ObdMenu.indexOfMenu(question);
        if (menu != null) {
            return new AssistantAnswer(ObdMenu.menuPrompt(menu, english));
        }
        List queries = app.core.CommandParser.parseQuery(question, names);
        ArrayList sections = new ArrayList();
        RoutePoint point = null;
        for (Object o : queries) {
            AssistantQuery query = (AssistantQuery) o;
            String text;
            switch (query.kind) {
                case "help":
                    text = english ? "Ask about the car in a private text message, for example: Where is the car? Coolant / Battery voltage / Last trip / Fuel this week / Stored faults / Maintenance. Send «Commands» for the full list."
                            : "اسأل عن السيارة برسالة نصية خاصة، مثل: أين السيارة؟ / حرارة المحرك / جهد البطارية / آخر رحلة / استهلاك الوقود الأسبوع / آخر أعطال محفوظة / مواعيد الصيانة. أرسل «كل الأوامر» للقائمة الكاملة.";
                    break;
                case "readonly":
                    text = english ? "The assistant only reads; it cannot clear codes, start, stop, lock or unlock anything." : "المساعد للقراءة فقط؛ لا يمسح الأعطال ولا يشغّل أو يطفئ أو يقفل أو يفتح أي شيء.";
                    break;
                case "unsupported":
                    text = english ? "This reading is not available over standard OBD for this car." : "هذه القراءة غير متاحة عبر OBD القياسي لهذه السيارة.";
                    break;
                case "sensor":
                    text = describeReading(values, saved, service, carName, live, profile, english, now, query.pid);
                    break;
                case "engine": {
                    Reading rpm = (Reading) values.get(12);
                    String state = app.core.CommandParser.getToggleState(rpm, live, now);
                    text = "on".equals(state) ? (english ? "The engine is running" : "المحرك يعمل")
                            : "off".equals(state) ? (english ? "The engine is off" : "المحرك متوقف")
                            : (english ? "Engine state unknown: the car is not connected now" : "حالة المحرك غير معروفة: السيارة غير متصلة الآن");
                    text += "\n" + describeReading(values, saved, service, carName, live, profile, english, now, 12);
                    break;
                }
                case "connection":
                    text = live ? (english ? "Connected • " : "متصل • ") + Translator.translate(AppState.statusLine)
                            : (english ? "Not connected" : "غير متصل") + (snapshot.has("seenAt") ? (english ? " • last connected " : " • آخر اتصال ") + ago(snapshot.optLong("seenAt"), now, english) : "");
                    break;
                case "ecus": {
                    ArrayList ecus = new ArrayList();
                    if (live && AppState.byEcu instanceof Map) {
                        for (Object ecu : ((Map) AppState.byEcu).keySet()) {
                            ecus.add(String.valueOf(ecu));
                        }
                    }
                    text = ecus.isEmpty() ? (english ? "No ECU list: the car is not connected now" : "لا توجد قائمة وحدات: السيارة غير متصلة الآن")
                            : (english ? "Answering ECUs: " : "وحدات التحكم التي ترد: ") + String.join(", ", ecus);
                    break;
                }
                case "location": {
                    Location location = prefs.getBoolean("locations", true) ? getBestLastLocation(service) : null;
                    if (location == null) {
                        text = prefs.getBoolean("locations", true) ? (english ? "No location fix on the phone in the car yet" : "لا يوجد تحديد موقع من الهاتف الموجود في السيارة بعد")
                                : (english ? "Location sharing is off in the assistant settings" : "مشاركة الموقع متوقفة في إعدادات المساعد");
                    } else {
                        point = new RoutePoint(location.getLatitude(), location.getLongitude(), location.getTime(), location.hasAccuracy() ? location.getAccuracy() : 999.0f, null, location.getProvider());
                        text = (english ? "Location of the phone in the car • " : "موقع الهاتف في السيارة • ") + ago(location.getTime(), now, english)
                                + "\nhttps://www.openstreetmap.org/?mlat=" + location.getLatitude() + "&mlon=" + location.getLongitude() + "#map=16/" + location.getLatitude() + "/" + location.getLongitude();
                    }
                    break;
                }
                case "gpsStatus": {
                    Location location = getBestLastLocation(service);
                    text = !hasLocationPermission(service) ? (english ? "GPS: location permission is not granted" : "GPS: إذن الموقع غير ممنوح")
                            : getEnabledProviders(service).isEmpty() ? (english ? "GPS: location is turned off on the phone" : "GPS: الموقع متوقف في الهاتف")
                            : location == null ? (english ? "GPS: on, no fix yet" : "GPS: يعمل ولا يوجد تحديد بعد")
                            : (english ? "GPS: last fix " : "GPS: آخر تحديد ") + ago(location.getTime(), now, english) + " • ±" + (int) location.getAccuracy() + " m";
                    break;
                }
                case "odometer": {
                    Double km = currentOdometer(service, car, profile);
                    text = km == null ? (english ? "No odometer reading saved" : "لا توجد قراءة عداد محفوظة") : (english ? "Odometer: " : "العداد: ") + "\u2066" + formatDecimal(0, km) + " km\u2069";
                    break;
                }
                case "profile":
                    text = profile == null ? (english ? "No vehicle is chosen" : "لم يتم اختيار سيارة")
                            : carName + "\n" + profile.optString("make") + " " + profile.optString("model") + " " + profile.optString("year")
                            + (profile.optString("vin").length() > 0 ? "\nVIN " + profile.optString("vin") : "");
                    break;
                case "faults": {
                    JSONObject faults = snapshot.optJSONObject("faults");
                    text = faults == null ? (english ? "No fault scan saved yet" : "لا يوجد فحص أعطال محفوظ بعد")
                            : (english ? "Stored faults • " : "الأعطال المحفوظة • ") + ago(faults.optLong("at"), now, english) + "\n" + faultSummary(faults, english);
                    break;
                }
                case "faultHistory": {
                    JSONArray history;
                    try {
                        history = new JSONArray(VehicleProfiles.getPrefs(service).getString("faultHistory:" + car, "[]"));
                    } catch (Exception e) {
                        history = new JSONArray();
                    }
                    ArrayList lines = new ArrayList();
                    for (int i = history.length() - 1; i >= 0 && lines.size() < 5; i--) {
                        JSONObject entry = history.optJSONObject(i);
                        if (entry != null) {
                            lines.add(formatTimestamp(entry.optLong("at")) + " • " + ("clear".equals(entry.optString("kind"))
                                    ? (english ? "codes cleared" : "مسح الأعطال") : faultSummary(entry, english).replace("\n", ", ")));
                        }
                    }
                    text = lines.isEmpty() ? (english ? "No fault history for this car" : "لا يوجد سجل أعطال لهذه السيارة") : String.join("\n", lines);
                    break;
                }
                case "faultWatch":
                    text = VehicleProfiles.getPrefs(service).getBoolean("faultWatch", false) ? (english ? "Periodic fault check is on" : "الفحص الدوري للأعطال مفعّل")
                            : (english ? "Periodic fault check is off" : "الفحص الدوري للأعطال متوقف");
                    break;
                case "readiness":
                    text = describeReading(values, saved, service, carName, live, profile, english, now, 1);
                    break;
                case "summary":
                case "health": {
                    ArrayList lines = new ArrayList();
                    lines.add(carName + " • " + (live ? (english ? "connected" : "متصلة") : (english ? "not connected" : "غير متصلة")));
                    for (int pid : new int[]{12, 5, 66, 13, 47}) {
                        lines.add(describeReading(values, saved, service, carName, live, profile, english, now, pid));
                    }
                    JSONObject faults = snapshot.optJSONObject("faults");
                    if (faults != null) {
                        lines.add(faultSummary(faults, english));
                    }
                    text = String.join("\n", lines);
                    break;
                }
                case "sensors":
                case "capabilities":
                case "readingsPage":
                case "customSensors": {
                    ArrayList pids = new ArrayList();
                    if (query.kind.equals("customSensors")) {
                        for (Object spec : ProfileRepository.enabledReadings()) {
                            pids.add(((SensorSpec) spec).pid);
                        }
                    } else if (query.kind.equals("capabilities") && live && AppState.byEcu instanceof Map) {
                        java.util.TreeSet supported = new java.util.TreeSet();
                        for (Object set : ((Map) AppState.byEcu).values()) {
                            supported.addAll((java.util.Collection) set);
                        }
                        pids.addAll(supported);
                    } else {
                        java.util.TreeSet known = new java.util.TreeSet(values.keySet());
                        if (saved != null) {
                            for (Iterator keys = saved.keys(); keys.hasNext(); ) {
                                try {
                                    known.add(Integer.valueOf((String) keys.next()));
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                        pids.addAll(known);
                    }
                    int pageNo = Math.max(1, query.pid);
                    ReportSection section = new ReportSection(query.kind, pageNo);
                    ArrayList lines = new ArrayList();
                    for (Object pid : page(pids, pageNo, 20)) {
                        lines.add(new PidLabelFunction(section, values, saved, service, carName, live, profile, english, now).b(pid));
                    }
                    int pages = Math.max(1, (pids.size() + 19) / 20);
                    text = lines.isEmpty() ? (english ? "Nothing to list on this page" : "لا شيء في هذه الصفحة")
                            : String.join("\n", lines) + "\n" + (english ? "Page " + Math.min(pageNo, pages) + " of " + pages : "صفحة " + Math.min(pageNo, pages) + " من " + pages);
                    break;
                }
                case "trips":
                case "tripStats":
                case "fuel": {
                    List trips = periodTrips(TripRecorder.loadTrips(service, car), query.period != null ? query.period : query.kind.equals("fuel") ? "today" : "last", now);
                    if (trips.isEmpty()) {
                        text = english ? "No recorded trips in this period" : "لا توجد رحلات مسجلة في هذه الفترة";
                        break;
                    }
                    double km = 0;
                    double litres = 0;
                    double cost = 0;
                    double top = 0;
                    String currency = "";
                    for (Object t : trips) {
                        TripRecord trip = (TripRecord) t;
                        km += trip.km;
                        litres += trip.litres;
                        Double tripCost = trip.getCost();
                        if (tripCost != null) {
                            cost += tripCost;
                            currency = trip.getCurrency();
                        }
                        if (trip.maxSpeed != null) {
                            top = Math.max(top, trip.maxSpeed);
                        }
                    }
                    if (query.kind.equals("trips") && trips.size() == 1) {
                        text = (english ? "Trip\n" : "رحلة\n") + tripLine((TripRecord) trips.get(0), english);
                    } else {
                        text = (english ? trips.size() + " trips • " : trips.size() + " رحلة • ") + formatDecimal(1, km) + " km • " + formatDecimal(2, litres) + " L"
                                + (km > 0 ? " • " + formatDecimal(1, litres * 100 / km) + " L/100 km" : "")
                                + (cost > 0 ? " • " + formatDecimal(2, cost) + " " + currency : "")
                                + (top > 0 ? (english ? " • top " : " • أقصى ") + formatDecimal(0, top) + " km/h" : "");
                    }
                    break;
                }
                case "currentTrip": {
                    TripRecord trip = TripRecorder.findActiveTrip(car);
                    text = trip == null ? (english ? "No trip is running now" : "لا توجد رحلة جارية الآن") : (english ? "Current trip\n" : "الرحلة الحالية\n") + tripLine(trip, english);
                    break;
                }
                case "range": {
                    Double balance = TripRecorder.estimateFuelBalance(service, car);
                    List trips = TripRecorder.loadTrips(service, car);
                    double km = 0;
                    double litres = 0;
                    for (Object t : trips) {
                        km += ((TripRecord) t).km;
                        litres += ((TripRecord) t).litres;
                    }
                    text = balance == null ? (english ? "No fuel balance saved; record a refuel with a full tank first" : "لا يوجد رصيد وقود محفوظ؛ سجّل تفويلة بخزان ممتلئ أولًا")
                            : (english ? "Fuel left about " : "الوقود المتبقي حوالي ") + formatDecimal(1, balance) + " L"
                            + (litres > 0 && km > 0 ? (english ? " • range about " : " • تكفي حوالي ") + formatDecimal(0, balance * km / litres) + " km" : "");
                    break;
                }
                case "refuel":
                case "refuels": {
                    List entries = profile != null ? app.core.FuelEntryJson.parseFuelEntries(profile) : new ArrayList();
                    if (entries.isEmpty()) {
                        text = english ? "No refuels recorded" : "لا توجد تفويلات مسجلة";
                        break;
                    }
                    ArrayList lines = new ArrayList();
                    RefuelSummaryFormatter formatter = new RefuelSummaryFormatter(entries, query, prefs.getBoolean("locations", true), english);
                    int count = query.kind.equals("refuel") ? 1 : 3;
                    for (int i = entries.size() - 1; i >= 0 && lines.size() < count; i--) {
                        lines.add(formatter.b(entries.get(i)));
                    }
                    text = String.join("\n\n", lines);
                    break;
                }
                case "maintenance": {
                    ArrayList lines = new ArrayList();
                    Double km = currentOdometer(service, car, profile);
                    for (MaintenanceItem item : MaintenanceItems.parseItems(profile != null ? profile : new JSONObject())) {
                        MaintenanceDue due = ItemStatusEvaluator.evaluateItem(item, km, LocalDate.now(), parseMaintenanceAlert(item.id, profile));
                        String state = due.state == 2 ? (english ? "due" : "مستحقة") : due.state == 1 ? (english ? "soon" : "قريبًا") : due.state == 0 ? (english ? "ok" : "سليمة") : (english ? "not set" : "غير محددة");
                        String next = (due.kmLeft != null ? " • " + formatDecimal(0, due.kmLeft) + " km" : "") + (due.nextDate != null ? " • " + due.nextDate : "");
                        lines.add(Translator.translate(item.name) + ": " + state + next);
                    }
                    text = lines.isEmpty() ? (english ? "No maintenance items" : "لا توجد عناصر صيانة") : String.join("\n", lines);
                    break;
                }
                case "renewals": {
                    SegmentLabelFormatter formatter = new SegmentLabelFormatter(service, english, 1);
                    text = formatter.b(new Pair("personal", english ? "Driving licence" : "الرخصة الشخصية")) + "\n"
                            + formatter.b(new Pair(car, (english ? "Vehicle licence: " : "رخصة السيارة: ") + carName));
                    break;
                }
                case "performance": {
                    JSONArray results = profile != null ? profile.optJSONArray("performanceResults") : null;
                    ArrayList lines = new ArrayList();
                    SegmentLabelFormatter formatter = new SegmentLabelFormatter(results, english, 0);
                    for (int i = results != null ? results.length() - 1 : -1; i >= 0 && lines.size() < 5; i--) {
                        lines.add(formatter.b(i));
                    }
                    text = lines.isEmpty() ? (english ? "No acceleration results saved" : "لا توجد نتائج تسارع محفوظة") : String.join("\n\n", lines);
                    break;
                }
                case "alerts": {
                    JSONObject limits = profile != null ? profile.optJSONObject("healthLimits") : null;
                    ArrayList lines = new ArrayList();
                    if (limits != null) {
                        for (Iterator keys = limits.keys(); keys.hasNext(); ) {
                            String key = (String) keys.next();
                            lines.add(Translator.translate(key) + ": " + limits.opt(key));
                        }
                    }
                    text = lines.isEmpty() ? (english ? "Alert limits are the app's defaults" : "حدود التنبيهات هي الافتراضية في التطبيق") : String.join("\n", lines);
                    break;
                }
                case "calibration": {
                    long at = profile != null ? profile.optLong("healthCalibratedAt") : 0L;
                    text = at <= 0 ? (english ? "Health check is not calibrated for this car" : "فحص الحالة غير معاير لهذه السيارة")
                            : (english ? "Health check calibrated " : "تمت معايرة فحص الحالة ") + formatTimestamp(at);
                    break;
                }
                case "autoProfile": {
                    JSONObject auto = profile != null ? profile.optJSONObject("autoProfile") : null;
                    text = auto == null ? (english ? "The automatic profile has not run for this car" : "لم يعمل الملف التلقائي لهذه السيارة بعد")
                            : (english ? "Automatic profile: " + auto.optInt("sensors") + " sensors found" : "الملف التلقائي: " + auto.optInt("sensors") + " حساس");
                    break;
                }
                case "radar":
                    text = com.meldarel.obd.RadarService.running ? (english ? "Radar monitor on • " : "مراقب الرادار يعمل • ") + com.meldarel.obd.RadarService.statusText
                            : (english ? "Radar monitor is off" : "مراقب الرادار متوقف");
                    break;
                case "routeStatus":
                    text = VehicleProfiles.getPrefs(service).getBoolean("recordRoute", true) ? (english ? "Route recording is on" : "تسجيل المسار مفعّل")
                            : (english ? "Route recording is off" : "تسجيل المسار متوقف");
                    break;
                case "version":
                    text = "CarMate 0.84.1";
                    break;
                default:
                    text = english ? "I did not understand. Send «Commands» to see what you can ask." : "لم أفهم السؤال. أرسل «كل الأوامر» لمعرفة ما يمكنك السؤال عنه.";
                    break;
            }
            sections.add(text);
        }
        return new AssistantAnswer(String.join("\n\n", sections), point);
    }

    /** The Telegram report of a finished trip. */
    public static String buildTripSummary(TripRecord trip, String carName, Double odometer, boolean english, String locationText) {
        StringBuilder sb = new StringBuilder();
        sb.append(english ? "🚗 Trip finished • " : "🚗 انتهت رحلة • ").append(carName).append('\n');
        sb.append(tripLine(trip, english));
        sb.append('\n').append(english ? "Ended " : "انتهت ").append(formatTimestamp(trip.endedAt));
        if (odometer != null) {
            sb.append('\n').append(english ? "Odometer: " : "العداد: ").append(formatDecimal(0, odometer)).append(" km");
        }
        if (locationText != null && locationText.length() > 0) {
            sb.append('\n').append(locationText);
        }
        return sb.toString();
    }
}

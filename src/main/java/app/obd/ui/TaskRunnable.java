/*
 * Bundles many unrelated short jobs into one Runnable: the kind field picks a branch in run(), and
 * the owner, param and extra slots hold whatever objects that branch casts them to. Several
 * branches do blocking work such as network requests, file copies or hashing, then hand the
 * outcome back through runOnUiThread, a Handler post or a callback. For kind 11 the same class is
 * also the follow-up task that kind 12 posts to the main thread. Branches that report failure
 * either wrap the caught throwable in i1.b_2 or reduce it to a boolean, and anything that escapes
 * run() is rethrown unchanged through sneakyThrow. Each kind must receive objects of exactly the
 * types its branch casts to, in the slot order of the constructor used.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.storage.StorageManager;
import android.system.Os;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.collections.ListUtils;
import app.core.FileHasher;
import app.core.FontProvider;
import app.core.ResultHandler;
import app.core.VersionUtils;
import app.emoji.EmojiConfig;
import app.format.TextJoiner;
import app.functions.Job;
import app.model.Results;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import text.StringUtils;
import app.update.BackgroundTask;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;
import com.meldarel.obd.SupportChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.maplibre.android.offline.OfflineManager;
import org.maplibre.android.offline.OfflineManager$createOfflineRegion$1;
import org.maplibre.android.offline.OfflineManager$getOfflineRegion$1;
import org.maplibre.android.offline.OfflineManager$listOfflineRegions$1;
import org.maplibre.android.offline.OfflineManager$mergeOfflineDatabaseFiles$1;
import org.maplibre.android.offline.OfflineRegion;

/**
 * Holds only the four final fields set by a constructor. Each branch reads them and changes only
 * the objects they point to, or posts new tasks.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 28 each have their own case, and any other value
     * falls to the default merge-error branch.
     */
    public final int kind;
    /**
     * Untyped slot whose meaning depends on kind. It is often the activity or OfflineManager, but
     * other kinds store a button, a pair, a flag reference, a holder, a view group or a message
     * string here.
     */
    public final Object owner;
    /**
     * Second untyped slot. Most branches use it for a callback, a list, a byte array or a result
     * object, and its cast type differs per kind.
     */
    public final Object extra;
    /**
     * Third untyped slot. It usually carries the key input of the job, such as a URI, query,
     * ticket id, error message or file name.
     */
    public final Object param;

    /**
     * Slot order here is kind, owner, extra, param, which differs from the last constructor. Case
     * 12 uses this one to post kind 11 with the callback in extra and the file name in param.
     */
    public TaskRunnable(int kind, Object owner, Object extra, String param) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.param = param;
    }

    /**
     * Fixes kind 1 and stores the activity in extra and the message in owner, which is the layout
     * case 1 reads back.
     */
    public TaskRunnable(LicenseActivity activity, String serial, String message) {
        kind = 1;
        extra = activity;
        param = serial;
        owner = message;
    }

    /**
     * Fixes kind 4 with the activity in owner, the query in param and the rows in extra, matching
     * what case 4 passes to filterRowsByQuery.
     */
    public TaskRunnable(MainActivity activity, String query, ArrayList rows) {
        kind = 4;
        param = query;
        owner = activity;
        extra = rows;
    }

    /**
     * Generic form with kind last and param before extra. Mixing this order up with the first
     * constructor swaps the two slots, and the target branch then fails its casts.
     */
    public TaskRunnable(Object owner, Object param, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.param = param;
        this.extra = extra;
    }

    /**
     * Looks up the emoji font configuration for config.context and, when one is found, stores the
     * executor into its inner object while holding that object's lock, then registers a k_2 built
     * from the handler and executor. A missing configuration becomes a RuntimeException. That or
     * any other throwable is reported once through handler.onError and followed by
     * executor.shutdown(), so a failed start does not leave the executor running.
     */
    private final void initEmojiCompat() {
        EmojiConfig config = (EmojiConfig) this.owner;
        ResultHandler handler = (ResultHandler) this.param;
        ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;
        try {
            androidx.emoji2.text.o_2 fontRequestEmojiCompatConfig = FontProvider.find(config.context);
            if (fontRequestEmojiCompatConfig == null) {
                throw new RuntimeException("EmojiCompat font provider not available on this device.");
            }
            androidx.emoji2.text.n_2 em = fontRequestEmojiCompatConfig.a;
            synchronized (em.d) {
                em.f = executor;
            }
            fontRequestEmojiCompatConfig.a.a(new androidx.emoji2.text.k_2(handler, executor));
        } catch (Throwable t) {
            handler.onError(t);
            executor.shutdown();
        }
    }

    /**
     * Forwards a created region to the create-region helper. The success variants keep the
     * callback in param and the payload in extra, while the error variants swap these and put the
     * message in param.
     */
    private final void createRegion() {
        OfflineRegion build = (OfflineRegion) this.extra;
        OfflineManager.CreateOfflineRegionCallback callback = (OfflineManager.CreateOfflineRegionCallback) this.param;
        OfflineManager manager = (OfflineManager) this.owner;
        OfflineManager$createOfflineRegion$1.b(manager, callback, build);
    }

    /**
     * Success counterpart of getRegionError(): the region is in extra and the callback in param.
     */
    private final void getRegion() {
        OfflineRegion finalRegion = (OfflineRegion) this.extra;
        OfflineManager.GetOfflineRegionCallback callback = (OfflineManager.GetOfflineRegionCallback) this.param;
        OfflineManager manager = (OfflineManager) this.owner;
        OfflineManager$getOfflineRegion$1.a(manager, callback, finalRegion);
    }

    /**
     * Error path for a region lookup, with the message in param and the callback in extra.
     */
    private final void getRegionError() {
        String error = (String) this.param;
        OfflineManager.GetOfflineRegionCallback callback = (OfflineManager.GetOfflineRegionCallback) this.extra;
        OfflineManager manager = (OfflineManager) this.owner;
        OfflineManager$getOfflineRegion$1.c(manager, callback, error);
    }

    /**
     * Passes the region array from extra to the list helper together with the callback in param.
     */
    private final void listRegions() {
        OfflineRegion[] regions = (OfflineRegion[]) this.extra;
        OfflineManager.ListOfflineRegionsCallback callback = (OfflineManager.ListOfflineRegionsCallback) this.param;
        OfflineManager manager = (OfflineManager) this.owner;
        OfflineManager$listOfflineRegions$1.a(manager, callback, regions);
    }

    /**
     * Error path for listing regions, using the same swapped slot layout as getRegionError().
     */
    private final void listRegionsError() {
        String error = (String) this.param;
        OfflineManager.ListOfflineRegionsCallback callback = (OfflineManager.ListOfflineRegionsCallback) this.extra;
        OfflineManager manager = (OfflineManager) this.owner;
        OfflineManager$listOfflineRegions$1.b(manager, callback, error);
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            switch (kind) {
                case 0: {
                    // The button gets the label from param and a rounded background in the first
                    // palette color, built by the LicenseActivity held in extra.
                    Button button = (Button) this.owner;
                    button.setText((String) this.param);
                    int color = ThemeManager.getPalette()[0];
                    button.setBackground(((LicenseActivity) this.extra).roundedBackground(color));
                    return;
                }
                case 1: {
                    LicenseActivity owner = (LicenseActivity) this.extra;
                    String serial = (String) this.param;
                    String message = (String) this.owner;
                    boolean success = false;
                    // success becomes true only after sendSupportMessage returns. Any Exception
                    // while building or sending the message leaves it false, and the outcome is
                    // delivered on the activity's UI thread either way.
                    try {
                        // takeLast keeps the final five characters of the trimmed serial, so "
                        // AB-1234567 " gives "34567". A serial shorter than five characters is
                        // kept whole.
                        String body = SubscriptionManager.localize("آخر خمسة رموز من السريال", "Serial ending")
                                + " " + StringsKt.takeLast(StringUtils.trim(serial).toString(), 5)
                                + "\n" + SubscriptionManager.getHardwareId(owner)
                                + "\n" + message;
                        AssistantHelper.support.sendSupportMessage(owner, "طلب مراجعة نقل اشتراك Velora", body, "support", null);
                        success = true;
                    } catch (Exception e) {
                    }
                    owner.runOnUiThread(new ActivityResultTask(0, owner, success));
                    return;
                }
                case 2: {
                    Pair acc = (Pair) this.owner;
                    String code = (String) this.param;
                    JSONObject response;
                    // Sends a redeem request with the pair's first and second strings, the device
                    // id and the code. Any Exception yields a null response, and the callback
                    // receives it through BackgroundTask kind 6 on the main handler.
                    try {
                        String deviceId = SubscriptionManager.getDeviceId(SubscriptionManager.app);
                        JSONObject payload = new JSONObject().put("serial", code);
                        response = LicenseApi.requestAccount("redeem", (String) acc.getFirst(), (String) acc.getSecond(), deviceId, payload);
                    } catch (Exception e2) {
                        response = null;
                    }
                    SubscriptionManager.mainHandler.post(new BackgroundTask(response, 6, (LicenseStatusCallback) this.extra));
                    return;
                }
                case 3: {
                    MainActivity this$0 = (MainActivity) this.extra;
                    View dial = (IconView) this.param;
                    ((Ref.BooleanRef) this.owner).element = true;
                    // The shared flag is set first, so code holding the same BooleanRef can see
                    // that this branch ran. The dial is then reset to its resting scale and
                    // unpressed state, and the close confirmation opens.
                    dial.animate().cancel();
                    dial.setScaleX(1.0f);
                    dial.setScaleY(1.0f);
                    dial.setPressed(false);
                    dial.performHapticFeedback(0);
                    this$0.confirmClose();
                    return;
                }
                case 4: {
                    MainActivity this$02 = (MainActivity) this.owner;
                    MainActivity.filterRowsByQuery(this$02, (String) this.param, (ArrayList) this.extra);
                    return;
                }
                case 5: {
                    // Scrolls the target into view, then dims it briefly.
                    View target = (View) this.owner;
                    // Walks up from the target, adding each view's getTop until it reaches the
                    // scroll view, so i3 ends as the target's offset inside the scroll view's
                    // content. The scroll view's own top is not added. If the scroll view is never
                    // reached, the loop ends on a null parent and nothing scrolls or fades.
                    View view = target;
                    int i3 = 0;
                    do {
                        ScrollView scrollView = (ScrollView) this.param;
                        if (view == scrollView) {
                            // Stops 96 dp above the target and clamps at zero. A target at 1250
                            // px, with 96 dp equal to 192 px, scrolls to 1058; a target at 100 px
                            // scrolls to 0.
                            int i4 = i3 - ((MainActivity) this.extra).dpToPx(96);
                            scrollView.smoothScrollTo(0, i4 < 0 ? 0 : i4);
                            // Fades to 35% opacity over 200 ms, and FadeRunnable kind 3 runs as
                            // the end action.
                            target.animate().alpha(0.35f).setDuration(200L).withEndAction(new FadeRunnable(target, 3));
                            return;
                        }
                        i3 += view.getTop();
                        ViewParent parent = view.getParent();
                        view = !(parent instanceof View) ? null : (View) parent;
                    } while (view != null);
                    return;
                }
                case 6: {
                    MainActivity $this$stopBleScan = (MainActivity) this.owner;
                    // Acts only if the scan this task was created for is still the active one. A
                    // delayed stop from an earlier scan therefore neither ends a newer scan nor
                    // retitles its dialog. The title reports no devices when the collected list is
                    // empty.
                    if ($this$stopBleScan.activeBleScan == (BleScanCallback) this.param) {
                        $this$stopBleScan.stopBleScan();
                        AlertDialog alertDialog = $this$stopBleScan.activeDialog;
                        if (alertDialog != null) {
                            alertDialog.setTitle(Translator.translate(((ArrayList) this.extra).isEmpty() ? "لم تظهر أجهزة • راجع البلوتوث والموقع" : "اختر فيشة BLE"));
                        }
                    }
                    return;
                }
                case 7: {
                    AlertDialog alertDialog2 = (AlertDialog) this.owner;
                    MainActivity activity = (MainActivity) this.param;
                    File imageFile = (File) this.extra;
                    // The loading dialog is dismissed before the finishing check, so it closes
                    // even when the activity is going away and no result is shown.
                    alertDialog2.dismiss();
                    if (!activity.isFinishing()) {
                        // A null file means no preview image was produced, so only a message is
                        // shown.
                        if (imageFile == null) {
                            activity.showMessageDialog(Translator.translationEnabled ? "Map preview unavailable" : "تعذر تجهيز المعاينة");
                        } else {
                            ImageView img = new ImageView(activity);
                            img.setImageBitmap(BitmapFactory.decodeFile(imageFile.getPath()));
                            img.setAdjustViewBounds(true);
                            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            new AlertDialog.Builder(activity).setTitle(Translator.translationEnabled ? "Report map preview" : "معاينة صورة التقرير").setView(img).setPositiveButton(Translator.translate("إغلاق"), null).show();
                        }
                    }
                    return;
                }
                case 8: {
                    MainActivity activity = (MainActivity) this.owner;
                    // Loads the brand list in this task; only the UI update goes through
                    // runOnUiThread, via UiTask kind 5 with the loading dialog and callback.
                    List brands = AssistantHelper.vehicles.listBrands(activity);
                    AlertDialog loadingProfiles = (AlertDialog) this.param;
                    VehicleSelectionCallback callback = (VehicleSelectionCallback) this.extra;
                    activity.runOnUiThread(new UiTask(loadingProfiles, brands, activity, callback, 5));
                    return;
                }
                case 9: {
                    MainActivity this$03 = (MainActivity) this.owner;
                    // Skips applying the location once the activity is finishing.
                    if (!this$03.isFinishing()) {
                        MainActivity.applyLocation(this$03, (String) this.param, (Location) this.extra);
                    }
                    return;
                }
                case 10: {
                    MainActivity activity = (MainActivity) this.owner;
                    String brand = (String) this.param;
                    // Same pattern as kind 8 for a single brand's profiles, ending in UiTask kind
                    // 7.
                    List profiles = AssistantHelper.vehicles.listProfilesForBrand(activity, brand);
                    VehicleSelectionCallback callback = (VehicleSelectionCallback) this.extra;
                    activity.runOnUiThread(new UiTask(activity, brand, profiles, callback, 7));
                    return;
                }
                case 11: {
                    // The callback receives the stored file name prefixed with "local:", for
                    // example "local:<uuid>.audio". Nothing is delivered once the activity is
                    // destroyed.
                    if (!((MainActivity) this.owner).isDestroyed()) {
                        ValueConsumer callback2 = (ValueConsumer) this.extra;
                        callback2.b("local:" + (String) this.param);
                    }
                    return;
                }
                case 12: {
                    MainActivity this$04 = (MainActivity) this.owner;
                    Uri uri = (Uri) this.param;
                    ValueConsumer callback = (ValueConsumer) this.extra;
                    // Declared outside the try so the cleanup after the catch can delete a partly
                    // written or rejected copy.
                    File customAlertFile = null;
                    try {
                        // The result of mkdirs is not checked here. If the folder is missing, the
                        // FileOutputStream below throws and the import takes the failure path.
                        File alertSoundDir = new File(this$04.getFilesDir(), "alert-sounds");
                        alertSoundDir.mkdirs();
                        // A random UUID name means repeated imports of the same sound never
                        // overwrite each other.
                        customAlertFile = new File(alertSoundDir, UUID.randomUUID() + ".audio");
                        InputStream inputStream = this$04.getContentResolver().openInputStream(uri);
                        try {
                            if (inputStream == null) {
                                throw new IllegalArgumentException("Required value was null.");
                            }
                            FileOutputStream outputStream = new FileOutputStream(customAlertFile);
                            try {
                                // Copies at most 20 MiB and rejects empty input.
                                byte[] buffer = new byte[32768];
                                int total = 0;
                                while (true) {
                                    // The running total is checked before each write, so a chunk
                                    // that would pass 20971520 bytes is never written and the
                                    // whole import fails. A stream that ends with nothing read
                                    // fails the check after the loop.
                                    int read = inputStream.read(buffer);
                                    if (read < 0) {
                                        break;
                                    }
                                    total += read;
                                    if (total > 20971520) {
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                    outputStream.write(buffer, 0, read);
                                }
                                if (total <= 0) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                            } catch (Throwable t) {
                                // closeFinally closes the stream whether the copy succeeds or
                                // throws, and the original throwable is the one rethrown.
                                CloseableKt.closeFinally(outputStream, t);
                                throw t;
                            }
                            CloseableKt.closeFinally(outputStream, null);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(inputStream, t);
                            throw t;
                        }
                        CloseableKt.closeFinally(inputStream, null);
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            // Accepts only audio with a positive duration and no video track.
                            retriever.setDataSource(customAlertFile.getAbsolutePath());
                            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            Long parsed;
                            long durationMs;
                            // A missing or non-numeric duration is treated as 0 ms and rejected in
                            // the same way as a zero length.
                            if (duration != null && (parsed = StringsKt.toLongOrNull(duration)) != null) {
                                durationMs = parsed;
                            } else {
                                durationMs = 0L;
                            }
                            if (durationMs <= 0L) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            if (Objects.equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO), "yes")) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                        } catch (Throwable t) {
                            // The retriever is released on both the rejecting and the accepting
                            // path.
                            retriever.release();
                            throw t;
                        }
                        retriever.release();
                        // On success the main thread receives a kind 11 task that carries only the
                        // file name, not the full path.
                        this$04.mainHandler.post(new TaskRunnable(11, this$04, callback, customAlertFile.getName()));
                        return;
                    } catch (Exception e3) {
                    }
                    // Any rejection or I/O failure deletes the copy and posts MainStartupTask kind
                    // 6 instead of calling the callback.
                    if (customAlertFile != null) {
                        customAlertFile.delete();
                    }
                    this$04.mainHandler.post(new MainStartupTask(6, this$04));
                    return;
                }
                case 13: {
                    Activity activity2 = (Activity) this.owner;
                    String updateSha256 = (String) this.param;
                    Ref.LongRef availableStorageRef = (Ref.LongRef) this.extra;
                    Object result;
                    try {
                        // Refuses to run the check while a download is still writing the update
                        // file.
                        if (UpdateManager.downloading) {
                            throw new IllegalStateException("Download in progress");
                        }
                        String expectedHash = "";
                        String stored = SubscriptionManager.getPrefs(activity2).getString("downloadedHash", "");
                        if (stored != null) {
                            expectedHash = stored;
                        }
                        // The stored hash must be exactly 64 hex characters of either case. An
                        // empty or missing value fails here with "HASH" before any file is
                        // touched.
                        Pattern compile = Pattern.compile("[a-fA-F0-9]{64}");
                        if (!compile.matcher(expectedHash).matches()) {
                            throw new IllegalArgumentException("HASH");
                        }
                        File file = new File(UpdateManager.getUpdateDir(activity2), "install-check.part");
                        try {
                            // The checks and the rename all work on a private copy, written with
                            // overwrite on. They therefore apply to the same bytes even if the
                            // downloaded file changes afterwards.
                            FilesKt.copyTo(UpdateManager.getUpdateFile(activity2), file, true, 8192);
                            String actualHash = FileHasher.sha256Hex(file);
                            if (!VersionUtils.sameDigest(expectedHash, actualHash)) {
                                throw new IllegalArgumentException("HASH");
                            }
                            // APK verification runs only after the digest matches, and it uses the
                            // separate updateSha256 passed in.
                            UpdateManager.verifyApk(activity2, file, updateSha256);
                            // The verified copy is renamed within the same folder to
                            // install-<hash>.apk. After this the .part path no longer exists, and
                            // the later delete calls find nothing to remove.
                            Os.rename(file.getAbsolutePath(), new File(UpdateManager.getUpdateDir(activity2), "install-" + actualHash + ".apk").getAbsolutePath());
                            // commit() writes synchronously, and a false result is turned into a
                            // failure, so a verified hash is never reported without also being
                            // stored.
                            if (!SubscriptionManager.getPrefs(activity2).edit().putString("verifiedInstallHash", actualHash).commit()) {
                                throw new IllegalStateException("Check failed.");
                            }
                            Object allocatable;
                            try {
                                // Storage is measured only after the install copy is in place. On
                                // any earlier failure, availableStorageRef keeps the value it
                                // already had.
                                StorageManager storageManager = activity2.getSystemService(StorageManager.class);
                                allocatable = storageManager.getAllocatableBytes(storageManager.getUuidForPath(activity2.getFilesDir()));
                            } catch (Throwable th) {
                                allocatable = new i1.b_2(th);
                            }
                            // Falls back to the usable space when the allocatable size is not available.
                            availableStorageRef.element = ((Number) (Results.exceptionOrNull(allocatable) != null
                                    ? Long.valueOf(activity2.getFilesDir().getUsableSpace()) : allocatable)).longValue();
                        } catch (Throwable th) {
                            // Removes the check copy before rethrowing, so a failed check leaves
                            // no partial file behind.
                            file.delete();
                            throw th;
                        }
                        file.delete();
                        result = Unit.INSTANCE;
                    } catch (Throwable th2) {
                        result = new i1.b_2(th2);
                    }
                    // error is null on success and the thrown cause otherwise. UiTask receives it
                    // together with the hash and the storage figure.
                    Throwable error = Results.exceptionOrNull(result);
                    activity2.runOnUiThread(new UiTask(activity2, error, updateSha256, availableStorageRef));
                    return;
                }
                case 14: {
                    SubscriptionResourcesActivity this$05 = (SubscriptionResourcesActivity) this.owner;
                    Uri uri2 = (Uri) this.param;
                    byte[] output = (byte[]) this.extra;
                    Object result;
                    try {
                        // Mode "wt" opens the target for writing and truncates it, so a shorter
                        // export never leaves trailing bytes from an older file at the same URI.
                        OutputStream outputStream = this$05.getContentResolver().openOutputStream(uri2, "wt");
                        if (outputStream == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        try {
                            outputStream.write(output);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(outputStream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(outputStream, null);
                        result = Unit.INSTANCE;
                    } catch (Throwable th3) {
                        result = new i1.b_2(th3);
                    }
                    // Success means only that no wrapped throwable was produced; the cause itself
                    // is dropped.
                    boolean success2 = !(result instanceof i1.b_2);
                    this$05.runOnUiThread(new ActivityResultTask(3, this$05, success2));
                    return;
                }
                case 15: {
                    SubscriptionResourcesActivity self = (SubscriptionResourcesActivity) this.owner;
                    String key = (String) this.param;
                    Object resources = this.extra;
                    // Drops the response if the activity is closing or the active subscription key
                    // changed after the request was made. A late reply therefore never fills a
                    // screen that now shows a different key.
                    if (!self.isFinishing() && !self.isDestroyed() && key.equals(SubscriptionManager.getActiveKey())) {
                        // On failure only the status text and a retry button are added. The
                        // listing below runs only for a result that is not wrapped.
                        if (Results.exceptionOrNull(resources) != null) {
                            self.statusView.setText(SubscriptionManager.localize("تعذر تحميل الملفات. راجع الاتصال وحالة اشتراكك.", "Could not load files. Check your connection and subscription."));
                            self.addButton(SubscriptionManager.localize("إعادة المحاولة", "Retry"), new ActivityAction(self, 0));
                        }
                        if (!(resources instanceof i1.b_2)) {
                            JSONObject result2 = (JSONObject) resources;
                            self.statusView.setText("");
                            JSONArray addons = result2.optJSONArray("addons");
                            if (addons != null) {
                                int length = addons.length();
                                for (int i6 = 0; i6 < length; i6++) {
                                    JSONObject addon = addons.getJSONObject(i6);
                                    String expiresText;
                                    if (addon.isNull("expires_at")) {
                                        expiresText = SubscriptionManager.localize("دائم", "Lifetime");
                                    } else {
                                        // expires_at is in seconds while Date expects
                                        // milliseconds, so 90 becomes 90000. A null value is shown
                                        // as lifetime instead.
                                        long expires = 1000 * addon.getLong("expires_at");
                                        // Uses a US locale when translation is on, and otherwise
                                        // Egyptian Arabic with Latin digits.
                                        Locale locale = Translator.translationEnabled ? Locale.US : Locale.forLanguageTag("ar-EG-u-nu-latn");
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy • h:mm a", locale);
                                        Date date = new Date(expires);
                                        expiresText = simpleDateFormat.format(date);
                                    }
                                    self.content.addView(self.createTextView(addon.getString("title") + " • " + expiresText, 16.0f));
                                }
                            }
                            JSONArray files = result2.optJSONArray("files");
                            // A missing or empty files array adds a notice, and the loop below
                            // then adds nothing.
                            if (files == null || files.length() == 0) {
                                self.content.addView(self.createTextView(SubscriptionManager.localize("لا توجد ملفات متاحة لهذا الاشتراك.", "No files are available for this subscription."), 16.0f));
                            }
                            if (files != null) {
                                int length2 = files.length();
                                fileLoop:
                                for (int i7 = 0; i7 < length2; i7++) {
                                    JSONObject file2 = files.getJSONObject(i7);
                                    String filename = file2.getString("filename");
                                    // getString and getInt throw if a field is absent; that
                                    // throwable leaves run() and stops the rest of the listing.
                                    int bytes = file2.getInt("bytes");
                                    String url = file2.getString("url");
                                    String sha256 = file2.getString("sha256");
                                    // Names must be 1 to 160 characters long and must not be "."
                                    // or "..".
                                    int length3 = filename.length();
                                    // Skips file names that could escape the target folder or hold control characters.
                                    if (1 <= length3 && length3 < 161 && !ListUtils.listOf(new String[]{".", ".."}).contains(filename)) {
                                        // Any slash, backslash, character below space or DEL skips
                                        // this file through the labelled continue, so "docs/a.pdf"
                                        // or a name holding a tab gets no button.
                                        for (int i8 = 0; i8 < filename.length(); i8++) {
                                            char charAt = filename.charAt(i8);
                                            if (charAt == '/' || charAt == '\\' || charAt < ' ' || charAt == '\u007f') {
                                                continue fileLoop;
                                            }
                                        }
                                        boolean safeDownload = false;
                                        try {
                                            // The URL must use https to the one fixed host, with
                                            // no explicit port, no user info and no fragment. Its
                                            // path must be /api/resources/ followed by 32
                                            // lowercase hex characters, and it must carry a query.
                                            // A malformed URL throws and counts as unsafe.
                                            URI uri3 = new URI(url);
                                            if (Objects.equals(uri3.getScheme(), "https") && Objects.equals(uri3.getHost(), "control.velora.example") && uri3.getPort() == -1 && uri3.getUserInfo() == null && uri3.getFragment() == null) {
                                                Pattern compile2 = Pattern.compile("/api/resources/[a-f0-9]{32}");
                                                String path = uri3.getPath();
                                                if (compile2.matcher(path).matches() && uri3.getRawQuery() != null) {
                                                    safeDownload = true;
                                                }
                                            }
                                        } catch (Throwable th4) {
                                            safeDownload = false;
                                        }
                                        // Sizes from 1 to 5,000,000 bytes are accepted. The button
                                        // shows the entry's name field, while FileDownloadAction
                                        // receives the checked filename, URL, size and digest.
                                        if (safeDownload && 1 <= bytes && bytes < 5000001) {
                                            self.addButton(TextJoiner.concat(SubscriptionManager.localize("تنزيل • ", "Download • "), file2.getString("name")), new FileDownloadAction(bytes, self, key, url, filename, sha256));
                                        }
                                    }
                                }
                            }
                            JSONArray links = result2.optJSONArray("links");
                            if (links != null) {
                                int length5 = links.length();
                                for (int i9 = 0; i9 < length5; i9++) {
                                    JSONObject item = links.getJSONObject(i9);
                                    // Links need only https, a non-blank host and no user info.
                                    // The label falls back to an empty string when it is absent.
                                    Uri safeLink = Uri.parse(item.optString("url"));
                                    if (Objects.equals(safeLink.getScheme(), "https")) {
                                        String host = safeLink.getHost();
                                        if (host != null && !StringsKt.isBlank(host) && safeLink.getUserInfo() == null) {
                                            String optString = item.optString("label");
                                            self.addButton(optString, new ActionTask(self, safeLink, 6));
                                        }
                                    }
                                }
                            }
                            // These two buttons are added on every successful load, after the
                            // files and links.
                            self.addButton(SubscriptionManager.localize("إضافة رمز ميزة", "Redeem add-on code"), new ActionTask(self, key, 7));
                            self.addButton(SubscriptionManager.localize("تحديث القائمة", "Refresh list"), new ActivityAction(self, 1));
                        }
                    }
                    return;
                }
                case 16: {
                    SupportChatActivity this$06 = (SupportChatActivity) this.owner;
                    Uri uri4 = (Uri) this.param;
                    byte[] output2 = (byte[]) this.extra;
                    Object result;
                    try {
                        OutputStream outputStream2 = this$06.getContentResolver().openOutputStream(uri4, "wt");
                        if (outputStream2 == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        try {
                            outputStream2.write(output2);
                        } catch (Throwable th) {
                            CloseableKt.closeFinally(outputStream2, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(outputStream2, null);
                        result = Unit.INSTANCE;
                    } catch (Throwable th5) {
                        result = new i1.b_2(th5);
                    }
                    boolean success3 = !(result instanceof i1.b_2);
                    this$06.runOnUiThread(new ActivityResultTask(4, this$06, success3));
                    return;
                }
                case 17: {
                    SupportChatActivity this$07 = (SupportChatActivity) this.owner;
                    String ticketId = (String) this.param;
                    Object body = this.extra;
                    // busy is cleared even when the reply is ignored below.
                    this$07.busy = false;
                    // Ignores the reply if the activity is no longer alive or has switched to
                    // another ticket. Otherwise input is re-enabled whatever the outcome.
                    if (this$07.isAlive() && Objects.equals(this$07.ticketId, ticketId)) {
                        this$07.input.setEnabled(true);
                        // On success the text and attachment drafts are cleared and a fresh
                        // request id is created before sendPending(false) runs. On failure the
                        // draft is saved and an error is shown.
                        if (!(body instanceof i1.b_2)) {
                            this$07.input.setText("");
                            this$07.drafts.clear();
                            this$07.refreshAttachments();
                            this$07.draftOwner = null;
                            this$07.requestId = SupportChatActivity.newRequestId();
                            this$07.sendPending(false);
                        }
                        if (Results.exceptionOrNull(body) != null) {
                            this$07.saveDraft();
                            this$07.showError();
                        }
                    }
                    return;
                }
                case 18: {
                    SupportChatActivity this$08 = (SupportChatActivity) this.owner;
                    String ticketId2 = (String) this.param;
                    JSONObject message2 = (JSONObject) this.extra;
                    Object result3;
                    try {
                        Context applicationContext = this$08.getApplicationContext();
                        // Uses the application context for the download. The result, or the
                        // wrapped throwable, goes to UiTask kind 14 together with the ticket and
                        // the message.
                        result3 = AssistantHelper.support.downloadAttachment(applicationContext, ticketId2, message2);
                    } catch (Throwable th6) {
                        result3 = new i1.b_2(th6);
                    }
                    this$08.runOnUiThread(new UiTask(this$08, ticketId2, result3, message2, 14));
                    return;
                }
                case 19: {
                    Ref.ObjectRef holder = (Ref.ObjectRef) this.owner;
                    Job job = (Job) this.param;
                    CountDownLatch latch = (CountDownLatch) this.extra;
                    // countDown sits in finally, so a thread waiting on the latch is released
                    // whether the job returns or throws.
                    try {
                        holder.element = job.execute();
                    } catch (Exception e4) {
                        // the holder keeps its previous value
                    } finally {
                        latch.countDown();
                    }
                    return;
                }
                case 20:
                    initEmojiCompat();
                    return;
                case 21: {
                    ViewGroup viewGroup = (ViewGroup) this.owner;
                    androidx.fragment.app.e_2 animationEffect = (androidx.fragment.app.e_2) this.extra;
                    // Ends the transition on the given view in the group first, then passes the
                    // effect to animationEffect.c.a.c.
                    viewGroup.endViewTransition((View) this.param);
                    animationEffect.c.a.c(animationEffect);
                    return;
                }
                case 22: {
                    androidx.fragment.app.m_2 this$09 = (androidx.fragment.app.m_2) this.extra;
                    Fragment fragment = ((androidx.fragment.app.h0_2) this.owner).c;
                    Fragment fragment2 = ((androidx.fragment.app.h0_2) this.param).c;
                    if (this$09.o) {
                        fragment2.getEnterTransitionCallback();
                    } else {
                        fragment.getEnterTransitionCallback();
                    }
                    return;
                }
                case 23: {
                    // Create-region error: unlike createRegion(), the message is in param and the
                    // callback in extra.
                    OfflineManager manager = (OfflineManager) this.owner;
                    String error = (String) this.param;
                    OfflineManager.CreateOfflineRegionCallback callback6 = (OfflineManager.CreateOfflineRegionCallback) this.extra;
                    OfflineManager$createOfflineRegion$1.a(manager, callback6, error);
                    return;
                }
                case 24:
                    createRegion();
                    return;
                case 25:
                    getRegion();
                    return;
                case 26:
                    getRegionError();
                    return;
                case 27:
                    listRegions();
                    return;
                case 28:
                    listRegionsError();
                    return;
                // Every kind outside 0 to 28 lands here and is handled as a merge error, with the
                // message in param and the callback in extra.
                default: {
                    OfflineManager manager2 = (OfflineManager) this.owner;
                    String error2 = (String) this.param;
                    OfflineManager.MergeOfflineRegionsCallback callback7 = (OfflineManager.MergeOfflineRegionsCallback) this.extra;
                    OfflineManager$mergeOfflineDatabaseFiles$1.b(manager2, callback7, error2);
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow throws the original throwable itself, so this outer throw is never
            // reached; it only ends the catch block.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no check happens. The original throwable, with
        // its own type and stack trace, is thrown even when it is a checked exception.
        throw (T) thrown;
    }
}

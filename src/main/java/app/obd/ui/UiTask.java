/*
 * Runs one of several deferred jobs for the license, password, trip, sensor-profile, update,
 * resource and support-chat screens, chosen by kind, with its inputs packed into four untyped
 * slots. Kinds 0, 2, 4, 8 and 12 call the server, the route renderer or the attachment download,
 * then post a follow-up through runOnUiThread or a main-thread handler: 0 feeds 1, 2 feeds 3, and
 * 12 feeds the default branch as kind 15, while 4 and 8 hand off to TaskRunnable and
 * BackgroundTask. The other kinds update dialogs and views, and most first check that the activity
 * is not finishing or destroyed, or that the chat ticket is unchanged. Results also change static
 * state in SubscriptionManager and UpdateManager and activity fields such as busy and
 * pendingBytes.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.RoutePreviewRenderer;
import app.update.BackgroundTask;

import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.PasswordRecoveryActivity;
import com.meldarel.obd.SubscriptionResourcesActivity;
import com.meldarel.obd.SupportChatActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import org.json.JSONObject;

/**
 * All fields are final, so a task's inputs are fixed when it is constructed. The same slot holds a
 * different type for each kind, so the producer's constructor and the case that reads it must
 * agree on the layout.
 */
public final class UiTask implements Runnable
{
    /**
     * Selects the branch in run. 14 goes to showDownloadedFile. Any value without its own case,
     * including 15 posted by kind 12, falls to the default chat-callback branch.
     */
    public final int kind;
    /**
     * Usually the activity that owns the result. For kind 3 it holds the server JSON reply, and
     * for kind 5 the progress dialog to dismiss.
     */
    public final Object target;
    /**
     * Mostly a string that ties a result to its request or carries an argument: license key,
     * ticket id, current or new password, expected update version or dialog title.
     */
    public final Object extra;
    /**
     * Holds credentials, the free-space counter, dialogs, edit fields, a flag reference or
     * downloaded bytes, depending on kind.
     */
    public final Object text;
    /**
     * Holds the main result or argument for the kind: server JSON, throwable, callback, dialog,
     * list or file title.
     */
    public final Object payload;

    /**
     * This slot layout is what kind 0 reads (license key, credentials pair, account id) and what
     * kind 10 reads (request key, download result, file title). The Serializable goes into text
     * and the second string into payload.
     */
    public UiTask(Activity target, String extra, Serializable text, String payload, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.text = text;
        this.payload = payload;
    }

    /**
     * Builds the kind 9 install step. It stores the throwable from the earlier step, the version
     * the step was for and the free byte count that run compares against the needed space.
     */
    public UiTask(Activity target, Throwable throwable, String version, Ref.LongRef freeBytes)
    {
        this.kind = 9;
        this.target = target;
        this.payload = throwable;
        this.extra = version;
        this.text = freeBytes;
    }

    /**
     * Builds the kind 8 recovery request: account in extra, recovery code in payload, new password
     * in text. The button argument is not stored.
     */
    public UiTask(Button button, PasswordRecoveryActivity target, String account, String recoveryCode, String newPassword)
    {
        this.kind = 8;
        this.target = target;
        this.extra = account;
        this.payload = recoveryCode;
        this.text = newPassword;
    }

    /**
     * Builds the kind 2 password change. The callback sits in target so kind 2 can forward it
     * unchanged to the kind 3 result hop.
     */
    public UiTask(Pair credentials, String currentPassword, String newPassword, LicenseStatusCallback callback)
    {
        this.kind = 2;
        this.text = credentials;
        this.extra = currentPassword;
        this.payload = newPassword;
        this.target = callback;
    }

    /**
     * This is the layout of the result hops posted by kinds 0 and 2. Target is the activity or the
     * JSON reply, payload the JSON or the callback, text the credentials, and extra the license
     * key or the new password.
     */
    public UiTask(Object target, Object payload, Pair credentials, String extra, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.text = credentials;
        this.extra = extra;
    }

    /**
     * General layout where the arguments map straight to target, extra, payload and text. Kind 12
     * uses it to pass the callback as payload and the bytes as text to kind 15.
     */
    public UiTask(Object target, Object extra, Object payload, Object text, int kind)
    {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
        this.text = text;
    }

    /**
     * Handles a finished chat attachment download on the main thread: the result is in payload,
     * the attachment JSON in text and the ticket id in extra. Images open in a dialog. Audio plays
     * in a dialog with a Stop button. Anything else goes to the system save picker.
     */
    private final void showDownloadedFile()
    {
        SupportChatActivity charPos = (SupportChatActivity) target;
        // busy is cleared before the liveness check, so it is reset even when the result is then
        // dropped.
        charPos.busy = false;
        // A result for a ticket the user has since left, or for a screen that is no longer alive,
        // is ignored.
        if (charPos.isAlive() && Objects.equals(charPos.ticketId, (String) extra))
        {
            Serializable titleLabel = (Serializable) payload;
            // When i1.c.a returns non-null the error is shown. The branch below still runs on its
            // own separate test.
            if (i1.c.a(titleLabel) != null)
            {
                charPos.showError();
            }

            // Only values that are not i1.b_2 instances are cast to the downloaded byte array.
            if (!(titleLabel instanceof i1.b_2))
            {
                byte[] captionValue = (byte[]) titleLabel;
                JSONObject captionAnimationFrame = (JSONObject) text;
                // The mime field picks how the bytes are presented. Any type other than image or
                // audio goes to the save path.
                String captionText = captionAnimationFrame.optString("mime");
                TextView appText = charPos.status;
                // The status line is cleared before the attachment is presented.
                appText.setText("");
                if (StringsKt.startsWith(captionText, "image/", false))
                {
                    BitmapFactory.Options caretText = new BitmapFactory.Options();
                    // The first pass decodes only the header, filling outWidth and outHeight
                    // without allocating pixels, so the sample size can be chosen before the real
                    // decode.
                    caretText.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(captionValue, 0, captionValue.length, caretText);
                    BitmapFactory.Options styleValue = new BitmapFactory.Options();
                    // The loop starts at sample size 1. Example: a 3000x2000 image fails at 1 and
                    // at 2 (3000 / 2 = 1500), and decodes at 4 as 750x500.
                    styleValue.inSampleSize = 1;
                    // Double the sample size until both sides fit in 1024 px
                    while (true)
                    {
                        int stepRemaining = caretText.outWidth;
                        int intervalMs = styleValue.inSampleSize;
                        if (stepRemaining / intervalMs <= 1024 && caretText.outHeight / intervalMs <= 1024)
                        {
                            // The second decode uses the chosen sample size and yields the reduced
                            // bitmap. The ImageView adjusts its bounds to the bitmap's aspect
                            // ratio.
                            Bitmap subtitleFont = BitmapFactory.decodeByteArray(captionValue, 0, captionValue.length, styleValue);
                            ImageView textFrame = new ImageView(charPos);
                            textFrame.setAdjustViewBounds(true);
                            textFrame.setImageBitmap(subtitleFont);
                            AlertDialog.Builder capPadding = new AlertDialog.Builder(charPos).setTitle(captionAnimationFrame.optString("name"))
                                    .setView(textFrame);
                            // A null listener makes Close simply dismiss the dialog.
                            capPadding.setPositiveButton(SubscriptionManager.localize("\u0625\u063a\u0644\u0627\u0642", "Close"), null).show();
                            return;
                        }
                        // Doubling keeps the sample size a power of two, which is what
                        // BitmapFactory handles best.
                        styleValue.inSampleSize = intervalMs * 2;
                    }
                }

                if (StringsKt.startsWith(captionText, "audio/", false))
                {
                    // Any earlier playback is released before the new recording takes over
                    // playbackFile.
                    charPos.releasePlayback();
                    // A fresh request id gives each recording its own cache file, so an earlier
                    // file is not overwritten.
                    File iconLabel = new File(charPos.getCacheDir(), "chat-play-".concat(SupportChatActivity.newRequestId()));
                    FilesKt.writeBytes(iconLabel, captionValue);
                    charPos.playbackFile = iconLabel;
                    AlertDialog.Builder captionClass = new AlertDialog.Builder(charPos).setTitle(captionAnimationFrame.optString("name"));
                    // The dialog is created before the player so that the completion and error
                    // listeners can be handed the same dialog instance.
                    AlertDialog dialogCaret = captionClass.setMessage(SubscriptionManager.localize("\u062c\u0627\u0631\u064d \u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u062a\u0633\u062c\u064a\u0644",
                            "Playing recording"))
                            .setPositiveButton(SubscriptionManager.localize("\u0625\u064a\u0642\u0627\u0641", "Stop"), new DialogListener(charPos, 1))
                            .setOnDismissListener(new DismissListener(0, charPos)).create();
                    // Declared outside the try so the catch can release a player that was created
                    // but never stored on the activity.
                    MediaPlayer textPlayer = null;
                    try
                    {
                        textPlayer = new MediaPlayer();
                        textPlayer.setDataSource(iconLabel.getAbsolutePath());
                        textPlayer.setOnCompletionListener(new RecordingDoneListener(charPos, dialogCaret));
                        textPlayer.setOnErrorListener(new ErrorListener(charPos, 1, dialogCaret));
                        // prepare is synchronous. A bad file or data source throws here, before
                        // the dialog is shown.
                        textPlayer.prepare();
                        // Stored before show and start, so from this point the activity's field
                        // holds the player.
                        charPos.player = textPlayer;
                        dialogCaret.show();
                        // Reads the field back rather than the local, so start is called only if
                        // the activity still holds a player after the dialog is shown.
                        MediaPlayer capFrame = charPos.player;
                        if (capFrame != null)
                        {
                            capFrame.start();
                        }
                    }
                    catch (Exception e)
                    {
                        // Releases the local player only when it was not stored on the activity. A
                        // stored player is left to releasePlayback.
                        if (textPlayer != null && textPlayer != charPos.player)
                        {
                            textPlayer.release();
                        }
                        // After cleanup the dialog is dismissed and the error is shown, so no
                        // dialog stays open without playback.
                        charPos.releasePlayback();
                        dialogCaret.dismiss();
                        charPos.showError();
                    }
                }
                else
                {
                    // The bytes are parked on the activity while the save picker is open. A failed
                    // launch clears them again.
                    charPos.pendingBytes = captionValue;
                    try
                    {
                        // Request code 902 marks this save request. A blank mime falls back to
                        // application/octet-stream, and the attachment name is suggested as the
                        // file title.
                        charPos.startActivityForResult(new Intent("android.intent.action.CREATE_DOCUMENT")
                                .addCategory("android.intent.category.OPENABLE")
                                .setType(StringsKt.isBlank(captionText) ? "application/octet-stream" : captionText)
                                .putExtra("android.intent.extra.TITLE", captionAnimationFrame.optString("name")), 902);
                    }
                    catch (Exception destinationTransform)
                    {
                        charPos.pendingBytes = null;
                        charPos.showError();
                    }
                }
            }
        }
    }

    /**
     * Dispatches on kind. Each case casts the slots to the types its producer stored, so a
     * mismatched layout fails with a ClassCastException at the cast.
     */
    @Override
    public final void run()
    {
        switch (kind)
        {
            case 0:
            {
                // Kind 0 calls LicenseApi.resetDevice with this device's id, the license key, the
                // credentials pair and the account id.
                Activity confirmMinutes = (LicenseActivity) target;
                String licenseKey = (String) extra;
                Pair appContext = (Pair) text;
                String accountId = (String) payload;
                JSONObject chatEndpoint = null;
                try
                {
                    // Any exception leaves the reply null, which kind 1 reports with the generic
                    // transfer message.
                    chatEndpoint = LicenseApi.resetDevice(SubscriptionManager.getDeviceId(confirmMinutes), licenseKey, appContext, accountId);
                }
                catch (Exception supportFn)
                {
                }
                // The follow-up carries the credentials and the key, so kind 1 can either sign in
                // or activate the key depending on which one is present.
                confirmMinutes.runOnUiThread(new UiTask(confirmMinutes, chatEndpoint, appContext, licenseKey, 1));
                return;
            }

            case 1:
            {
                Activity activity = (LicenseActivity) target;
                // Kind 1 drops the reply once the activity is finishing or destroyed.
                if (!activity.isFinishing() && !activity.isDestroyed())
                {
                    JSONObject response = (JSONObject) payload;
                    // On success with credentials it signs in with the pair's username and
                    // password. Without credentials it activates the license key, using an empty
                    // string when the key is null.
                    if (response != null && response.optBoolean("success"))
                    {
                        Pair credentials = (Pair) text;
                        if (credentials != null)
                        {
                            SubscriptionManager.instance.signIn((String) credentials.getFirst(), (String) credentials.getSecond());
                        }
                        else
                        {
                            String licenseKey = (String) extra;
                            SubscriptionManager.instance.activateKey(licenseKey != null ? licenseKey : "", true);
                        }
                    }
                    else
                    {
                        String code;
                        // A missing reply leaves code null, which matches neither known code and
                        // falls to the generic message.
                        if (response != null)
                        {
                            code = response.optString("code");
                        }
                        else
                        {
                            code = null;
                        }
                        String message;
                        // The error code chooses the text. response is non-null in the cooldown
                        // branch because code only comes from a reply. Example: retry_after 61
                        // gives (61 + 59) / 60 = 2 minutes, and 120 also gives 2, so partial
                        // minutes round up.
                        if (Objects.equals(code, "SELF_RESET_DISABLED"))
                        {
                            message = SubscriptionManager.localize("\u0627\u0644\u0646\u0642\u0644 \u0627\u0644\u0630\u0627\u062a\u064a \u063a\u064a\u0631 \u0645\u0641\u0639\u0651\u0644. \u0623\u0631\u0633\u0644 \u0637\u0644\u0628 \u0646\u0642\u0644 \u0625\u0644\u0649 \u0627\u0644\u062f\u0639\u0645.",
                                    "Self-service transfer is disabled. Contact support.");
                        }
                        else if (Objects.equals(code, "RESET_COOLDOWN"))
                        {
                            // retry_after is in seconds, shown rounded up to minutes
                            message = SubscriptionManager.localize("\u064a\u0645\u0643\u0646 \u0627\u0644\u0646\u0642\u0644 \u0628\u0639\u062f ",
                                    "Transfer available in ") + (response.optLong("retry_after") + 59) / 60
                                    + SubscriptionManager.localize(" \u062f\u0642\u064a\u0642\u0629", " minutes");
                        }
                        else
                        {
                            // Covers every other code, including a null reply or a reply without a
                            // code field.
                            message = SubscriptionManager.localize("\u062a\u0639\u0630\u0631 \u0646\u0642\u0644 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643. \u0631\u0627\u062c\u0639 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u062f\u062e\u0648\u0644 \u0648\u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0644\u0629 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643.",
                                    "Unable to transfer. Check credentials, connection and subscription status.");
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
                        // A null listener makes OK simply close the dialog.
                        builder.setPositiveButton(SubscriptionManager.localize("\u062d\u0633\u0646\u064b\u0627", "OK"), null).show();
                    }
                }
                return;
            }

            case 2:
            {
                // Kind 2: text is the pair with the username first, extra the current password and
                // payload the new one. They are sent as a password account request together with
                // this device's id.
                Pair currentUrl = (Pair) text;
                String featureType = (String) extra;
                String newPassword = (String) payload;
                JSONObject versionLabel = null;
                try
                {
                    String divisionSlug = (String) currentUrl.getFirst();
                    Application ageText = SubscriptionManager.app;
                    String ageSlug = SubscriptionManager.getDeviceId(ageText);
                    // Only the new password travels in the JSON body. The username and current
                    // password go as separate arguments.
                    JSONObject compareContext = new JSONObject().put("new_password", newPassword);
                    versionLabel = LicenseApi.requestAccount("password", divisionSlug, featureType, ageSlug, compareContext);
                }
                catch (Exception ignored)
                {
                }
                // Posted even when the request threw, with a null reply, so kind 3 can report the
                // failure to the callback.
                SubscriptionManager.mainHandler.post(
                    new UiTask(versionLabel, (LicenseStatusCallback) target, currentUrl, newPassword, 3)
                );
                return;
            }

            case 3:
            {
                // Kind 3 reads the reply from target and the callback from payload. Each outcome
                // passes a Boolean and a localized message to c.
                JSONObject url = (JSONObject) target;
                LicenseStatusCallback currentStage = (LicenseStatusCallback) payload;
                Pair message = (Pair) text;
                String summaryText = (String) extra;
                AssistantHelper assistant = AssistantHelper.faultSection;
                SubscriptionManager subscriptionManager = SubscriptionManager.instance;
                // A null reply means the request itself failed, and it is reported as a connection
                // problem.
                if (url == null)
                {
                    currentStage.c(Boolean.FALSE,
                            SubscriptionManager.localize("\u062a\u0639\u0630\u0651\u0631 \u0627\u0644\u0648\u0635\u0648\u0644 \u0625\u0644\u0649 \u0627\u0644\u062e\u0627\u062f\u0645\u061b \u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0625\u0646\u062a\u0631\u0646\u062a \u0648\u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649",
                            "Cannot reach the server; check the internet and retry"));
                }
                else if (url.optBoolean("success"))
                {
                    // On success the login is saved as a secret with a provider field. Any failure
                    // there is ignored, so sign-in still proceeds.
                    try
                    {
                        Application step = SubscriptionManager.app;
                        String user = (String) message.getFirst();
                        String activityRef = new JSONObject(AssistantHelper.toLoginJson(user, summaryText)).put("provider", "carmate").toString();
                        assistant.saveSecret(step, activityRef, "");
                    }
                    catch (Exception ignored)
                    {
                    }
                    Application displayName = SubscriptionManager.app;
                    // The remembered login is updated only when it belongs to the same user, so
                    // another account's saved entry stays untouched.
                    Pair featureFlag = assistant.loadRememberedLicense(displayName);
                    if (Objects.equals(featureFlag != null ? (String) featureFlag.getFirst() : null, message.getFirst()))
                    {
                        Application tier = SubscriptionManager.app;
                        assistant.rememberLogin(tier, (String) message.getFirst(), summaryText);
                    }
                    // Signs in again with the new password, so the session matches the changed
                    // credentials.
                    subscriptionManager.signIn((String) message.getFirst(), summaryText);
                    currentStage.c(Boolean.TRUE,
                            SubscriptionManager.localize("\u062a\u0645 \u062a\u063a\u064a\u064a\u0631 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u2713",
                            "Password changed \u2713"));
                }
                else
                {
                    String headerText = url.optString("error_code");
                    // The code is upper-cased with Locale.ROOT, so matching ignores case and does
                    // not depend on the device locale.
                    String adProfileName = headerText.toUpperCase(Locale.ROOT);
                    // Any code containing CREDENTIAL, or containing PASSWORD but not WEAK, is
                    // reported as a wrong current password. Example: INVALID_PASSWORD gets the
                    // wrong-password text, while WEAK_PASSWORD or an empty code gets the server
                    // message through LicenseErrorMessages.
                    if (!StringsKt.contains(adProfileName, "CREDENTIAL", false)
                            && (!StringsKt.contains(adProfileName, "PASSWORD", false) || StringsKt.contains(adProfileName, "WEAK", false)))
                    {
                        String animationFrame = url.optString("message");
                        currentStage.c(Boolean.FALSE, LicenseErrorMessages.localizeError(animationFrame,
                                "\u062a\u0639\u0630\u0651\u0631 \u062a\u063a\u064a\u064a\u0631 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631\u061b \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649",
                                "Could not change the password; retry", Translator.translationEnabled));
                    }
                    else
                    {
                        currentStage.c(Boolean.FALSE,
                                SubscriptionManager.localize("\u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631 \u0627\u0644\u062d\u0627\u0644\u064a\u0629 \u063a\u064a\u0631 \u0635\u062d\u064a\u062d\u0629",
                                "The current password is wrong"));
                    }
                }
                return;
            }

            case 4:
            {
                // Kind 4 renders the route preview file for the trip id and label list. A failure
                // leaves the file null.
                MainActivity activity = (MainActivity) target;
                TripRecord trip = (TripRecord) extra;
                ArrayList label = (ArrayList) payload;
                File vehicleEntryText = null;
                try
                {
                    vehicleEntryText = RoutePreviewRenderer.renderRoutePreview(activity, trip.id, label);
                }
                catch (Exception maxTripDistance)
                {
                }
                // The file, which may be null, goes back on the activity's main handler as a kind
                // 7 TaskRunnable together with the dialog from text.
                activity.mainHandler.post(
                    new TaskRunnable((AlertDialog) text, activity, vehicleEntryText, 7)
                );
                return;
            }

            case 5:
            {
                // Kind 5 first dismisses the progress dialog and ignores any exception from
                // dismiss.
                Dialog cacheAlive = (AlertDialog) target;
                try
                {
                    cacheAlive.dismiss();
                }
                catch (Exception progressButton)
                {
                }
                Object route = extra;
                // An empty list shows a message dialog instead of an empty search dialog.
                boolean preloadMap = ((List) route).isEmpty();
                MainActivity quickAction = (MainActivity) payload;
                if (preloadMap)
                {
                    quickAction.showMessageDialog(Translator.translate("\u062c\u0627\u0631\u064a \u0627\u0633\u062a\u062e\u0631\u0627\u062c \u0642\u0627\u0639\u062f\u0629 \u0627\u0644\u0628\u064a\u0627\u0646\u0627\u062a\u060c \u064a\u0631\u062c\u0649 \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629 \u0628\u0639\u062f \u0644\u062d\u0638\u0627\u062a"));
                }
                else
                {
                    // The DashboardBuilder receives the list, the activity and the selection
                    // callback from text.
                    quickAction.showSearchDialog(Translator.translate("\u0627\u062e\u062a\u0631 \u0645\u0627\u0631\u0643\u0629 \u0627\u0644\u0633\u064a\u0627\u0631\u0629"),
                            (List) route, null, new DashboardBuilder(route, quickAction, (VehicleSelectionCallback) text, 2));
                }
                return;
            }

            case 6:
            {
                // Kind 6 shows the automatic profile results. extra references the progress
                // dialog, payload holds the mixed result entries, and text holds a flag that shows
                // and pre-checks the one-by-one reading option.
                MainActivity testRuleName = (MainActivity) target;
                Ref.ObjectRef rowCompareValue = (Ref.ObjectRef) extra;
                ArrayList layoutTitle = (ArrayList) payload;
                Ref.BooleanRef fixParam = (Ref.BooleanRef) text;
                // Nothing happens once the activity is finishing, not even dismissing the progress
                // dialog.
                if (!testRuleName.isFinishing())
                {
                    Dialog statusBadge = (AlertDialog) rowCompareValue.element;
                    if (statusBadge != null)
                    {
                        statusBadge.dismiss();
                    }

                    boolean autoFixStatus = fixParam.element;
                    // When Translator.translationEnabled is true the English literals below are
                    // used; otherwise the other-language literals are used.
                    boolean fixTag = Translator.translationEnabled;
                    ArrayList itemName = new ArrayList();
                    // Only PidMatch entries take part in the confirmed-sensor list.
                    for (Object rowValue : layoutTitle)
                    {
                        if (rowValue instanceof PidMatch)
                        {
                            itemName.add(rowValue);
                        }
                    }

                    // Group the matches by the reference PID they matched
                    LinkedHashMap rowIndex = new LinkedHashMap();
                    for (Object indexText : itemName)
                    {
                        Integer labelText = ((PidMatch) indexText).refPid;
                        // LinkedHashMap keeps the groups in the order each refPid first appears,
                        // which also sets the order of the checkboxes.
                        Object rowIcon = rowIndex.get(labelText);
                        if (rowIcon == null)
                        {
                            rowIcon = new ArrayList();
                            rowIndex.put(labelText, rowIcon);
                        }
                        ((List) rowIcon).add(indexText);
                    }

                    // Keep the best match of each group
                    ArrayList metricRow = new ArrayList(rowIndex.size());
                    for (Map.Entry entry : (Set<Map.Entry>) rowIndex.entrySet())
                    {
                        Iterable indexText = (List) entry.getValue();
                        Iterator rowTitle = indexText.iterator();
                        // Each group received its first item when it was created, so this throw is
                        // not reached.
                        if (!rowTitle.hasNext())
                        {
                            throw new NoSuchElementException();
                        }

                        Object contextKey = rowTitle.next();
                        while (rowTitle.hasNext())
                        {
                            Object keyValue = rowTitle.next();
                            PidMatch metricBadge = (PidMatch) contextKey;
                            Boolean metricName = metricBadge.probable;
                            PidMatch metricValue = (PidMatch) keyValue;
                            // Ranking: a non-probable match beats a probable one (false sorts
                            // first), then the smaller error wins, then the larger r2. The held
                            // best is replaced only when it ranks strictly worse.
                            int savedCard = ComparisonsKt.compareValues(metricName, metricValue.probable);
                            if (savedCard == 0)
                            {
                                savedCard = ComparisonsKt.compareValues(metricBadge.error, metricValue.error);
                            }

                            if (savedCard == 0)
                            {
                                // r2 is compared in reverse order. Example: both matches
                                // non-probable with equal error, 0.91 held and 0.97 seen:
                                // compareValues(0.97, 0.91) > 0, so 0.97 becomes the best.
                                savedCard = ComparisonsKt.compareValues(metricValue.r2, metricBadge.r2);
                            }

                            if (savedCard > 0)
                            {
                                contextKey = keyValue;
                            }
                        }

                        metricRow.add((PidMatch) contextKey);
                    }

                    ArrayList itemNameRow = new ArrayList();
                    // UnknownCommand entries are the ones counted under the
                    // changing-but-not-matching label, and they gate the extra checkbox.
                    for (Object statusContext : layoutTitle)
                    {
                        if (statusContext instanceof UnknownCommand)
                        {
                            itemNameRow.add(statusContext);
                        }
                    }

                    // Vertical container whose padding is given in dp and converted to pixels by
                    // the activity.
                    LinearLayout fixLabel = Formatter.HashUtils.createLinearLayout(1, testRuleName);
                    fixLabel.setPadding(testRuleName.dpToPx(18), testRuleName.dpToPx(10), testRuleName.dpToPx(18), testRuleName.dpToPx(6));
                    String statusSummary;
                    if (fixTag)
                    {
                        statusSummary = "Confirmed sensors: ";
                    }
                    else
                    {
                        statusSummary = "\u062d\u0633\u0627\u0633\u0627\u062a \u0645\u0624\u0643\u062f\u0629: ";
                    }

                    // The header shows the number of confirmed sensors, one per refPid group.
                    TextView fixText = testRuleName.createTextView(statusSummary + metricRow.size(), 16.0F, ThemeManager.getPalette()[0]);
                    fixText.setTypeface(Typeface.DEFAULT_BOLD);
                    fixLabel.addView(fixText);
                    // statusName collects the checkboxes in the same order as metricRow.
                    ArrayList statusName = new ArrayList(CollectionsKt.collectionSizeOrDefault(metricRow, 10));
                    for (PidMatch hasClassPrefs : (ArrayList<PidMatch>) metricRow)
                    {
                        SensorSpec spinnerText = SensorTable.find(hasClassPrefs.refPid);
                        CheckBox fixPill = new CheckBox(testRuleName);
                        // Every confirmed sensor starts checked.
                        fixPill.setChecked(true);
                        fixPill.setTextColor(ThemeManager.current.text);
                        String baseUrl;
                        // Falls back to SensorTable.describe when the table has no spec for the
                        // PID or the spec has no name.
                        if (spinnerText == null || (baseUrl = spinnerText.name) == null)
                        {
                            baseUrl = SensorTable.describe(hasClassPrefs.refPid);
                        }

                        String popupFrame = Translator.translate(baseUrl);
                        String queryLabelText = MainActivity.headerLabel(hasClassPrefs.header, fixTag);
                        String vehiclePidText = hasClassPrefs.header;
                        String brandId = hasClassPrefs.command;
                        String modelId = hasClassPrefs.formula;
                        String askerPrice;
                        if (hasClassPrefs.probable)
                        {
                            if (fixTag)
                            {
                                askerPrice = "probable: equals the standard reading";
                            }
                            else
                            {
                                askerPrice = "\u0645\u062d\u062a\u0645\u0644: \u064a\u0633\u0627\u0648\u064a \u0627\u0644\u0642\u0631\u0627\u0621\u0629 \u0627\u0644\u0642\u064a\u0627\u0633\u064a\u0629";
                            }
                        }
                        else
                        {
                            String cartLabel;
                            if (fixTag)
                            {
                                cartLabel = "match ";
                            }
                            else
                            {
                                cartLabel = "\u062a\u0637\u0627\u0628\u0642 ";
                            }

                            // The percentage is truncated, not rounded: r2 0.978 gives (int) 97.8
                            // = 97%.
                            askerPrice = cartLabel + ((int) (hasClassPrefs.r2 * 100)) + "%";
                        }

                        // The checkbox text is the name, then the header label in parentheses, a
                        // newline, the header, command and formula, and finally the probable note
                        // or the match percentage, separated by bullets.
                        StringBuilder vehicleInfoText = Formatter.HashUtils.newBuilder(popupFrame, " (", queryLabelText, ")\n", vehiclePidText);
                        Formatter.HashUtils.appendParts(vehicleInfoText, " ", brandId, " \u2022 ", modelId);
                        fixPill.setText(vehicleInfoText.append(" \u2022 ").append(askerPrice).toString());
                        fixLabel.addView(fixPill);
                        statusName.add(fixPill);
                    }

                    String warningCheck;
                    if (fixTag)
                    {
                        warningCheck = "Not changing during the test: ";
                    }
                    else
                    {
                        warningCheck = "\u062b\u0627\u0628\u062a\u0629 \u0623\u062b\u0646\u0627\u0621 \u0627\u0644\u0627\u062e\u062a\u0628\u0627\u0631: ";
                    }

                    int attentionLevel;
                    if (layoutTitle.isEmpty())
                    {
                        attentionLevel = 0;
                    }
                    else
                    {
                        attentionLevel = 0;
                        // Counts the ConstantMessage entries shown after the not-changing label.
                        // Kotlin's overflow guard throws if the count wraps past
                        // Integer.MAX_VALUE.
                        for (ConstantBase alertValueText : (ArrayList<ConstantBase>) layoutTitle)
                        {
                            if (alertValueText instanceof ConstantMessage && ++attentionLevel < 0)
                            {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }

                    String syncStatusText;
                    if (fixTag)
                    {
                        syncStatusText = "Changing but not matching a known reading: ";
                    }
                    else
                    {
                        syncStatusText = "\u0645\u062a\u063a\u064a\u0631\u0629 \u0644\u0643\u0646 \u0644\u0627 \u062a\u0637\u0627\u0628\u0642 \u0642\u0631\u0627\u0621\u0629 \u0645\u0639\u0631\u0648\u0641\u0629: ";
                    }

                    // The changing-but-not-matching count is the number of UnknownCommand entries.
                    int syncPendingFlag = itemNameRow.size();
                    String syncDetail;
                    if (fixTag)
                    {
                        syncDetail = "Answered too rarely: ";
                    }
                    else
                    {
                        syncDetail = "\u0631\u062f\u0648\u062f \u063a\u064a\u0631 \u0645\u0646\u062a\u0638\u0645\u0629: ";
                    }

                    int syncFailedCount;
                    if (layoutTitle.isEmpty())
                    {
                        syncFailedCount = 0;
                    }
                    else
                    {
                        syncFailedCount = 0;
                        // Counts the UnreliableMessage entries shown after the answered-too-rarely
                        // label, with the same overflow guard.
                        for (ConstantBase syncFailedMarker : (ArrayList<ConstantBase>) layoutTitle)
                        {
                            if (syncFailedMarker instanceof UnreliableMessage && ++syncFailedCount < 0)
                            {
                                CollectionsKt.throwCountOverflow();
                                throw null;
                            }
                        }
                    }

                    // The three counts are joined on separate lines, e.g. "Not changing during the
                    // test: 4", then the next label and count.
                    String syncFailedText = warningCheck + attentionLevel + "\n" + syncStatusText + syncPendingFlag + "\n" + syncDetail + syncFailedCount;
                    fixLabel.addView(testRuleName.createTextView(syncFailedText, 13.0F, ThemeManager.current.muted));
                    CheckBox filterKey = new CheckBox(testRuleName);
                    String filterMessage;
                    String filterDetail;
                    if (fixTag)
                    {
                        filterMessage = "Also add the ";
                        filterDetail = " unknown changing IDs as raw readings (to rename later)";
                    }
                    else
                    {
                        filterMessage = "\u0625\u0636\u0627\u0641\u0629 \u0627\u0644\u0645\u0639\u0631\u0651\u0641\u0627\u062a \u0627\u0644\u0645\u062a\u063a\u064a\u0631\u0629 \u063a\u064a\u0631 \u0627\u0644\u0645\u0639\u0631\u0648\u0641\u0629 (";
                        filterDetail = ") \u0643\u0642\u0631\u0627\u0621\u0627\u062a \u062e\u0627\u0645 \u0644\u062a\u0633\u0645\u064a\u062a\u0647\u0627 \u0644\u0627\u062d\u0642\u064b\u0627";
                    }

                    // The unknown-ID count is passed to wrapNumber together with the two text
                    // fragments.
                    filterKey.setText(Formatter.HashUtils.wrapNumber(itemNameRow.size(), filterMessage, filterDetail));
                    filterKey.setTextColor(ThemeManager.current.text);
                    int filterError;
                    // 8 is View.GONE and 0 is View.VISIBLE, so the unknown-ID option is hidden
                    // when there are no UnknownCommand entries.
                    if (itemNameRow.isEmpty())
                    {
                        filterError = 8;
                    }
                    else
                    {
                        filterError = 0;
                    }

                    filterKey.setVisibility(filterError);
                    fixLabel.addView(filterKey);
                    CheckBox filterValue = new CheckBox(testRuleName);
                    String filterRuleText;
                    if (fixTag)
                    {
                        filterRuleText = "This car freezes batched standard readings: read them one by one (recommended)";
                    }
                    else
                    {
                        filterRuleText = "\u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u062a\u062c\u0645\u0651\u062f \u0627\u0644\u0642\u0631\u0627\u0621\u0627\u062a \u0627\u0644\u0642\u064a\u0627\u0633\u064a\u0629 \u0627\u0644\u0645\u062c\u0645\u0639\u0629: \u0627\u0642\u0631\u0623\u0647\u0627 \u0648\u0627\u062d\u062f\u0629 \u0648\u0627\u062d\u062f\u0629 (\u0645\u0633\u062a\u062d\u0633\u0646)";
                    }

                    filterValue.setText(filterRuleText);
                    filterValue.setTextColor(ThemeManager.getPalette()[3]);
                    filterValue.setChecked(autoFixStatus);
                    int filterRule;
                    // The one-by-one option is visible and checked only when the flag from text is
                    // set. Otherwise it is hidden and unchecked.
                    if (autoFixStatus)
                    {
                        filterRule = 0;
                    }
                    else
                    {
                        filterRule = 8;
                    }

                    filterValue.setVisibility(filterRule);
                    fixLabel.addView(filterValue);
                    // When no sensor was confirmed, a tip about a longer test with a short drive
                    // is added.
                    if (metricRow.isEmpty())
                    {
                        String filterText;
                        if (fixTag)
                        {
                            filterText = "Tip: a longer test with a short drive gives more readings to compare (temperatures change slowly).";
                        }
                        else
                        {
                            filterText = "\u0646\u0635\u064a\u062d\u0629: \u0627\u062e\u062a\u0628\u0627\u0631 \u0623\u0637\u0648\u0644 \u0645\u0639 \u0642\u064a\u0627\u062f\u0629 \u0642\u0635\u064a\u0631\u0629 \u064a\u0639\u0637\u064a \u0642\u0631\u0627\u0621\u0627\u062a \u0623\u0643\u062b\u0631 \u0644\u0644\u0645\u0642\u0627\u0631\u0646\u0629 (\u0627\u0644\u062d\u0631\u0627\u0631\u0629 \u062a\u062a\u063a\u064a\u0631 \u0628\u0628\u0637\u0621).";
                        }

                        InfoViews.addNote(fixLabel, Translator.translate(filterText));
                    }

                    String badgeText;
                    if (fixTag)
                    {
                        badgeText = "Automatic profile results";
                    }
                    else
                    {
                        badgeText = "\u0646\u062a\u0627\u0626\u062c \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a";
                    }

                    AlertDialog.Builder cardAction = new AlertDialog.Builder(testRuleName).setTitle(badgeText);
                    // The content sits in a ScrollView, so a long list of sensors stays reachable.
                    ScrollView cardView = new ScrollView(testRuleName);
                    cardView.addView(fixLabel);
                    String queueBody;
                    String cardPrefix;
                    if (fixTag)
                    {
                        cardPrefix = "Save to this car";
                        queueBody = "Discard";
                    }
                    else
                    {
                        cardPrefix = "\u062d\u0641\u0638 \u0644\u0644\u0633\u064a\u0627\u0631\u0629";
                        queueBody = "\u062a\u062c\u0627\u0647\u0644";
                    }

                    // Save hands the confirmed matches, both option checkboxes, the unknown IDs,
                    // the activity, the full results, the language flag and the per-sensor
                    // checkboxes to ConfigSaveListener. A null listener makes Discard just close
                    // the dialog.
                    cardAction.setView(cardView)
                            .setPositiveButton(cardPrefix,
                            new ConfigSaveListener(metricRow, filterKey, itemNameRow, testRuleName, filterValue, layoutTitle, fixTag, statusName))
                            .setNegativeButton(queueBody, null).show();
                }
                return;
            }

            case 7:
            {
                Object entries = payload;
                // Kind 7 builds one label per profile in list order, e.g. a profile with 12
                // sensors becomes "name  •  12 PID".
                ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) entries, 10));
                Iterator iterator = ((Iterable) entries).iterator();
                MainActivity activity = (MainActivity) target;
                while (iterator.hasNext())
                {
                    VehicleProfileSummary entry = (VehicleProfileSummary) iterator.next();
                    labels.add(entry.name + "  \u2022  " + entry.sensorCount + " PID");
                }
                VehicleSelectionCallback callback = (VehicleSelectionCallback) text;
                // ActionTask and MainActionHandler both receive the selection callback. The
                // handler also gets the entries, which are in the same order as the labels.
                ActionTask action = new ActionTask(activity, callback, 2);
                MainActionHandler choice = new MainActionHandler(entries, 1, callback);
                // The search dialog is titled with the string from extra.
                activity.showSearchDialog((String) extra, labels, action, choice);
                return;
            }

            case 8:
            {
                // Kind 8 sends a recover request with the account, the recovery code and this
                // device's id, and puts the new password in the JSON body.
                Activity headerValue = (PasswordRecoveryActivity) target;
                String titleText = (String) extra;
                String imageUrl = (String) payload;
                String imagePlaceholder = (String) text;
                Object fixMessage;
                try
                {
                    String indexText = SubscriptionManager.getDeviceId(headerValue);
                    JSONObject intervalValue = new JSONObject().put("new_password", imagePlaceholder);
                    // The result is either the Boolean success flag or an i1.b_2 built from any
                    // Throwable. It is then handed to a kind 9 BackgroundTask on the UI thread.
                    fixMessage = LicenseApi.requestAccount("recover", titleText, imageUrl, indexText, intervalValue).optBoolean("success");
                }
                catch (Throwable firstStyle)
                {
                    fixMessage = new i1.b_2(firstStyle);
                }
                headerValue.runOnUiThread(
                    new BackgroundTask(headerValue, 9, fixMessage)
                );
                return;
            }

            case 9:
            {
                Activity headerRow = (Activity) target;
                Throwable msg = (Throwable) payload;
                String semVerParts = (String) extra;
                Ref.LongRef updateCachedStatus = (Ref.LongRef) text;
                // installPending is cleared before the lifecycle check, so it is reset even when
                // the activity has closed.
                UpdateManager.installPending = false;
                if (!headerRow.isFinishing() && !headerRow.isDestroyed())
                {
                    // Continues only without a throwable and when the available version still
                    // equals the version this task was made for. Otherwise the error is mapped
                    // with stage HASH.
                    if (msg == null && Objects.equals(UpdateManager.availableVersion, semVerParts))
                    {
                        long missingVersionFreeMb = updateCachedStatus.element;
                        // storageFixRoute records the stage reached (APK, then INSTALL_PERMISSION,
                        // then INSTALLER), so the catch can map the exception to a message for
                        // that stage.
                        String storageFixRoute = "APK";
                        try
                        {
                            // A download that is not ready throws NOT_READY while still at the APK
                            // stage.
                            if (!UpdateManager.isDownloadReady(headerRow))
                            {
                                throw new InvalidIdException("NOT_READY");
                            }

                            File updateCacheUsage = UpdateManager.getUpdateFile(headerRow);
                            storageFixRoute = "INSTALL_PERMISSION";
                            // Without permission to install packages, the status message is set
                            // and the user is sent to this package's unknown-sources settings
                            // page.
                            if (!headerRow.getPackageManager().canRequestPackageInstalls())
                            {
                                UpdateManager.statusMessage = SubscriptionManager.localize("\u0627\u0633\u0645\u062d \u0644\u0640 CarMate \u0628\u062a\u062b\u0628\u064a\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642\u0627\u062a\u060c \u062b\u0645 \u0627\u0631\u062c\u0639 \u0648\u0627\u0636\u063a\u0637 \u062a\u062b\u0628\u064a\u062a \u0645\u0631\u0629 \u0623\u062e\u0631\u0649",
                                        "Allow CarMate to install apps, then return and tap Install again");
                                SubscriptionManager.notifyStateChanged();
                                headerRow.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES",
                                        Uri.parse("package:" + headerRow.getPackageName())));
                            }
                            else
                            {
                                // Installing needs three times the APK size plus 30 MB free
                                long exitTrace = updateCacheUsage.length() * 3 + 31457280L;
                                // Free space from text is compared in bytes. Example: a 40 MiB APK
                                // needs 40 * 3 + 30 = 150 MiB, so with 120 MiB free the
                                // not-enough-storage dialog opens with a button to storage
                                // settings.
                                if (missingVersionFreeMb < exitTrace)
                                {
                                    UpdateManager.statusMessage = app.core.StorageMessages.insufficientSpaceMessage(missingVersionFreeMb, exitTrace, Translator.translationEnabled);
                                    SubscriptionManager.notifyStateChanged();
                                    new AlertDialog.Builder(headerRow)
                                            .setTitle(SubscriptionManager.localize("\u0645\u0633\u0627\u062d\u0629 \u0627\u0644\u062c\u0647\u0627\u0632 \u063a\u064a\u0631 \u0643\u0627\u0641\u064a\u0629",
                                            "Not enough storage")).setMessage(UpdateManager.statusMessage)
                                            .setPositiveButton(SubscriptionManager.localize("\u0641\u062a\u062d \u0627\u0644\u062a\u062e\u0632\u064a\u0646",
                                            "Open storage"), new SettingsClickListener(headerRow, 0))
                                            .setNegativeButton(SubscriptionManager.localize("\u062d\u0633\u0646\u064b\u0627", "OK"), null)
                                            .show();
                                }
                                else
                                {
                                    storageFixRoute = "INSTALLER";
                                    try
                                    {
                                        // Tries INSTALL_PACKAGE with RETURN_RESULT and request
                                        // code 7420. When no activity handles it, a plain VIEW
                                        // intent is started instead, without a result.
                                        headerRow.startActivityForResult(app.core.UpdateIntents.createUpdateIntent(headerRow, "android.intent.action.INSTALL_PACKAGE")
                                                .putExtra("android.intent.extra.RETURN_RESULT", true), 7420);
                                    }
                                    catch (ActivityNotFoundException appStatus)
                                    {
                                        headerRow.startActivity(app.core.UpdateIntents.createUpdateIntent(headerRow, "android.intent.action.VIEW"));
                                    }
                                }
                            }
                        }
                        catch (Exception installPackage)
                        {
                            // Any exception from these steps becomes the status message and an
                            // error dialog, both keyed by the stage that was reached.
                            UpdateManager.statusMessage = app.core.UpdateErrorMapper.userMessage(installPackage, storageFixRoute, Translator.translationEnabled);
                            SubscriptionManager.notifyStateChanged();
                            new AlertDialog.Builder(headerRow)
                                    .setTitle(SubscriptionManager.localize("\u062a\u0639\u0630\u0631 \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u062a\u062d\u062f\u064a\u062b",
                                    "Update installation failed")).setMessage(UpdateManager.statusMessage)
                                    .setPositiveButton(SubscriptionManager.localize("\u062d\u0633\u0646\u064b\u0627", "OK"), null).show();
                        }
                    }
                    else
                    {
                        Exception alreadyRequested = null;
                        // A throwable that is not an Exception, or no throwable at all, is
                        // reported as NOT_READY.
                        if (msg instanceof Exception)
                        {
                            alreadyRequested = (Exception) msg;
                        }

                        if (alreadyRequested == null)
                        {
                            alreadyRequested = new InvalidIdException("NOT_READY");
                        }

                        // Listeners are notified after the status message is set, so they read the
                        // new text.
                        UpdateManager.statusMessage = app.core.UpdateErrorMapper.userMessage(alreadyRequested, "HASH", Translator.translationEnabled);
                        SubscriptionManager.notifyStateChanged();
                    }
                }
                return;
            }

            case 10:
            {
                // Kind 10 handles a resource download: extra is the key the request was made
                // under, payload the file title and text the result.
                String summary = (String) payload;
                SubscriptionResourcesActivity imageId = (SubscriptionResourcesActivity) target;
                if (!imageId.isFinishing() && !imageId.isDestroyed())
                {
                    String issueId = (String) extra;
                    // If the active subscription key changed meanwhile, the result is discarded,
                    // busy is cleared and the user is asked to refresh.
                    if (!issueId.equals(SubscriptionManager.getActiveKey()))
                    {
                        imageId.busy = false;
                        TextView imageDetail = imageId.statusView;
                        imageDetail.setText(SubscriptionManager.localize("\u062a\u063a\u064a\u0631\u062a \u062c\u0644\u0633\u0629 \u0627\u0644\u062f\u062e\u0648\u0644. \u062d\u062f\u0651\u062b \u0627\u0644\u0642\u0627\u0626\u0645\u0629.",
                                "Your session changed. Refresh the list."));
                    }
                    else
                    {
                        Serializable paymentCode = (Serializable) text;
                        // When i1.c.a returns non-null, busy is cleared and the failure text is
                        // shown.
                        if (i1.c.a(paymentCode) != null)
                        {
                            imageId.busy = false;
                            TextView imageDetail = imageId.statusView;
                            imageDetail.setText(SubscriptionManager.localize("\u062a\u0639\u0630\u0631 \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u0623\u0648 \u0627\u0646\u062a\u0647\u062a \u0635\u0644\u0627\u062d\u064a\u062a\u0647. \u062d\u062f\u0651\u062b \u0627\u0644\u0642\u0627\u0626\u0645\u0629 \u0648\u062d\u0627\u0648\u0644 \u0645\u062c\u062f\u062f\u064b\u0627.",
                                    "Download failed or access expired. Refresh and retry."));
                        }

                        // Results that are not i1.b_2 instances are bytes offered for saving under
                        // request code 701. pendingBytes and pendingName are set first, and they
                        // are cleared along with busy if no picker can be opened.
                        if (!(paymentCode instanceof i1.b_2))
                        {
                            imageId.pendingBytes = (byte[]) paymentCode;
                            imageId.pendingName = issueId;
                            try
                            {
                                imageId.startActivityForResult(new Intent("android.intent.action.CREATE_DOCUMENT")
                                        .addCategory("android.intent.category.OPENABLE")
                                        .setType("application/octet-stream")
                                        .putExtra("android.intent.extra.TITLE", summary), 701);
                            }
                            catch (Exception metaTitle)
                            {
                                imageId.pendingBytes = null;
                                imageId.pendingName = null;
                                imageId.busy = false;
                                TextView imageDetail = imageId.statusView;
                                imageDetail.setText(SubscriptionManager.localize("\u0644\u0627 \u064a\u062a\u0648\u0641\u0631 \u0627\u062e\u062a\u064a\u0627\u0631 \u0645\u0643\u0627\u0646 \u0627\u0644\u062d\u0641\u0638 \u0639\u0644\u0649 \u0627\u0644\u062c\u0647\u0627\u0632.",
                                        "No save destination picker is available."));
                            }
                        }
                    }
                }
                return;
            }

            case 11:
            {
                // Kind 11 handles a redeem reply: extra is the reply or an i1.b_2, payload the
                // open dialog and text the code field.
                SubscriptionResourcesActivity notifySub = (SubscriptionResourcesActivity) target;
                if (!notifySub.isFinishing() && !notifySub.isDestroyed())
                {
                    Object existing = extra;
                    JSONObject invoiceId = (JSONObject) (!(existing instanceof i1.b_2) ? existing : null);
                    AlertDialog invoiceTitle = (AlertDialog) payload;
                    // Success closes the dialog and reloads the files. Otherwise the dialog stays
                    // open, its positive button (-1, BUTTON_POSITIVE) is re-enabled and the error
                    // is set on the field.
                    if (invoiceId != null && invoiceId.optBoolean("success"))
                    {
                        invoiceTitle.dismiss();
                        notifySub.loadFiles();
                    }
                    else
                    {
                        invoiceTitle.getButton(-1).setEnabled(true);
                        String balanceBreakdownText = SubscriptionManager.localize("\u062a\u0639\u0630\u0631 \u062a\u0641\u0639\u064a\u0644 \u0627\u0644\u0631\u0645\u0632\u061b \u0631\u0627\u062c\u0639 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0648\u0627\u0644\u0631\u0645\u0632 \u0648\u0627\u0644\u0627\u062a\u0635\u0627\u0644.",
                                "Could not redeem. Check your subscription, code and connection.");
                        ((EditText) text).setError(balanceBreakdownText);
                    }
                }
                return;
            }

            case 12:
            {
                // Kind 12 downloads the attachment through AssistantHelper.chatSection, passing
                // the application context, the ticket id and the attachment JSON.
                SupportChatActivity chat = (SupportChatActivity) target;
                String ticketId = (String) extra;
                JSONObject attachment = (JSONObject) payload;
                Object result;
                try
                {
                    AssistantHelper assistant = AssistantHelper.chatSection;
                    Context applicationContext = chat.getApplicationContext();
                    result = assistant.downloadAttachment(applicationContext, ticketId, attachment);
                }
                catch (Throwable error)
                {
                    result = new i1.b_2(error);
                }
                // Any result that is not an i1.b_2 is cast to byte[]. Otherwise bytes is null.
                byte[] bytes = (byte[]) (!(result instanceof i1.b_2) ? result : null);
                // Posts kind 15, which the default branch handles, with the callback from text
                // moved to payload and the bytes in text.
                chat.runOnUiThread(new UiTask(chat, ticketId, (u1.l_2) text, bytes, 15));
                return;
            }

            case 13:
            {
                SupportChatActivity inputTitle = (SupportChatActivity) target;
                // Kind 13 handles a send reply. busy is cleared even when the screen is no longer
                // alive.
                inputTitle.busy = false;
                if (inputTitle.isAlive())
                {
                    AlertDialog titleValue = (AlertDialog) extra;
                    // The positive button is re-enabled, so the user can send again after a
                    // failure.
                    titleValue.getButton(-1).setEnabled(true);
                    Serializable payloadAlive = (Serializable) payload;
                    // A result that is not an i1.b_2 is a string ticket id: the dialog closes and
                    // that ticket opens.
                    if (!(payloadAlive instanceof i1.b_2))
                    {
                        String purchaseValue = (String) payloadAlive;
                        titleValue.dismiss();
                        inputTitle.showTicket(purchaseValue);
                    }

                    // When i1.c.a returns non-null, the error is set on the input field and the
                    // dialog stays open.
                    if (i1.c.a(payloadAlive) != null)
                    {
                        String invoiceMessage = SubscriptionManager.localize("\u062a\u0639\u0630\u0631 \u0627\u0644\u0625\u0631\u0633\u0627\u0644. \u0623\u0639\u062f \u0627\u0644\u0645\u062d\u0627\u0648\u0644\u0629.",
                                "Could not send. Retry.");
                        ((EditText) text).setError(invoiceMessage);
                    }
                }
                return;
            }

            case 14:
                // Kind 14 presents a finished attachment download.
                showDownloadedFile();
                return;

            default:
            {
                // Kinds without their own case land here, including 15 from kind 12. callback.b
                // gets the bytes only if the chat is alive and still on the same ticket, and null
                // otherwise, so it is called in both outcomes.
                SupportChatActivity chat = (SupportChatActivity) target;
                boolean alive = chat.isAlive();
                u1.l_2 callback = (u1.l_2) payload;
                if (alive && Objects.equals(chat.ticketId, (String) extra))
                {
                    callback.b((byte[]) text);
                }
                else
                {
                    callback.b(null);
                }
                return;
            }
        }
    }
}

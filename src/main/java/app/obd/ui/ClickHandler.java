/*
 * Dispatches clicks for many screens through one listener: the integer action picks a branch in
 * onClick, and two untyped slots hold that branch's inputs. Constructors only fill the slots, and
 * each branch casts them to the types it expects, so a handler must be built with the pairing its
 * action needs or the click fails with a ClassCastException. Branches cover alert snoozing, voice
 * playback speed, password recovery, subscription choices, profile resets, link and map intents,
 * and code detail dialogs. One branch builds a full-screen recorded-route player whose controls
 * share mutable Ref holders with separate listener classes.
 */
package app.obd.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.DemoAlertService;
import com.meldarel.obd.LicenseActivity;
import com.meldarel.obd.MainActivity;
import com.meldarel.obd.ObdService;
import com.meldarel.obd.PasswordRecoveryActivity;
import com.meldarel.obd.R;
import com.meldarel.obd.SubscribeActivity;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.VehicleToolsActivity;

import chars.CharFilter;
import app.core.GeoPointChecks;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.text.CharsKt;
import viewfactory.TextFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Ref;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; any value outside 0 to 13 falls to the default branch, which
     * expects a CodeStat in first.
     */
    public final int action;
    /**
     * What first and second hold depends on action; onClick casts them without checks, so a
     * mismatch only shows when the view is clicked.
     */
    public final Object first;
    public final Object second;

    /**
     * Stores the string in first and the activity in second, the reverse of the argument order;
     * branches 0, 8, 10, 11 and 13 read the slots that way.
     */
    public ClickHandler(int action, Activity activity, String value) {
        this.action = action;
        this.second = activity;
        this.first = value;
    }

    /**
     * Fixed to action 5, keeping the activity and the point list that the route preview dialog
     * draws.
     */
    public ClickHandler(MainActivity activity, TripRecord route, ArrayList points) {
        this.action = 5;
        this.first = activity;
        this.second = points;
    }

    /**
     * General form for branches whose two inputs are arbitrary objects.
     */
    public ClickHandler(Object first, int action, Object second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                // Snooze the alert for one minute and clear it everywhere it is shown
                long nowMs = SystemClock.elapsedRealtime();
                String alertId = (String) this.first;
                CoolingDownRegistry.cooldownUntil.put(alertId, 60000 + nowMs);
                ObdService obdService = AppState.service;
                // The live service and the demo service are checked independently, so the alert is
                // cleared from whichever of them is running, or from both.
                if (obdService != null) {
                    AlertManager.removeAlert(alertId);
                    VoiceAnnouncer.stop();
                    obdService.adapterHolder.getValue().stop();
                    AlertEvaluator alertEvaluator = obdService.connectionManager;
                    alertEvaluator.states.remove(alertId);
                }
                DemoAlertService demoAlertService = DemoAlertService.instance;
                if (demoAlertService != null) {
                    AlertManager.removeAlert(alertId);
                    VoiceAnnouncer.stop();
                    AlertEvaluator demoEvaluator = demoAlertService.alerts;
                    demoEvaluator.states.remove(alertId);
                    ((AlertSoundPlayer) demoAlertService.dataSource.getValue()).stop();
                }
                NotificationManager notificationManager = ((Context) this.second).getSystemService(NotificationManager.class);
                // The mask keeps the low 28 bits, making the hash non-negative so adding 1000
                // cannot overflow; a hash of -1 gives 268435455 and notification id 268436455.
                int hashCode = alertId.hashCode() & 268435455;
                notificationManager.cancel(hashCode + 1000);
                OverlayAlert.dismissOverlay();
                return;
            case 1:
                VoicePlayerView playerView = (VoicePlayerView) this.first;
                SupportChatActivity chatActivity = (SupportChatActivity) this.second;
                float currentSpeed = playerView.speed;
                // Cycle playback speed 1x -> 1.5x -> 2x -> 1x
                playerView.speed = currentSpeed == 1.0f ? 1.5f : currentSpeed == 1.5f ? 2.0f : 1.0f;
                // Locale.ROOT keeps a dot as separator and "0.#" drops a trailing zero, so the
                // label argument reads 1, 1.5 or 2; any stored speed other than 1 or 1.5 goes back
                // to 1.
                playerView.speedButton.setText(chatActivity.getString(R.string.voice_speed, new DecimalFormat("0.#", new DecimalFormatSymbols(Locale.ROOT)).format(Float.valueOf(playerView.speed))));
                MediaPlayer mediaPlayer = playerView.player;
                if (mediaPlayer != null) {
                    try {
                        boolean wasPlaying = mediaPlayer.isPlaying();
                        // Setting playback params with a non-zero speed can start a player that
                        // was stopped, so a player that was not playing is paused again right
                        // after.
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playerView.speed));
                        if (!wasPlaying) {
                            mediaPlayer.pause();
                            return;
                        }
                        return;
                    } catch (Throwable ignored) {
                        return;
                    }
                }
                return;
            case 2:
                LicenseActivity licenseActivity = (LicenseActivity) this.first;
                // The cleaned text below goes to the recovery screen under the "account" extra.
                Intent intent = new Intent(licenseActivity, PasswordRecoveryActivity.class);
                EditText editText = (EditText) this.second;
                String value = editText.getText().toString();
                StringBuilder sb = new StringBuilder();
                int length = value.length();
                // Drops whitespace (CharsKt.isWhitespace), ISO control characters and type 16
                // (Character.FORMAT, invisible format marks) before the account is passed on.
                // Empty input yields an empty extra.
                for (int index = 0; index < length; index++) {
                    char charAt = value.charAt(index);
                    if (!CharsKt.isWhitespace(charAt) && !Character.isISOControl(charAt) && Character.getType(charAt) != 16) {
                        sb.append(charAt);
                    }
                }
                String account = sb.toString();
                licenseActivity.startActivity(intent.putExtra("account", account));
                return;
            case 3:
                MainActivity mainActivity = (MainActivity) this.first;
                Button resetButton = (Button) this.second;
                String vehicleId = mainActivity.currentProfile;
                // ObdValueConverter(18) is applied to the currently selected profile before
                // ProfileRepository.disabledKeys is replaced; the reset button is then hidden,
                // visibility 8 being GONE.
                VehicleProfiles.applyToProfile(mainActivity, vehicleId, new ObdValueConverter(18));
                ProfileRepository.disabledKeys = j1.t_2.a;
                resetButton.setVisibility(8);
                // translationEnabled picks the English text when true and the Arabic text
                // otherwise; every translationEnabled choice in this class follows that order.
                mainActivity.showMessageDialog(Translator.translationEnabled ? "They will be tried again on the next connection" : "\u0633\u062a\u064f\u062c\u0631\u064e\u0651\u0628 \u0645\u0631\u0629 \u0623\u062e\u0631\u0649 \u0639\u0646\u062f \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u0642\u0627\u062f\u0645");
                return;
            case 4:
                Ref.ObjectRef dateHolder = (Ref.ObjectRef) this.first;
                Button button = (Button) this.second;
                // Clears the shared holder the caller reads and shows a dash on the button as the
                // empty marker.
                dateHolder.element = null;
                button.setText("—");
                return;
            case 5:
                MainActivity routeActivity = (MainActivity) this.first;
                ArrayList points = (ArrayList) this.second;
                // Builds the route preview: a header with a close button, a map with center, fit
                // and zoom controls, a stats line, a point label and a playback bar.
                Dialog dialog = new Dialog(routeActivity);
                LinearLayout root = TextFormatter.createLayout(1, routeActivity);
                // Layout direction 1 is right-to-left, used when translation is off.
                root.setLayoutDirection(!Translator.translationEnabled ? 1 : 0);
                root.setBackgroundColor(ThemeManager.current.bg);
                root.setPadding(routeActivity.dpToPx(8), routeActivity.dpToPx(8), routeActivity.dpToPx(8), routeActivity.dpToPx(12));
                LinearLayout head = new LinearLayout(routeActivity);
                head.setGravity(16);
                View titleView = MainActivity.createTitle(routeActivity, Translator.translationEnabled ? "Recorded route preview" : "معاينة المسار المسجل", 18.0f);
                head.addView(titleView, new LinearLayout.LayoutParams(0, -2, 1.0f));
                // The close button's listener receives the dialog it belongs to.
                ClickDispatcher closeListener = new ClickDispatcher(2, dialog);
                Button closeButton = new Button(routeActivity);
                closeButton.setText(Translator.translate("إغلاق"));
                closeButton.setOnClickListener(closeListener);
                head.addView(closeButton);
                root.addView(head);
                ViewGroup map = new FrameLayout(routeActivity);
                RoutePathView routeView = new RoutePathView(routeActivity, points);
                map.addView(routeView, new FrameLayout.LayoutParams(-1, -1));
                ImageButton centerButton = new ImageButton(routeActivity);
                centerButton.setImageResource(R.drawable.ic_map_center);
                // Palette entry 0 tints the map icons and borders, the speed button text and
                // border, and the play button background alike.
                centerButton.setColorFilter(ThemeManager.getPalette()[0]);
                GradientDrawable centerBackground = new GradientDrawable();
                // Shape 1 is an oval, so the 44dp button is drawn round.
                centerBackground.setShape(1);
                centerBackground.setColor(ThemeManager.current.surface);
                centerBackground.setStroke(routeActivity.dpToPx(1), ThemeManager.getPalette()[0]);
                centerButton.setBackground(centerBackground);
                centerButton.setElevation(routeActivity.dpToPx(4));
                centerButton.setPadding(routeActivity.dpToPx(9), routeActivity.dpToPx(9), routeActivity.dpToPx(9), routeActivity.dpToPx(9));
                centerButton.setContentDescription(Translator.translationEnabled ? "Center on vehicle" : "التركيز على السيارة");
                // Center and fit both use PanelClickListener on the same route view and are told
                // apart by modes 0 and 1.
                centerButton.setOnClickListener(new PanelClickListener(routeView, 0));
                FrameLayout.LayoutParams centerParams = new FrameLayout.LayoutParams(routeActivity.dpToPx(44), routeActivity.dpToPx(44));
                // 8388691 is start|bottom gravity, putting the center button in the bottom-start
                // corner, which mirrors in right-to-left layouts.
                centerParams.gravity = 8388691;
                centerParams.setMargins(0, 0, 0, routeActivity.dpToPx(12));
                centerParams.setMarginStart(routeActivity.dpToPx(12));
                map.addView(centerButton, centerParams);
                ImageButton fitButton = new ImageButton(routeActivity);
                fitButton.setImageResource(R.drawable.ic_map_fit);
                fitButton.setColorFilter(ThemeManager.getPalette()[0]);
                GradientDrawable fitBackground = new GradientDrawable();
                fitBackground.setShape(1);
                fitBackground.setColor(ThemeManager.current.surface);
                fitBackground.setStroke(routeActivity.dpToPx(1), ThemeManager.getPalette()[0]);
                fitButton.setBackground(fitBackground);
                fitButton.setElevation(routeActivity.dpToPx(4));
                fitButton.setPadding(routeActivity.dpToPx(9), routeActivity.dpToPx(9), routeActivity.dpToPx(9), routeActivity.dpToPx(9));
                fitButton.setContentDescription(Translator.translationEnabled ? "Fit entire route" : "عرض المسار كاملًا");
                fitButton.setOnClickListener(new PanelClickListener(routeView, 1));
                FrameLayout.LayoutParams fitParams = new FrameLayout.LayoutParams(routeActivity.dpToPx(44), routeActivity.dpToPx(44));
                // 8388693 is end|bottom, putting the fit button in the opposite bottom corner.
                fitParams.gravity = 8388693;
                fitParams.setMargins(0, 0, 0, routeActivity.dpToPx(12));
                fitParams.setMarginEnd(routeActivity.dpToPx(12));
                map.addView(fitButton, fitParams);
                LinearLayout zoom = new LinearLayout(routeActivity);
                zoom.setOrientation(1);
                zoom.setGravity(1);
                // Adds two stacked buttons to the zoom column, one with step 1 and one with step
                // -1.
                MainActivity.addZoomButton(routeActivity, routeView, zoom, true, 1);
                MainActivity.addZoomButton(routeActivity, routeView, zoom, false, -1);
                FrameLayout.LayoutParams zoomParams = new FrameLayout.LayoutParams(routeActivity.dpToPx(38), -2);
                zoomParams.gravity = 8388693;
                // The 62dp bottom margin clears the 44dp fit button and its 12dp margin, leaving a
                // 6dp gap; the 15dp end margin centres the 38dp column over the 44dp button, since
                // 12 + (44 - 38) / 2 = 15.
                zoomParams.setMargins(0, 0, 0, routeActivity.dpToPx(62));
                zoomParams.setMarginEnd(routeActivity.dpToPx(15));
                map.addView(zoom, zoomParams);
                // Height 0 with weight 1 gives the map all the height left over after the header,
                // stats, label and playback rows.
                root.addView(map, new LinearLayout.LayoutParams(-1, 0, 1.0f));
                String pointsPrefix = Translator.translationEnabled ? "GPS points: " : "نقاط GPS: ";
                int size = points.size();
                String gapsPrefix = Translator.translationEnabled ? "Signal gaps: " : "فجوات الإشارة: ";
                List pairs = CollectionsKt.zipWithNext(points);
                // Count consecutive point pairs that fail the movement check
                int count = 0;
                if (!pairs.isEmpty()) {
                    Iterator it = pairs.iterator();
                    while (it.hasNext()) {
                        Pair pair = (Pair) it.next();
                        // n points give n-1 adjacent pairs, so 5 points with one implausible jump
                        // read "GPS points: 5 • Signal gaps: 1"; fewer than two points give no
                        // pairs and zero gaps, and the ++count < 0 test only trips on int
                        // overflow.
                        if (!GeoPointChecks.isMovementPlausible((RoutePoint) pair.getFirst(), (RoutePoint) pair.getSecond()) && ++count < 0) {
                            CollectionsKt.throwCountOverflow();
                            throw null;
                        }
                    }
                }
                root.addView(routeActivity.createTextView(pointsPrefix + size + " • " + gapsPrefix + count, 12.0f, ThemeManager.current.muted));
                TextView pointLabel = routeActivity.createTextView("", 13.0f, ThemeManager.getPalette()[0]);
                root.addView(pointLabel);
                LinearLayout transport = new LinearLayout(routeActivity);
                transport.setGravity(16);
                transport.setOrientation(0);
                // Direction 0 forces left-to-right, so the speed button stays left and play stays
                // right even when the root is right-to-left.
                transport.setLayoutDirection(0);
                // speeds and labels are parallel lists; speedIndex starts at 2, the 1x entry, and
                // the speed button listener and the animator share it.
                final List speeds = CollectionsKt.listOf(new Double[]{0.25, 0.5, 1.0, 2.0, 4.0, 8.0});
                final List labels = CollectionsKt.listOf(new String[]{"0.25x", "0.5x", "1x", "2x", "4x", "8x"});
                final Ref.IntRef speedIndex = new Ref.IntRef();
                speedIndex.element = 2;
                Button speedButton = new Button(routeActivity);
                speedButton.setText((CharSequence) labels.get(speedIndex.element));
                speedButton.setTextSize(12.0f);
                speedButton.setTypeface(Typeface.DEFAULT_BOLD);
                speedButton.setTextColor(ThemeManager.getPalette()[0]);
                GradientDrawable speedBackground = new GradientDrawable();
                speedBackground.setColor(ThemeManager.current.surface);
                speedBackground.setCornerRadius(routeActivity.dpToPx(16));
                speedBackground.setStroke(routeActivity.dpToPx(1), ThemeManager.getPalette()[0]);
                speedButton.setBackground(speedBackground);
                speedButton.setOnClickListener(new DialogClickListener3(speedIndex, speeds, speedButton, labels, 2));
                Button playButton = new Button(routeActivity);
                playButton.setText("▶");
                playButton.setTextSize(17.0f);
                playButton.setTextColor(-1);
                GradientDrawable playBackground = new GradientDrawable();
                playBackground.setColor(ThemeManager.getPalette()[0]);
                playBackground.setCornerRadius(routeActivity.dpToPx(22));
                playButton.setBackground(playBackground);
                // Playback needs at least two points to move between, so an empty or single-point
                // route leaves play disabled.
                playButton.setEnabled(points.size() > 1);
                SeekBar seekBar = new SeekBar(routeActivity);
                seekBar.setMax(10000);
                transport.addView(speedButton, new LinearLayout.LayoutParams(routeActivity.dpToPx(62), routeActivity.dpToPx(40)));
                LinearLayout.LayoutParams seekParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
                seekParams.setMargins(routeActivity.dpToPx(8), 0, routeActivity.dpToPx(8), 0);
                transport.addView(seekBar, seekParams);
                transport.addView(playButton, new LinearLayout.LayoutParams(routeActivity.dpToPx(44), routeActivity.dpToPx(44)));
                LinearLayout.LayoutParams transportParams = new LinearLayout.LayoutParams(-1, -2);
                transportParams.topMargin = routeActivity.dpToPx(4);
                transportParams.bottomMargin = routeActivity.dpToPx(4);
                root.addView(transport, transportParams);
                // playing and progress are shared by the animator, the seek listener, the play
                // button and the dismiss listener, so a change made by one is seen by the others;
                // the animator is built first because two of those listeners receive it.
                final Ref.BooleanRef playing = new Ref.BooleanRef();
                final Ref.DoubleRef progress = new Ref.DoubleRef();
                final ProgressAnimator animator = new ProgressAnimator(playing, dialog, speeds, speedIndex, points, progress, seekBar, playButton, routeActivity);
                seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(playing, playButton, progress, points, routeView, pointLabel));
                playButton.setOnClickListener(new DialogClickListener4(playing, progress, seekBar, playButton, routeActivity, animator, 1));
                // The dismiss listener gets the same playing flag and animator as the play button.
                dialog.setOnDismissListener(new DialogDismissListener2(playing, routeActivity, animator, 1));
                dialog.setContentView(root);
                dialog.show();
                Window window = dialog.getWindow();
                if (window != null) {
                    // -1 is MATCH_PARENT in both directions, so the dialog fills the screen.
                    window.setLayout(-1, -1);
                }
                // Binds the route to the view and label at index 0 once the dialog is showing.
                MainActivity.bindRoute(points, routeView, pointLabel, 0);
                return;
            case 6:
                MainActivity mapActivity = (MainActivity) this.first;
                RoutePoint pt = (RoutePoint) this.second;
                // The q parameter repeats the coordinates so map apps place a marker there; a
                // point at 10.5, 20.25 gives "geo:10.5,20.25?q=10.5,20.25".
                mapActivity.openLink("geo:" + pt.latitude + "," + pt.longitude + "?q=" + pt.latitude + "," + pt.longitude);
                return;
            case 7:
                PasswordRecoveryActivity recoveryActivity = (PasswordRecoveryActivity) this.first;
                LinearLayout form = new LinearLayout(recoveryActivity);
                form.setOrientation(1);
                EditText codeInput = new EditText(recoveryActivity);
                codeInput.setHint(PasswordRecoveryActivity.localized("رمز الاستعادة", "Recovery code"));
                codeInput.setSingleLine(true);
                EditText passwordInput = new EditText(recoveryActivity);
                // Input type 129 is text with the password variation, which masks the input; the
                // typeface is set back to default because that variation switches to a monospace
                // font.
                passwordInput.setInputType(129);
                passwordInput.setTypeface(Typeface.DEFAULT);
                passwordInput.setHint(PasswordRecoveryActivity.localized("كلمة المرور الجديدة", "New password"));
                form.addView(codeInput);
                form.addView(passwordInput);
                // Cancel has no listener and only closes the dialog; Reset passes both fields and
                // the button held in second to DialogClickListener6.
                new AlertDialog.Builder(recoveryActivity).setView(form).setNegativeButton(PasswordRecoveryActivity.localized("إلغاء", "Cancel"), null).setPositiveButton(PasswordRecoveryActivity.localized("استعادة", "Reset"), new DialogClickListener6(recoveryActivity, codeInput, passwordInput, (Button) this.second, 2)).show();
                return;
            case 8:
                SubscribeActivity subscribeActivity = (SubscribeActivity) this.second;
                // Both subscription branches store the choice and rebuild the whole screen so it
                // shows the new selection.
                subscribeActivity.selectedMethod = (String) this.first;
                subscribeActivity.rebuildScreen();
                return;
            case 9:
                String planId = ((Plan) this.second).id;
                SubscribeActivity planScreen = (SubscribeActivity) this.first;
                planScreen.selectedPlan = planId;
                planScreen.rebuildScreen();
                return;
            case 10:
                ((SupportChatActivity) this.second).showTicket((String) this.first);
                return;
            case 11:
                MainActivity browserActivity = (MainActivity) this.second;
                String url = (String) this.first;
                try {
                    // Catching Exception covers a URL no installed activity can open; a short
                    // toast is shown instead of a crash.
                    browserActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    return;
                } catch (Exception e) {
                    Toast.makeText(browserActivity, Translator.translationEnabled ? "No browser available" : "لا يوجد متصفح لفتح الرابط", 0).show();
                    return;
                }
            case 12:
                u1.l_2 transform = (u1.l_2) this.first;
                ThemeSpec themeSpec = (ThemeSpec) this.second;
                transform.b(themeSpec);
                return;
            case 13:
                VehicleToolsActivity toolsActivity = (VehicleToolsActivity) this.second;
                AlertDialog.Builder builder = new AlertDialog.Builder(toolsActivity);
                String code = (String) this.first;
                // The code serves as both the title and the key for its description; Close has no
                // listener and only dismisses.
                builder.setTitle(code).setMessage(AssistantHelper.describe(code)).setPositiveButton(VehicleToolsActivity.pickLocalized("إغلاق", "Close"), null).show();
                return;
            default:
                // Any action outside 0 to 13 lands here, so first must be a CodeStat and second a
                // VehicleToolsActivity.
                CodeStat codeStat = (CodeStat) this.first;
                List seen = codeStat.seen;
                // Show at most 30 sightings, with an ellipsis when more exist
                String join = j1.j_2.A(j1.j_2.K(seen, 30), "\n", null, null, new ObdFormula(26), 30).concat(seen.size() > 30 ? "\n…" : "");
                VehicleToolsActivity statsActivity = (VehicleToolsActivity) this.second;
                // The message is the code description, a blank line, the localized heading and the
                // sighting list; exactly 30 sightings show no ellipsis, while 31 show the first 30
                // followed by one.
                new AlertDialog.Builder(statsActivity).setTitle(codeStat.code).setMessage(AssistantHelper.describe(codeStat.code) + "\n\n" + VehicleToolsActivity.pickLocalized("مرات الظهور:\n", "Seen on:\n") + join).setPositiveButton(VehicleToolsActivity.pickLocalized("إغلاق", "Close"), null).show();
                return;
        }
    }
}

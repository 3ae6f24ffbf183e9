package app.obd.ui;

import android.graphics.Typeface;
import android.location.Location;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.AssistantSettingsActivity;
import com.meldarel.obd.RadarService;
import com.meldarel.obd.RadarSettingsActivity;
import com.meldarel.obd.SupportChatActivity;
import com.meldarel.obd.TpmsActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Each branch value selects one lambda body. The receiver and the argument must have the types
 * that branch casts to, or a ClassCastException is thrown.
 */
public final class BranchLambda implements Function1 {

    public final int branch;

    public final Object receiver;

    public BranchLambda(int branch, Object receiver) {
        this.branch = branch;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object o) {
        boolean result = true;
        switch (branch) {

            case 0:
                String pairedText = (String) o;
                Intrinsics.checkNotNullParameter(pairedText, "it");
                AssistantSettingsActivity assistantSettingsActivity = (AssistantSettingsActivity) receiver;
                assistantSettingsActivity.buildUi();
                // Duration 1 is Toast.LENGTH_LONG. The UI is rebuilt before the toast appears.
                Toast.makeText(assistantSettingsActivity, AssistantSettingsActivity.localize("\u062a\u0645 \u0627\u0644\u0631\u0628\u0637\u061b \u0627\u062e\u062a\u0631 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0648\u0627\u0636\u063a\u0637 \u062d\u0641\u0638 \u0648\u062a\u0634\u063a\u064a\u0644", "Paired; select your vehicle and tap Save and start"), 1).show();
                return Unit.INSTANCE;

            // The detail text is wrapped between fixed text and sent as one status message.
            case 1:
                String detail = (String) o;
                Intrinsics.checkNotNullParameter(detail, "detail");
                ((ObdSession) receiver).eventSink.b(new StatusMessage(p.f_2.c("\u0627\u0644\u0628\u062d\u062b \u0639\u0646 \u0628\u0631\u0648\u062a\u0648\u0643\u0648\u0644 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u2022 ", detail, " \u2022 \u0627\u0641\u062a\u062d \u0627\u0644\u0643\u0648\u0646\u062a\u0627\u0643\u062a")));
                return Unit.INSTANCE;

            case 2:
                ModuleInfo moduleInfo = (ModuleInfo) o;
                Intrinsics.checkNotNullParameter(moduleInfo, "it");
                String str = ((ModuleInfo) receiver).header;
                // Matches on header only; areEqual treats two null headers as equal.
                return Intrinsics.areEqual(moduleInfo.header, str);

            case 3:
                Location location = (Location) o;
                Intrinsics.checkNotNullParameter(location, "it");
                ((RadarService) receiver).onLocationChanged(location);
                return Unit.INSTANCE;

            // Builds a bold 17sp section title in the palette's first colour.
            case 4:
                String title = (String) o;
                Intrinsics.checkNotNullParameter(title, "t");
                RadarSettingsActivity radarSettingsActivity = (RadarSettingsActivity) receiver;
                TextView textView = new TextView(radarSettingsActivity);
                textView.setText(title);
                textView.setTextSize(17.0f);
                textView.setTextColor(ThemeManager.getPalette()[0]);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
                textView.setPadding(radarSettingsActivity.dpToPx(4), radarSettingsActivity.dpToPx(7), radarSettingsActivity.dpToPx(4), radarSettingsActivity.dpToPx(7));
                return textView;

            case 5:
                List framesList = (List) o;
                Intrinsics.checkNotNullParameter(framesList, "bytes");
                return ((Aggregate) this.receiver).aggregate(framesList);

            case 6:
                VoicePlayerView voicePlayerView = (VoicePlayerView) o;
                Intrinsics.checkNotNullParameter(voicePlayerView, "next");
                SupportChatActivity supportChatActivity = (SupportChatActivity) receiver;
                VoicePlayerView voicePlayerView2 = supportChatActivity.audioPlayer;
                // The previous player is reset before the new one is stored. Passing the current
                // player again changes nothing.
                if (voicePlayerView2 != voicePlayerView) {
                    if (voicePlayerView2 != null) {
                        voicePlayerView2.reset();
                    }
                    supportChatActivity.audioPlayer = voicePlayerView;
                }
                return Unit.INSTANCE;

            // Same styling as branch 4 but for a different activity, so change both together.
            // Padding is 4dp at the sides and 7dp at top and bottom.
            case 7:
                String title2 = (String) o;
                Intrinsics.checkNotNullParameter(title2, "s");
                TpmsActivity tpmsActivity = (TpmsActivity) receiver;
                TextView textView2 = new TextView(tpmsActivity);
                textView2.setText(title2);
                textView2.setTextSize(17.0f);
                textView2.setTextColor(ThemeManager.getPalette()[0]);
                textView2.setTypeface(Typeface.DEFAULT_BOLD);
                textView2.setPadding(tpmsActivity.dpToPx(4), tpmsActivity.dpToPx(7), tpmsActivity.dpToPx(4), tpmsActivity.dpToPx(7));
                return textView2;

            case 8:
                GaugeConfig gaugeConfig = (GaugeConfig) o;
                Intrinsics.checkNotNullParameter(gaugeConfig, "it");
                String str2 = gaugeConfig.title;
                // A null title is passed on as "".
                if (str2 == null) {
                    str2 = "";
                }
                return VinProfiles.isStaleGauge(gaugeConfig.pid, str2, gaugeConfig.profileDb, (VehicleProfile) this.receiver);

            default:
                // Returns a Boolean; the receiver is the full page list.
                DashboardPage page = (DashboardPage) o;
                Intrinsics.checkNotNullParameter(page, "it");
                // True only for an empty "sensors" page while other pages exist.
                return !page.gauges.isEmpty() || !B1.s_2.n(page.name, "\u062d\u0633\u0627\u0633\u0627\u062a ", false) || ((List) this.receiver).size() <= 1 ? false : result;
        }
    }
}

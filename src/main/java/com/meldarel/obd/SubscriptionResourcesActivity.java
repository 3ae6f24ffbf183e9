/*
 * Shows the user's subscription files and add-ons on a themed, scrollable list. loadFiles rebuilds
 * the view and hands the active key to BackgroundTask on a single-thread executor. Before the
 * system picker is launched with request 701, pendingBytes and pendingName hold a file awaiting a
 * destination. onActivityResult consumes them once and passes the bytes and the chosen Uri to
 * TaskRunnable.
 */
package com.meldarel.obd;

import app.update.BackgroundTask;

import app.obd.ui.TaskRunnable;
import app.obd.ui.ActionClickListener2;
import app.obd.ui.VehicleProfiles;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import u1.a_2;

import app.core.WindowInsetsUtil;

/** يعرض ملفات الاشتراك والإضافات. */
public final class SubscriptionResourcesActivity extends Activity {
    public static final int defaultValue = 0;
    /**
     * A single thread runs loads and writes one at a time in submission order. It is shut down in
     * onDestroy.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public LinearLayout content;
    public TextView statusView;
    /**
     * Cleared here when the picker result is abandoned.
     */
    public boolean busy;
    public byte[] pendingBytes;
    public String pendingName;

    @Override public void attachBaseContext(Context newBase) {
        boolean en = false;
        try { en = VehicleProfiles.getPrefs(newBase).getBoolean("english", false); } catch (Exception ignored) { }
        if (!en) {
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLayoutDirection(new Locale("ar"));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }
    @Override public void onCreate(Bundle saved) {
        // The theme is loaded and set before super.onCreate so that it applies to this window.
        ThemeManager.loadTheme(VehicleProfiles.getPrefs(this));
        setTheme(ThemeManager.getThemeResId());
        super.onCreate(saved);
        WindowInsetsUtil.setTransparentSystemBars(this);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(22), dp(24), dp(22), dp(24));
        ScrollView scroll = new ScrollView(this);
        scroll.setBackgroundColor(ThemeManager.current.bg);
        scroll.addView(content);
        WindowInsetsUtil.applyPaddingInsets(scroll);
        setContentView(scroll);
        loadFiles();
    }
    @Override public void onDestroy() {
        pendingBytes = null; pendingName = null; executor.shutdown(); super.onDestroy();
    }

    @Override public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (request != 701) return;
        // The pending data is taken and cleared at once, so a second result can never reuse the
        // same bytes.
        byte[] bytes = pendingBytes;
        String expected = pendingName;
        pendingBytes = null;
        pendingName = null;
        Uri uri = data != null ? data.getData() : null;
        // Drops the write if the picker was cancelled or returned no Uri, or if the active key no
        // longer equals the pending value. For example, signing out while the picker is open
        // discards the file.
        if (result != RESULT_OK || uri == null || bytes == null
                || !java.util.Objects.equals(expected, SubscriptionManager.getActiveKey())) {
            busy = false;
            statusView.setText("");
            return;
        }
        executor.execute(new TaskRunnable(this, uri, bytes, 14));
    }

    public void loadFiles() {
        // Each call clears and rebuilds the whole view, keeping only the title and the status
        // line.
        content.removeAllViews();
        content.addView(createTextView(SubscriptionManager.localize("ملفات الاشتراك والإضافات", "Subscription files and add-ons"), 23f));
        statusView = createTextView(SubscriptionManager.localize("جارٍ التحميل…", "Loading…"), 16f);
        content.addView(statusView);
        String key = SubscriptionManager.getActiveKey();
        // Without an active key, a sign-in prompt is shown and no background load starts.
        if (key == null) { statusView.setText(SubscriptionManager.localize(
                "سجّل الدخول مع اتصال بالإنترنت لعرض ملفاتك.",
                "Sign in online to view your files.")); return; }
        executor.execute(new BackgroundTask(this, 13, key));
    }

    public void addButton(String label, a_2 action) {
        Button button = new Button(this); button.setText(label); button.setAllCaps(false);
        button.setTextColor(ThemeManager.current.text);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ThemeManager.current.surface); shape.setCornerRadius(dp(18)); button.setBackground(shape);
        button.setOnClickListener(new ActionClickListener2(action, 11));
        // −1 and −2 are MATCH_PARENT width and WRAP_CONTENT height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2); params.topMargin = dp(10);
        content.addView(button, params);
    }

    public TextView createTextView(String text, float SP) {
        TextView view = new TextView(this); view.setText(text); view.setTextSize(SP);
        view.setTextColor(ThemeManager.current.text); view.setPadding(0, dp(12), 0, dp(12)); return view;
    }

    /**
     * The cast truncates. For example, 22 dp at a density of 2.75 gives 60.5, which becomes 60 px.
     */
    public int dp(int value) { return (int) (value * getResources().getDisplayMetrics().density); }
}

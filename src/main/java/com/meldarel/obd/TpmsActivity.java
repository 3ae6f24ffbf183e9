/*
 * Builds a scrollable companion page for a tyre-sensor app: choosing and opening it, showing
 * whether it runs, and toggling start and alert options. onCreate applies theme, language and
 * subscription checks, then buildUi clears the root and rebuilds every view, so it can be called
 * again to refresh. buildUi keeps a moving target, contentBox, which starts as the root and is
 * replaced by each addSection, so addTextView, addButton and addSwitch fill the most recent
 * section. refreshRunnable is posted on resume and removed on pause.
 */
package com.meldarel.obd;

import app.obd.ui.ActionClickListener2;
import app.obd.ui.BranchLambda;
import app.obd.ui.DeferredTask;
import app.obd.ui.ForegroundState;
import app.obd.ui.InfoViews;
import app.obd.ui.AppState;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.ThemeManager;
import app.obd.ui.TpmsAppAction;
import app.obd.ui.TpmsLauncher;
import app.obd.ui.ToggleListener;
import app.obd.ui.Translator;
import app.obd.ui.VehicleProfiles;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import app.core.BarLayoutBuilder;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;
import strings.MessageFormatter;

import helpers.TextJoiner;

import app.functions.ActionTask;


import errors.UnreachableStateException;

import app.obd.tasks.DispatchTask;

/**
 * شاشة مرافقة برنامج حساسات الإطارات (TPMS): اختيار البرنامج وفتحه ومعرفة حالته وإعدادات التشغيل والتنبيهات.
 */
public final class TpmsActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
	/**
	 * Bound to the main looper so posted work runs on the UI thread.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LinearLayout rootLayout;
    public LinearLayout contentBox;

	@Override
    public final void onResume() {
        super.onResume();
        // Posts refreshRunnable once per resume; onPause removes it again.
        mainHandler.post(refreshRunnable);
    }

    @Override
    public final void onPause() {
        // Removed before super.onPause so no queued run fires once the page is paused.
        mainHandler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
		final TpmsActivity self = this;

		// يُقرأ الثيم من التفضيلات قبل setTheme(...) أدناه.
		SharedPreferences preferences = VehicleProfiles.getPrefs(self);
		ThemeManager.loadTheme(preferences);
		ThemeManager.reduceMotion = VehicleProfiles.getPrefs(self).getBoolean("reduceMotion", false);
		// setTheme runs before super.onCreate so the window is created with the chosen theme.
		setTheme(ThemeManager.getThemeResId());
        super.onCreate(savedInstanceState);
		
		// Without an active subscription nothing is built; rootLayout stays null, which makes
		// buildUi return at once.
		if (!SubscriptionManager.isActive()) { finish(); return; }
		// pickLocalized reads this static flag, so it must be set before buildUi.
		Translator.translationEnabled = VehicleProfiles.getPrefs(self).getBoolean("english", false);

        getWindow().setStatusBarColor(ThemeManager.current.bg);
        getWindow().setNavigationBarColor(ThemeManager.current.bg);

        rootLayout = new LinearLayout(self);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setPadding(dpToPx(14), dpToPx(12), dpToPx(14), dpToPx(24));
        rootLayout.setBackgroundColor(ThemeManager.current.bg);
		// اتجاه الصفحة من اليسار لليمين عند الإنكليزية، ومن اليمين لليسار عند العربية.
		rootLayout.setLayoutDirection(Translator.translationEnabled ? View.LAYOUT_DIRECTION_LTR : View.LAYOUT_DIRECTION_RTL);
		
        ScrollView scroll = new ScrollView(self);
        scroll.setBackgroundColor(ThemeManager.current.bg);
        scroll.addView(rootLayout);
		
        setContentView(BarLayoutBuilder.buildBarLayout(self, scroll, Integer.valueOf(9)));
		
		buildUi();
    }

	/**
	 * Created with this activity; onResume posts it and onPause removes it.
	 */
	public final DispatchTask refreshRunnable = new DispatchTask(14, this);

    public final void buildUi() {
        // يُحفظ موضع التمرير قبل إعادة بناء الواجهة.
		final TpmsActivity self = this;
        if (rootLayout == null) return;
        // The offset is read only when rootLayout sits directly inside a ScrollView; otherwise 0
        // is kept.
        ViewParent parent = rootLayout.getParent();
        ScrollView parentScroll = parent instanceof ScrollView ? (ScrollView) parent : null;
        final int oldScroll = parentScroll == null ? 0 : parentScroll.getScrollY();
        rootLayout.removeAllViews();
		// Reset so the logo, title and first note go into the root, before any section takes over.
		contentBox = rootLayout;

		// شعار الصفحة
        ImageView logo = new ImageView(self);
        logo.setImageResource(R.drawable.ic_launcher_mono);
        logo.setContentDescription("TPMS");
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(dpToPx(96), dpToPx(96));
        logoLp.gravity = Gravity.CENTER_HORIZONTAL;
        logoLp.topMargin = dpToPx(8);
        rootLayout.addView(logo, logoLp);
		
		// عنوان الصفحة بلون النص الأساسي للثيم.
        addTextView(pickLocalized("مراقب ضغط الإطارات • TPMS", "Tyre pressure monitor • TPMS"), 23, ThemeManager.current.text)
            .setGravity(Gravity.CENTER);
		
        InfoViews.addNote(contentBox, pickLocalized(
            "تشغّل هذه الأداة برنامج حساسات الإطارات لديك وتتأكد من أنه يعمل. "
            + "تبقى قيم الضغط والحرارة والتنبيهات وإعدادات الحساسات في البرنامج الأصلي.",
            "This tool opens your tyre-sensor app and checks that it runs. "
            + "Pressure, temperature, alarms and sensor settings stay in that app."
        ));

        // قسم البرنامج: اختيار الهدف + زر فتحه + الملاحظة
        String target = TpmsLauncher.getTargetPackage(self);
        boolean launchable = TpmsLauncher.isTargetLaunchable(self);
		addSection(pickLocalized("برنامج الحساسات", "Sensor app"), true);
		if (target != null) {
			// أيقونة البرنامج إن أمكن حلّها، ثم اسمه وحزمته.
			LinearLayout pkgRow = new LinearLayout(self);
			pkgRow.setGravity(Gravity.CENTER_VERTICAL);
			String iconPackage = TpmsLauncher.getTargetPackage(self);
			Drawable icon = null;
			// getApplicationIcon throws for a package that is not installed; the icon then stays
			// null and the row shows text only.
			try { if (iconPackage != null) icon = getPackageManager().getApplicationIcon(iconPackage); } catch (Exception ignored) {}
			if (icon != null) {
				ImageView iconView = new ImageView(self);
				iconView.setImageDrawable(icon);
				LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
				iconLp.setMarginEnd(dpToPx(10));
				pkgRow.addView(iconView, iconLp);
			}
			TextView info = new TextView(self);
			String label = TpmsLauncher.getTargetLabel(self);
			// The label falls back to the package name, so an app without a label shows its
			// package on both lines.
			info.setText(Translator.formatText("%s\n%s", "%s\n%s",
				label != null ? label : target, target));
			info.setTextSize(14);
			info.setTextColor(ThemeManager.current.text);
			pkgRow.addView(info);
			contentBox.addView(pkgRow);
		} else {
			addTextView(pickLocalized("لم تختر برنامج الحساسات بعد.", "No sensor app chosen yet."), 14, ThemeManager.current.text);
		}
        // A chosen but uninstalled app gets a warning in the same palette slot used for the
        // STOPPED state.
        if (target != null && !launchable) {
            addTextView(pickLocalized(
                "هذا البرنامج غير مثبّت الآن. ثبّته أو اختر غيره.",
                "This app is not installed now. Install it or choose another."
            ), 13, ThemeManager.getPalette()[4]);
        }
        addButton(pickLocalized(target == null ? "اختر برنامج الحساسات" : "تغيير البرنامج",
                                target == null ? "Choose the sensor app" : "Change app"),
                  true, new TpmsAppAction(self, 0));
        // Disabled when the target cannot be launched; addButton also dims it to 0.4 alpha.
        addButton(pickLocalized("افتح برنامج الحساسات", "Open the sensor app"),
                  launchable, new TpmsAppAction(self, 1));
        InfoViews.addNote(contentBox, pickLocalized(
            "إن كان البرنامج يعمل مع جهاز USB فوصّل الجهاز أولًا. وفي المرة الأولى "
            + "قد يسألك أندرويد عن البرنامج الذي يُفتح مع الجهاز: اختر برنامج الحساسات ثم «دائمًا».",
            "For a USB receiver, plug it in first. The first time, Android may ask "
            + "which app opens with it: choose the sensor app and \"Always\"."
        ));

        // قسم الحالة: هل البرنامج شغّال الآن؟ يحتاج إذن "الوصول لبيانات الاستخدام"
		addSection(pickLocalized("الحالة", "Status"), true);
		// Three cases: no target, target without usage access, or target with a readable usage
		// state.
		if (target == null) {
			addTextView(pickLocalized("اختر البرنامج أولًا.", "Choose the app first."), 13, ThemeManager.current.muted);
		} else if (!TpmsLauncher.hasUsageAccess(self)) {
			addButton(pickLocalized("فتح إعداد «الوصول لبيانات الاستخدام»", "Open \"Usage access\" settings"),
			true, new TpmsAppAction(self, 2));
			InfoViews.addNote(contentBox, pickLocalized(
				"لمعرفة ما إذا كان البرنامج يعمل، فعّل «الوصول إلى بيانات الاستخدام» لتطبيق CarMate. "
				+ "لا نرى إلا أوقات فتح برنامج الحساسات وإغلاقه.",
				"To tell whether the app runs, allow \"Usage access\" for CarMate. "
				+ "Only the sensor app's open and close times are read."
			));
			// A stored value of 0, the default for a missing key, makes formatTimestamp show the
			// "not yet" text.
			addTextView(TextJoiner.join(
				pickLocalized("آخر مرة فتحناه: ", "Last opened by CarMate: "), formatTimestamp(TpmsLauncher.getPreferences(self).getLong("lastOpened", 0))), 13, ThemeManager.current.muted);
		} else {
            Pair pair = TpmsLauncher.getTargetUsageState(self);
			// pair.getFirst() must be a ForegroundState and pair.getSecond() a Number holding epoch
			// milliseconds, or these casts throw.
			ForegroundState p = (ForegroundState) pair.getFirst();

			long l = ((Number) pair.getSecond()).longValue();
			String stateText;
			int stateColor;
			
			// Every known state maps to text and a colour; any other value throws
			// UnreachableStateException.
			switch (p) {
				case FRONT:
					stateText = pickLocalized("يعمل وظاهر على الشاشة", "Running on screen");
					stateColor = ThemeManager.getPalette()[2];
					break;
				case SERVICE:
					stateText = pickLocalized("يعمل في الخلفية", "Running in the background");
					stateColor = ThemeManager.getPalette()[2];
					break;
				case RECENT:
					stateText = pickLocalized("أُغلق منذ قليل (قد يكون ما زال يعمل في الخلفية)", "Closed recently (it may still run in the background)");
					stateColor = ThemeManager.getPalette()[3];
					break;
				case UNKNOWN:
					stateText = pickLocalized("غير معروف", "Unknown");
					stateColor = ThemeManager.current.muted;
					break;
				case STOPPED:
					stateText = pickLocalized("لا يبدو أنه يعمل", "Does not seem to be running");
					stateColor = ThemeManager.getPalette()[4];
					break;
				default:
					throw new UnreachableStateException();
			}

            addTextView("● " + stateText, 16, stateColor);
            addTextView(TextJoiner.join(pickLocalized("آخر نشاط: ", "Last activity: "), formatTimestamp(l)), 13, ThemeManager.current.muted);
			addTextView(pickLocalized("الـ OBD: ", "OBD: ") + pickLocalized(AppState.idle ? "متوصل" : "غير متصل", AppState.idle ? "connected" : "not connected"), 13, ThemeManager.current.muted);
        }

		// قسم التشغيل والتنبيهات: سويتشات الإعداد
		addSection(pickLocalized("التشغيل والتنبيهات", "Start and alerts"), false);

		addSwitch("autoOpen",
				"افتحه تلقائيًا عند اتصال OBD",
				"Open it when the OBD connects");
		addSwitch("returnBack",
				"ارجع لـ CarMate بعد ما يفتح",
				"Come back to CarMate after it opens");
		// العودة التلقائية تحتاج إذن «الظهور فوق التطبيقات».
        if (TpmsLauncher.getPreferences(self).getBoolean("returnBack", true) && !Settings.canDrawOverlays(self)) {
			addTextView(pickLocalized(
                "تحتاج العودة التلقائية إلى CarMate إذن «الظهور فوق التطبيقات».",
                "Coming back by itself needs \"Display over other apps\"."
            ), 12, ThemeManager.getPalette()[3]);
            addButton(pickLocalized("منح الإذن", "Grant permission"), true, new TpmsAppAction(self, 3));
        }
		// التنبيه عند توقف البرنامج أثناء السياقة.
        addSwitch("warnStopped",
                "نبّهني لو البرنامج وقف وأنا سايق",
                "Alert me if the app stops while driving");
        InfoViews.addNote(contentBox, pickLocalized(
            "إن لم يسمح أندرويد لتطبيق CarMate بفتح البرنامج وهو في الخلفية، فسيصلك إشعار "
            + "تضغط عليه لفتحه. يتكرر التنبيه مرة كل 15 دقيقة على الأكثر.",
            "If Android does not let CarMate open the app from the background, "
            + "you get a notification to tap instead. The alert repeats at most every 15 minutes."
        ));
		
        // Posted on rootLayout so it runs after the new views are queued for layout, carrying the
        // scroll offset saved before removeAllViews.
        rootLayout.post(new DeferredTask(self, oldScroll, 2));
    }

    /**
     * Adds to whichever container contentBox points at now and returns the view so callers can
     * adjust it, as the title does with setGravity.
     */
    public final TextView addTextView(String text, float sp, int color) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(sp);
        tv.setTextColor(color);
        tv.setPadding(dpToPx(4), dpToPx(7), dpToPx(4), dpToPx(7));
        contentBox.addView(tv);
        return tv;
    }

    /**
     * Every button's click goes through ActionClickListener2 wrapping the given action; disabled
     * ones are also faded so the state is visible.
     */
    public final Button addButton(String text, boolean enabled, ActionTask action) {
        Button b = new Button(this);
        b.setText(text);
        b.setTextSize(14);
        b.setAllCaps(false);
        b.setEnabled(enabled);
        b.setAlpha(enabled ? 1f : 0.4f);
		b.setOnClickListener(new ActionClickListener2(action, 15));
        contentBox.addView(b);
        return b;
    }

    /**
     * A key with no stored value shows as checked, so every switch starts on until the user turns
     * it off.
     */
    public final void addSwitch(String key, String labelAr, String labelEn) {
		final TpmsActivity self = this;
        LinearLayout box = contentBox;
        Switch sw = new Switch(this);
        sw.setText(pickLocalized(labelAr, labelEn));
        sw.setTextColor(ThemeManager.current.text);
        // These paddings are raw pixels, not passed through dpToPx.
        sw.setPadding(12, 20, 12, 20);
        sw.setChecked(TpmsLauncher.getPreferences(self).getBoolean(key, true));
        sw.setOnCheckedChangeListener(new ToggleListener(self, 4, key));
        box.addView(sw);
    }

    /**
     * Each card is added to rootLayout, not to contentBox, so sections stay siblings; contentBox
     * then becomes the body InfoViews.addSection returns, keyed by "tpms:" joined with the title.
     */
    public final void addSection(String titleText, boolean expanded) {
		final TpmsActivity self = this;
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dpToPx(14), dpToPx(8), dpToPx(14), dpToPx(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(ThemeManager.current.surface);
        bg.setCornerRadius(dpToPx(18));
        card.setBackground(bg);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
        LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(-1, -2);
        cardLp.topMargin = dpToPx(12);
        rootLayout.addView(card, cardLp);
        contentBox = InfoViews.addSection(card, MessageFormatter.concat("tpms:", titleText), titleText, expanded, null,
                                          new BranchLambda(7, self));
    }

    public final int dpToPx(int dp) {
        // The cast truncates; at density 2.625, 14 dp gives 36.75 and becomes 36 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public static String pickLocalized(String ar, String en) {
		boolean active = Translator.translationEnabled;
        return active ? en : ar;
    }
	
	/**
	 * Positive values become a short date and time in the default locale, wrapped in the Unicode
	 * isolate marks U+2066 and U+2069 so Arabic text around it does not reorder it; 0 or below
	 * gives the "not yet" text.
	 */
	public static String formatTimestamp(long epochMillis) {
		// يُعزل التاريخ باتجاه LTR داخل النص.
		String stamp = epochMillis > 0
			? MessageFormatter.wrap("\u2066", DateFormat.getDateTimeInstance(
					DateFormat.SHORT, DateFormat.SHORT).format(new Date(epochMillis)), "\u2069")
			: pickLocalized("لم يحدث بعد", "not yet");
		return stamp;
	}
	
	@Override
    public final void attachBaseContext(Context base) {
        // تُقرأ لغة الواجهة من التفضيلات قبل تحميل أي شيء، ويُتجاهل أي خطأ في قراءتها.
		boolean en = false;
        try { en = VehicleProfiles.getPrefs(base).getBoolean("english", false); }
		catch (Exception ignored) {}
        // Only the layout direction is set from an Arabic locale, giving right-to-left views; the
        // configuration's locale itself is not changed here.
        if (!en) {
            Configuration config = new Configuration(base.getResources().getConfiguration());
            config.setLayoutDirection(new Locale("ar"));
            base = base.createConfigurationContext(config);
        }
        super.attachBaseContext(base);
    }
}

/*
 * Builds a contact area inside a caller-supplied LinearLayout: an optional tappable support card
 * with a caption, then a centred row of four round icon buttons, each bound to a SupportAction
 * kind. Text comes from localized, which returns English when Translator.translationEnabled is set
 * and Arabic otherwise, and every size goes through dp-to-pixel helpers that truncate. openLink
 * starts a VIEW or SENDTO intent and shows a toast when no app can handle it.
 */
package app.core;

import app.functions.ActionTask;
import app.obd.ui.ActionClickListener2;
import app.obd.ui.ClickDispatcher;
import app.obd.ui.IconView;
import app.obd.ui.LongClickHandler;
import app.obd.ui.SubscriptionManager;
import app.obd.ui.SupportAction;
import app.obd.ui.ThemeManager;
import app.obd.ui.ThemeSpec;
import app.obd.ui.Translator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meldarel.obd.MainActivity;
import com.meldarel.obd.SupportActivity;

public abstract class SupportSectionBuilder {
    // Adds the technical support card (when requested) and the row of contact buttons.
    public static void addSupportSection(Activity activity, LinearLayout linearLayout, boolean includeSupportCard) {
        // The card is added only when includeSupportCard is true and the activity is not a
        // SupportActivity.
        if (includeSupportCard && !(activity instanceof SupportActivity)) {
            SubscriptionManager subscriptionManager = SubscriptionManager.INSTANCE;
            // The result of isActive is discarded, so subscription state does not change what is
            // built.
            SubscriptionManager.isActive();
            String title = SupportSectionBuilder.localized("الدعم الفني", "Technical support");
            String subtitle = SupportSectionBuilder.localized("مشكلة في حسابك أو اشتراكك أو التطبيق • نرد على بريدك أو رقمك", "A problem with your account, subscription or the app • we reply by email or phone");
            int accentColor = ThemeManager.getPalette()[0];
            // Kind 1 is the card action; the buttons below use kinds 2 to 5.
            SupportAction actionTask = new SupportAction(activity, 1);
            LinearLayout linearLayout2 = new LinearLayout(activity);
            linearLayout2.setOrientation(0);
            // Gravity 16 is CENTER_VERTICAL, so the icon, text column and chevron line up on the
            // card's middle.
            linearLayout2.setGravity(16);
            linearLayout2.setPadding(SupportSectionBuilder.scaleDp(activity, 16), SupportSectionBuilder.scaleDp(activity, 16), SupportSectionBuilder.scaleDp(activity, 16), SupportSectionBuilder.scaleDp(activity, 16));
            android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
            gradientDrawable.setColor(ThemeManager.current.surface);
            gradientDrawable.setCornerRadius(SupportSectionBuilder.scaleDp(activity, 20));
            gradientDrawable.setStroke(SupportSectionBuilder.scaleDp(activity, 1), accentColor);
            linearLayout2.setBackground(gradientDrawable);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the card spans the parent's width and
            // is as tall as its content.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.topMargin = SupportSectionBuilder.scaleDp(activity, 12);
            linearLayout2.setLayoutParams(layoutParams);
            linearLayout2.setClickable(true);
            linearLayout2.setFocusable(true);
            linearLayout2.setContentDescription(title + " • " + subtitle);
            linearLayout2.addView(new IconView(activity, 15, accentColor), new LinearLayout.LayoutParams(SupportSectionBuilder.scaleDp(activity, 40), SupportSectionBuilder.scaleDp(activity, 40)));
            LinearLayout linearLayout3 = new LinearLayout(activity);
            linearLayout3.setOrientation(1);
            linearLayout3.setPadding(SupportSectionBuilder.scaleDp(activity, 14), 0, SupportSectionBuilder.scaleDp(activity, 14), 0);
            TextView textView = new TextView(activity);
            textView.setText(title);
            textView.setTextSize(17.0f);
            textView.setTextColor(accentColor);
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            linearLayout3.addView(textView);
            TextView textView2 = new TextView(activity);
            textView2.setText(subtitle);
            textView2.setTextSize(13.0f);
            textView2.setTextColor(ThemeManager.current.muted);
            textView2.setPadding(0, SupportSectionBuilder.scaleDp(activity, 5), 0, 0);
            linearLayout3.addView(textView2);
            // Width 0 with weight 1 gives the text column all the space left after the 40 dp icon
            // and the chevron, keeping the chevron at the far edge.
            linearLayout2.addView(linearLayout3, new LinearLayout.LayoutParams(0, -2, 1.0f));
            TextView textView3 = new TextView(activity);
            // The chevron points right for English and left for Arabic.
            textView3.setText(Translator.translationEnabled ? "›" : "‹");
            textView3.setTextSize(26.0f);
            textView3.setTextColor(accentColor);
            linearLayout2.addView(textView3);
            // A tap anywhere on the card runs the kind-1 action through ClickDispatcher; the
            // content description joins title and subtitle for accessibility services.
            linearLayout2.setOnClickListener(new ClickDispatcher(3, actionTask));
            linearLayout.addView(linearLayout2);
        }
        // Same test as the card, so the caption never appears without it.
        if (includeSupportCard && !(activity instanceof SupportActivity)) {
            SubscriptionManager subscriptionManager2 = SubscriptionManager.INSTANCE;
            SubscriptionManager.isActive();
            TextView textView4 = new TextView(activity);
            textView4.setText(SupportSectionBuilder.localized("للاستفسارات العامة", "General questions"));
            textView4.setTextSize(13.0f);
            ThemeSpec theme = ThemeManager.current;
            textView4.setTextColor(ThemeManager.current.muted);
            textView4.setGravity(17);
            // Computes the same value as dpToPx(activity, 14).
            textView4.setPadding(0, (int) (14 * activity.getResources().getDisplayMetrics().density), 0, 0);
            linearLayout.addView(textView4);
        }
        // The button row is added on every call, whatever includeSupportCard is or which activity
        // is passed.
        LinearLayout linearLayout4 = new LinearLayout(activity);
        linearLayout4.setOrientation(0);
        linearLayout4.setGravity(17);
        linearLayout4.setPadding(0, SupportSectionBuilder.dpToPx(activity, 10), 0, SupportSectionBuilder.dpToPx(activity, 4));
        // The first two buttons use fixed ARGB colour ints; the last two take theme palette
        // entries 0 and 1.
        SupportSectionBuilder.addIconButton(linearLayout4, activity, SupportSectionBuilder.localized("واتساب", "WhatsApp"), 14, -14298266, new SupportAction(activity, 2));
        SupportSectionBuilder.addIconButton(linearLayout4, activity, SupportSectionBuilder.localized("تليجرام", "Telegram"), 21, -14508327, new SupportAction(activity, 3));
        SupportSectionBuilder.addIconButton(linearLayout4, activity, SupportSectionBuilder.localized("البريد الإلكتروني", "Email"), 15, ThemeManager.getPalette()[0], new SupportAction(activity, 4));
        SupportSectionBuilder.addIconButton(linearLayout4, activity, SupportSectionBuilder.localized("الموقع الإلكتروني", "Website"), 16, ThemeManager.getPalette()[1], new SupportAction(activity, 5));
        linearLayout.addView(linearLayout4, new LinearLayout.LayoutParams(-1, -2));
    }

    /**
     * Truncates rather than rounds: at density 2.75, 10 dp gives 27.5 and becomes 27 px; scaleDp
     * and scaleDpFor compute the same value.
     */
    public static final int dpToPx(Activity activity, int i) {
        return (int) (i * activity.getResources().getDisplayMetrics().density);
    }

    public static final int scaleDpFor(int i, MainActivity activity) {
        return (int) (i * activity.getResources().getDisplayMetrics().density);
    }

    public static final void addIconButton(LinearLayout linearLayout, final Activity activity, final String label, final int iconType, int color, final ActionTask actionTask) {
        FrameLayout frameLayout = new FrameLayout(activity);
        android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable();
        // Shape 1 is OVAL, so with equal width and height each button is a circle with a 2 dp ring
        // in its colour.
        gradientDrawable.setShape(1);
        ThemeSpec theme = ThemeManager.current;
        gradientDrawable.setColor(ThemeManager.current.surface);
        gradientDrawable.setStroke(SupportSectionBuilder.dpToPx(activity, 2), color);
        frameLayout.setBackground(gradientDrawable);
        frameLayout.setClickable(true);
        frameLayout.setFocusable(true);
        frameLayout.setContentDescription(label);
        frameLayout.setTooltipText(label);
        frameLayout.setPadding(SupportSectionBuilder.dpToPx(activity, 12), SupportSectionBuilder.dpToPx(activity, 12), SupportSectionBuilder.dpToPx(activity, 12), SupportSectionBuilder.dpToPx(activity, 12));
        frameLayout.addView(new IconView(activity, iconType, color), new FrameLayout.LayoutParams(-1, -1));
        frameLayout.setOnClickListener(new ActionClickListener2(actionTask, 14));
        frameLayout.setOnLongClickListener(new LongClickHandler(activity, label, 2));
        // Each button is 52 dp square with 9 dp on either side, so the row of four takes 280 dp.
        ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(SupportSectionBuilder.dpToPx(activity, 52), SupportSectionBuilder.dpToPx(activity, 52));
        marginLayoutParams.setMargins(SupportSectionBuilder.dpToPx(activity, 9), 0, SupportSectionBuilder.dpToPx(activity, 9), 0);
        linearLayout.addView(frameLayout, marginLayoutParams);
    }

    /**
     * sendTo picks ACTION_SENDTO, otherwise ACTION_VIEW; any exception from startActivity,
     * including no app handling the URI, shows a long toast instead of propagating.
     */
    public static final void openLink(Activity activity, String str, boolean sendTo) {
        try {
            activity.startActivity(new Intent(sendTo ? "android.intent.action.SENDTO" : "android.intent.action.VIEW", Uri.parse(str)));
        } catch (Exception unused) {
            Toast.makeText(activity, SupportSectionBuilder.localized("لا يوجد تطبيق مناسب لفتح هذا الخيار", "No application is available for this option"), 1).show();
        }
    }

    /**
     * The first argument is the Arabic text and the second the English one; translationEnabled
     * selects the English.
     */
    public static final String localized(String str, String str2) {
        return Translator.translationEnabled ? str2 : str;
    }

    public static final int scaleDp(Activity activity, int i) {
        return (int) (i * activity.getResources().getDisplayMetrics().density);
    }
}

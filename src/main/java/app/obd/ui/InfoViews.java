/*
 * Builds the small reusable views of the info screens: round help buttons that open an explanation
 * when tapped, collapsible sections made of a header row and a body, and notes that attach a help
 * button to the last view in a container. Sizes are given in dp and turned into pixels by dp, and
 * colours come from ThemeManager's current theme. Sections read the static expandedKeys set to
 * decide whether they start open, so the remembered state is shared by every section built in the
 * process.
 */
package app.obd.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class InfoViews {

    /**
     * Holds section keys. A plain key means the section is remembered open, and "!" plus the key
     * means it is remembered closed. A key found in neither form falls back to the section's
     * default.
     */
    public static final LinkedHashSet expandedKeys = new LinkedHashSet();

    /**
     * Scales by screen density and truncates toward zero, so 8 at density 2.75 gives 22 and 1 at
     * density 0.75 gives 0.
     */
    public static int dp(Context context, int i) {
        return (int) (i * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The label is "?" when translation is enabled and the Arabic question mark otherwise. Tapping
     * hands the context, title and explanation to ActionClickListener5 in mode 1.
     */
    public static TextView createHelpButton(Context context, String explanation, String title) {
        Intrinsics.checkNotNullParameter(explanation, "text");
        Intrinsics.checkNotNullParameter(title, "title");
        TextView textView = new TextView(context);
        textView.setText(Translator.translationEnabled ? "?" : "؟");
        textView.setTextSize(15.0f);
        // Gravity 17 centres the label both ways.
        textView.setGravity(17);
        textView.setTextColor(ThemeManager.getPalette()[0]);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 1 is an oval, which becomes a circle in the square 32 dp slots the callers give
        // this view.
        gradientDrawable.setShape(1);
        gradientDrawable.setColor(ThemeManager.current.surface);
        gradientDrawable.setStroke(dp(context, 1), ThemeManager.getPalette()[0]);
        textView.setBackground(gradientDrawable);
        textView.setContentDescription(Translator.translationEnabled ? "Explanation" : "شرح");
        textView.setOnClickListener(new ActionClickListener5(1, context, title, explanation));
        return textView;
    }

    /**
     * Appends a header row and then a body to the container, and returns the body for the caller
     * to fill. transform turns the title into the header's title view. When help is not null, a
     * help button is placed between the title and the arrow.
     */
    public static LinearLayout addSection(LinearLayout linearLayout, String key, String title, boolean defaultOpen, String help, Function1 transform) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(title, "title");
        Context context = linearLayout.getContext();
        LinearLayout linearLayout2 = new LinearLayout(context);
        linearLayout2.setOrientation(1);
        // Open when remembered as expanded, or when open by default and not remembered as collapsed ("!" + key)
        boolean open = expandedKeys.contains(key) || (defaultOpen && !expandedKeys.contains("!" + key));
        // Visibility 0 is VISIBLE and 8 is GONE. Example: key "dtc" with defaultOpen true opens
        // unless the set holds "!dtc"; with defaultOpen false it opens only if the set holds
        // "dtc".
        linearLayout2.setVisibility(open ? 0 : 8);
        TextView textView = new TextView(context);
        textView.setTextSize(20.0f);
        textView.setTextColor(ThemeManager.getPalette()[0]);
        textView.setText("⌄");
        textView.setRotation(open ? 180.0f : 0.0f);
        Intrinsics.checkNotNull(context);
        int padStart = dp(context, 8);
        int padEnd = dp(context, 8);
        textView.setPadding(padStart, 0, padEnd, 0);
        LinearLayout linearLayout3 = new LinearLayout(context);
        linearLayout3.setGravity(16);
        linearLayout3.setClickable(true);
        linearLayout3.setFocusable(true);
        View titleView = (View) transform.invoke(title);
        // Zero width with weight 1 lets the title take all the space left after the help button
        // and arrow.
        LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(0, -2, 1.0f);
        linearLayout3.addView(titleView, lpTitle);
        if (help != null) {
            TextView helpButton = createHelpButton(context, help, title);
            ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32));
            marginLayoutParams.setMarginStart(dp(context, 6));
            linearLayout3.addView(helpButton, marginLayoutParams);
        }
        linearLayout3.addView(textView);
        // Tapping the header hands the body, the arrow and the key to ActionClickListener5 in mode
        // 2.
        linearLayout3.setOnClickListener(new ActionClickListener5(2, linearLayout2, textView, key));
        linearLayout.addView(linearLayout3);
        linearLayout.addView(linearLayout2);
        return linearLayout2;
    }

    /**
     * Attaches a help button showing text to the container. An empty container gets a new row
     * holding a help button with an empty title and a muted "About this" label. Otherwise the last
     * child is moved into a row beside a help button.
     */
    public static void addNote(LinearLayout linearLayout, String text) {
        View lastChild;
        String str = null;
        Intrinsics.checkNotNullParameter(linearLayout, "container");
        Intrinsics.checkNotNullParameter(text, "text");
        if (linearLayout.getChildCount() > 0) {
            lastChild = linearLayout.getChildAt(linearLayout.getChildCount() - 1);
        } else {
            lastChild = null;
        }
        if (lastChild == null) {
            Context context = linearLayout.getContext();
            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setGravity(16);
            Intrinsics.checkNotNull(context);
            int padLeft = dp(context, 4);
            int padTop = dp(context, 6);
            int padRight = dp(context, 4);
            int padBottom = dp(context, 6);
            linearLayout2.setPadding(padLeft, padTop, padRight, padBottom);
            linearLayout2.addView(createHelpButton(context, text, ""), new LinearLayout.LayoutParams(dp(context, 32), dp(context, 32)));
            TextView textView = new TextView(context);
            textView.setText(Translator.translationEnabled ? "About this" : "عن هذا");
            textView.setTextSize(13.0f);
            textView.setTextColor(ThemeManager.current.muted);
            int textPad = dp(context, 8);
            textView.setPadding(textPad, 0, textPad, 0);
            linearLayout2.addView(textView);
            linearLayout.addView(linearLayout2);
            return;
        }
        // Wrap the last child in a row together with a help button
        ViewParent parent = lastChild.getParent();
        LinearLayout linearLayout3 = parent instanceof LinearLayout ? (LinearLayout) parent : null;
        if (linearLayout3 != null) {
            Context context2 = lastChild.getContext();
            int indexOfChild = linearLayout3.indexOfChild(lastChild);
            ViewGroup.LayoutParams layoutParams = lastChild.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            // The child must leave its parent before it can go into the new row, since Android
            // refuses to add a view that still has a parent.
            linearLayout3.removeViewAt(indexOfChild);
            LinearLayout linearLayout4 = new LinearLayout(context2);
            linearLayout4.setGravity(16);
            // Keeps the child's old height but gives it the leftover width beside the help button.
            linearLayout4.addView(lastChild, new LinearLayout.LayoutParams(0, layoutParams2 != null ? layoutParams2.height : -2, 1.0f));
            Intrinsics.checkNotNull(context2);
            TextView textView2 = lastChild instanceof TextView ? (TextView) lastChild : null;
            if (textView2 != null) {
                CharSequence childText = textView2.getText();
                if (childText != null) {
                    str = childText.toString();
                }
            }
            // The help title is the first 60 characters of the child's text when the child is a
            // TextView (a Button included), and empty otherwise.
            TextView helpButton = createHelpButton(context2, text, StringsKt.take(str != null ? str : "", 60));
            ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(dp(context2, 32), dp(context2, 32));
            marginLayoutParams.setMarginStart(dp(context2, 8));
            linearLayout4.addView(helpButton, marginLayoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams2 = new LinearLayout.LayoutParams(-1, -2);
            marginLayoutParams2.topMargin = layoutParams2 != null ? layoutParams2.topMargin : 0;
            marginLayoutParams2.bottomMargin = layoutParams2 != null ? layoutParams2.bottomMargin : 0;
            // The row goes back at the child's old index with the child's top and bottom margins,
            // so order and spacing in the container stay the same.
            linearLayout3.addView(linearLayout4, indexOfChild, marginLayoutParams2);
        }
    }
}

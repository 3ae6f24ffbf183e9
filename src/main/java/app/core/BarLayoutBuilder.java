/*
 * Builds the screen wrapper that stacks a content view above a bottom bar of icon tiles, plus a
 * dialog for removing a tool from that bar. buildBarLayout moves the given view into a vertical
 * root, then fills the bar with a fixed leading button from addSectionButton, one tile per id from
 * NavTools.loadNavTools, and a fixed trailing button. Every tile comes from createItemView and
 * gets a weight of 1, so the row is split evenly. Colours come from ThemeManager.current and its
 * palette, and labels pick English or Arabic text through Translator.
 */
package app.core;

import app.obd.ui.ActionClickListener;
import app.obd.ui.ConfigActionListener;
import app.obd.ui.IconView;
import app.obd.ui.LongPressListener;
import app.obd.ui.NavTools;
import app.obd.ui.PageLaunchListener;
import app.obd.ui.PaddingInsetsListener;
import app.obd.ui.ThemePresets;
import app.obd.ui.ThemeManager;
import app.obd.ui.Translator;
import app.obd.ui.WindowAttachListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public abstract class BarLayoutBuilder {
    /**
     * The message names the tool via NavTools.getToolName(i); only the positive button acts,
     * running ConfigActionListener with the tool id and actionTask, while the null negative
     * listener just closes the dialog.
     */
    public static void showRemoveConfirm(Activity activity, int i, u1.a_2 actionTask) {
        new AlertDialog.Builder(activity).setMessage(String.format(Translator.translationEnabled ? "Remove \u201c%s\u201d from the bar?" : "تشيل «%s» من الشريط؟", Arrays.copyOf(new Object[]{NavTools.getToolName(i)}, 1))).setPositiveButton(Translator.translationEnabled ? "Remove" : "شيلها", new ConfigActionListener(i, 0, activity, actionTask)).setNegativeButton(Translator.translationEnabled ? "Cancel" : "إلغاء", null).show();
    }

    /**
     * Tile parameters: str is both label and content description, i goes to IconView, i2 colours
     * icon and text, i3 fills the background. Sizes scale by display density, so at density 2.0
     * the icon is 50 px square and the corner radius 32 px.
     */
    public static LinearLayout createItemView(Activity activity, String str, int i, int i2, int i3) {
        float f = activity.getResources().getDisplayMetrics().density;
        LinearLayout linearLayout = new LinearLayout(activity);
        // Orientation 1 is vertical and gravity 17 centres, stacking the icon over the label.
        linearLayout.setOrientation(1);
        linearLayout.setGravity(17);
        linearLayout.setContentDescription(str);
        linearLayout.setClickable(true);
        linearLayout.setFocusable(true);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(i3);
        gradientDrawable.setCornerRadius(16 * f);
        linearLayout.setBackground(gradientDrawable);
        int i4 = (int) (25 * f);
        linearLayout.addView(new IconView(activity, i, i2), new LinearLayout.LayoutParams(i4, i4));
        TextView textView = new TextView(activity);
        textView.setText(str);
        textView.setTextSize(10.5f);
        textView.setTextColor(i2);
        textView.setGravity(17);
        textView.setMaxLines(1);
        textView.setPadding(0, (int) (3 * f), 0, 0);
        linearLayout.addView(textView);
        return linearLayout;
    }

    public static LinearLayout buildBarLayout(Activity activity, ViewGroup viewGroup, Integer num) {
        float f = activity.getResources().getDisplayMetrics().density;
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(1);
        // getClass() throws NullPointerException here if ThemeManager.current is null, before any
        // of its fields is read.
        ThemeManager.current.getClass();
        linearLayout.setBackgroundColor(ThemeManager.current.bg);
        // The starting paddings are read once and handed to PaddingInsetsListener as its base
        // values.
        final int iPaddingLeft = linearLayout.getPaddingLeft();
        final int iPaddingTop = linearLayout.getPaddingTop();
        final int iPaddingRight = linearLayout.getPaddingRight();
        final int iPaddingBottom = linearLayout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(linearLayout, new PaddingInsetsListener(iPaddingLeft, iPaddingTop, iPaddingRight, iPaddingBottom));
        linearLayout.addOnAttachStateChangeListener(new WindowAttachListener());
        if (linearLayout.isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(linearLayout);
        }
        // The content view is detached from any current parent first, since adding a view that
        // still has a parent throws IllegalStateException.
        ViewParent parent = viewGroup.getParent();
        ViewGroup viewGroup2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup2 != null) {
            viewGroup2.removeView(viewGroup);
        }
        // Width -1 matches the parent; height 0 with weight 1 gives the content all the height the
        // bar leaves.
        linearLayout.addView(viewGroup, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        LinearLayout linearLayout2 = new LinearLayout(activity);
        int i = (int) (6 * f);
        linearLayout2.setPadding(i, i, i, i);
        List list = ThemePresets.themes;
        ThemeManager.current.getClass();
        ThemeManager.current.getClass();
        linearLayout2.setBackground(ThemePresets.createBackground(f, 22.0f, ThemeManager.current.surface, ThemeManager.current.border, ThemeManager.current));
        int i2 = (int) (4 * f);
        // i2 (4 dp) sets the bar's elevation and is reused below as its top margin.
        linearLayout2.setElevation(i2);
        // The leading button passes icon 6 and action 0 to addSectionButton; the trailing one
        // passes 5 and 4.
        addSectionButton(activity, linearLayout2, f, "الرئيسية", 6, 0);
        Iterator it = NavTools.loadNavTools(activity).iterator();
        while (it.hasNext()) {
            int toolId = ((Number) it.next()).intValue();
            // A null num highlights no tile. The selected tile draws palette colour 0 on a fill of
            // that colour at alpha 44 of 255; the others draw the muted colour on the surface
            // colour.
            final boolean selected = num != null && toolId == num.intValue();
            ThemeManager.current.getClass();
            final int i3 = selected ? ThemeManager.getPalette()[0] : ThemeManager.current.muted;
            List list2 = NavTools.arabicTitles;
            // toolId indexes both title lists and NavTools.primaryToolIds, so an id out of range
            // in any of them throws.
            View item = createItemView(activity, (String) (Translator.translationEnabled ? NavTools.englishTitles : NavTools.arabicTitles).get(toolId), NavTools.primaryToolIds[toolId], i3, selected ? Color.argb(44, Color.red(ThemeManager.getPalette()[0]), Color.green(ThemeManager.getPalette()[0]), Color.blue(ThemeManager.getPalette()[0])) : ThemeManager.current.surface);
            item.setOnClickListener(new PageLaunchListener(toolId, activity, selected));
            item.setOnLongClickListener(new LongPressListener(activity, toolId, 0));
            // Width 0 with weight 1 splits the row evenly: five tiles (two fixed plus three tools)
            // each get a fifth, less 2 dp margins on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) (58 * f), 1.0f);
            int i5 = (int) (2 * f);
            layoutParams.setMargins(i5, 0, i5, 0);
            linearLayout2.addView(item, layoutParams);
        }
        addSectionButton(activity, linearLayout2, f, "الإعدادات", 5, 4);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        int i6 = (int) (12 * f);
        // Bar margins are 12 dp at the sides, 4 dp above and 8 dp below.
        layoutParams2.setMargins(i6, i2, i6, (int) (8 * f));
        linearLayout.addView(linearLayout2, layoutParams2);
        return linearLayout;
    }

    /**
     * Builds a tile sized like the tool tiles, always unselected and with no long-press action;
     * the label passes through Translator.translate, and a click runs ActionClickListener with i2.
     */
    public static final void addSectionButton(Activity activity, LinearLayout linearLayout, float f, String str, int i, int i2) {
        String title = Translator.translate(str);
        ThemeManager.current.getClass();
        int i3 = ThemeManager.current.muted;
        ThemeManager.current.getClass();
        View item = createItemView(activity, title, i, i3, ThemeManager.current.surface);
        item.setOnClickListener(new ActionClickListener(activity, i2, 0));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, (int) (58 * f), 1.0f);
        int i4 = (int) (2 * f);
        layoutParams.setMargins(i4, 0, i4, 0);
        linearLayout.addView(item, layoutParams);
    }
}

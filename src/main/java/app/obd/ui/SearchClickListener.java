/*
 * Handles a click by building and showing a vehicle database search dialog. The dialog is
 * prefilled from the make or model fields and starts a first search at once. Text edits, list taps
 * and the browse button all lead to one VehicleSelectionCallback, which receives the listener's
 * buttons, fields and shared refs unchanged.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class SearchClickListener implements View.OnClickListener {
    public final Button browseButton;
    public final MainActivity dialogHolder;
    /**
     * This ref and searchStatus are shared mutable boxes. The listener only forwards them into
     * each new VehicleSelectionCallback.
     */
    public final Ref.ObjectRef dialogShowing;
    public final boolean fromPicker;
    public final EditText modelInput;
    public final Ref.IntRef searchStatus;
    public final TextView statusText;
    public final Button vehicleSearchDialog;
    /**
     * Looked up by the "make" and "model" keys to seed the search text.
     */
    public final LinkedHashMap views;
    public final List<DashboardPage> pages;

    public SearchClickListener(Button browseButton, Button vehicleSearchDialog, EditText modelInput, TextView statusText, MainActivity dialogHolder, LinkedHashMap views, Ref.IntRef searchStatus, Ref.ObjectRef dialogShowing, boolean fromPicker, List<DashboardPage> pages) {
        this.views = views;
        this.modelInput = modelInput;
        this.dialogHolder = dialogHolder;
        this.searchStatus = searchStatus;
        this.dialogShowing = dialogShowing;
        this.browseButton = browseButton;
        this.fromPicker = fromPicker;
        this.statusText = statusText;
        this.vehicleSearchDialog = vehicleSearchDialog;
        this.pages = pages;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LinkedHashMap views = this.views;
        EditText modelInput = this.modelInput;
        MainActivity mainActivity = this.dialogHolder;
        Ref.IntRef searchStatus = this.searchStatus;
        Ref.ObjectRef dialogShowing = this.dialogShowing;
        Button browseButton = this.browseButton;
        boolean fromPicker = this.fromPicker;
        TextView statusText = this.statusText;
        Button vehicleSearchDialog = this.vehicleSearchDialog;
        List list = MainActivity.PRIMARY_PIDS;
        // The query is chosen in order: the make field, then the model field, then the first 20
        // characters of modelInput. A blank or missing field counts as absent. For example, make "
        // " and model "Corolla" give "Corolla".
        EditText makeInput = (EditText) views.get("make");
        Editable makeText = makeInput != null ? makeInput.getText() : null;
        String query = makeText != null ? makeText.toString() : null;
        if (query != null && StringsKt.isBlank(query)) {
            query = null;
        }
        if (query == null) {
            EditText modelField = (EditText) views.get("model");
            Editable modelText = modelField != null ? modelField.getText() : null;
            String fallback = modelText != null ? modelText.toString() : null;
            if (fallback == null || StringsKt.isBlank(fallback)) {
                fallback = StringsKt.take(modelInput.getText().toString(), 20);
            }
            query = fallback;
        }
        // One callback is built per click and shared by list item taps and the browse button.
        VehicleSelectionCallback vehicleSelectionCallback = new VehicleSelectionCallback(browseButton, vehicleSearchDialog, modelInput, statusText, mainActivity, views, searchStatus, dialogShowing, fromPicker, this.pages);
        LinearLayout linearLayout = new LinearLayout(mainActivity);
        linearLayout.setOrientation(1);
        linearLayout.setPadding(mainActivity.dpToPx(16), mainActivity.dpToPx(10), mainActivity.dpToPx(16), mainActivity.dpToPx(10));
        EditText searchInput = new EditText(mainActivity);
        searchInput.setHint(Translator.translate("بحث باسم الموديل أو الماركة (مثال: Arrizo, Chery, Corolla)"));
        searchInput.setTextColor(ThemeManager.current.text);
        searchInput.setSingleLine();
        // The query is never null here. A blank query leaves the field empty so the hint shows.
        if (!StringsKt.isBlank(query)) {
            searchInput.setText(query);
        }
        TextView hintText = new TextView(mainActivity);
        hintText.setTextSize(12.0f);
        hintText.setTextColor(ThemeManager.current.muted);
        hintText.setPadding(mainActivity.dpToPx(4), mainActivity.dpToPx(2), mainActivity.dpToPx(4), mainActivity.dpToPx(4));
        hintText.setText(Translator.translate("جاري تحميل قاعدة البيانات..."));
        // The bar is indeterminate and visible from the start, while the loading message is shown.
        ProgressBar progressBar = new ProgressBar(mainActivity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(0);
        linearLayout.addView(searchInput);
        linearLayout.addView(hintText);
        linearLayout.addView(progressBar);
        ListView listView = new ListView(mainActivity);
        // -1 is MATCH_PARENT width, and the list is fixed at 340 dp tall.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(340));
        layoutParams.topMargin = mainActivity.dpToPx(8);
        linearLayout.addView(listView, layoutParams);
        // The same results box goes to the text watcher, the item click listener and the first
        // search, so they all work on one result list.
        Ref.ObjectRef results = new Ref.ObjectRef();
        results.element = j1.r.a;
        // The search state counter is shared the same way by the watcher and the first search.
        Ref.IntRef searchState = new Ref.IntRef();
        searchInput.addTextChangedListener(new SearchTextWatcher2(searchState, progressBar, hintText, mainActivity, results, listView));
        // This holder exists before the dialog so the item listener can reach it. It is filled
        // just below, before show makes any tap possible.
        Ref.ObjectRef dialogRef = new Ref.ObjectRef();
        listView.setOnItemClickListener(new ListClickListener(results, vehicleSelectionCallback, dialogRef, 0));
        MainActivity activity = mainActivity;
        // The title includes the vehicle count. The neutral button opens brand browsing through
        // DialogClickHandler2 kind 2, and the negative button has no listener.
        dialogRef.element = new AlertDialog.Builder(activity).setTitle(Translator.translate("قاعدة بيانات تشخيص السيارات (" + AssistantHelper.sizeTwentyTwo.vehicleCount(activity) + " ملف سيارة)")).setView(linearLayout).setNeutralButton(Translator.translate("تصفح الماركات"), new DialogClickHandler2(activity, 2, vehicleSelectionCallback)).setNegativeButton(Translator.translate("إلغاء"), null).create();
        // The first search runs on the prefilled text before the dialog appears, so results can
        // load without any typing.
        MainActivity.startBackgroundSearch(searchState, progressBar, hintText, activity, results, listView, searchInput.getText().toString());
        ((AlertDialog) dialogRef.element).show();
    }
}

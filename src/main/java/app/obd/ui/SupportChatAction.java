/*
 * Carries out one support-chat action for a SupportChatActivity, chosen by actionId. Sending
 * snapshots the typed text and draft attachments and reuses or renews the request id. It then
 * saves the draft, sets busy, disables input and hands a SupportTask to the activity's worker. The
 * activity's busy flag and recorder gate sending, new tickets and file picking, so those do
 * nothing while a send is running or recording is active. Other actions show FAQs, open a
 * new-ticket dialog, resend a pending request, navigate, or start recording. Every path returns
 * Unit.INSTANCE.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.functions.ActionTask;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import text.StringUtils;

import com.meldarel.obd.SupportChatActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SupportChatAction implements ActionTask {
    public final int actionId;
    public final SupportChatActivity activity;

    public SupportChatAction(SupportChatActivity supportChatActivity, int i) {
        this.actionId = i;
        this.activity = supportChatActivity;
    }

    @Override // app.functions.ActionTask
    public final Object execute() {
        switch (this.actionId) {
            case 0:
                SupportChatActivity supportChatActivity = this.activity;
                String str = supportChatActivity.ticketId;
                // Sending needs an open ticket id, no send in progress and no active recorder.
                // Otherwise the action does nothing.
                if (str != null && !supportChatActivity.busy && supportChatActivity.recorder == null) {
                    EditText view = supportChatActivity.input;
                    String obj = StringUtils.trim(view.getText().toString()).toString();
                    boolean isBlank = StringsKt.isBlank(obj);
                    ArrayList list = supportChatActivity.drafts;
                    // Blank text is still sent when at least one attachment is drafted. Blank text
                    // with no attachments does nothing.
                    if (!isBlank || !list.isEmpty()) {
                        // The drafts are copied into a separate list, so the task works on a fixed
                        // set of files.
                        List copyOf = CollectionsKt.toList(list);
                        // Attachment names are collected in draft order. The list size, or 10 when
                        // it cannot be read, only sets the initial capacity.
                        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(copyOf, 10));
                        Iterator it = copyOf.iterator();
                        while (it.hasNext()) {
                            arrayList.add(((PendingFile) it.next()).name);
                        }
                        // A new request id is only issued when the text or attachments changed since the last attempt.
                        if (!obj.equals(supportChatActivity.attemptedRequest) || !arrayList.equals(supportChatActivity.attemptedFiles)) {
                            supportChatActivity.requestId = SupportChatActivity.newRequestId();
                            supportChatActivity.attemptedRequest = obj;
                            supportChatActivity.attemptedFiles = arrayList;
                        }
                        String str3 = supportChatActivity.requestId;
                        // The draft is saved before busy is set. While busy is true, the send,
                        // new-ticket and file-pick actions all return without doing anything.
                        supportChatActivity.saveDraft();
                        supportChatActivity.busy = true;
                        View view2 = supportChatActivity.input;
                        view2.setEnabled(false);
                        TextView textView = supportChatActivity.status;
                        textView.setText(SubscriptionManager.INSTANCE.localize("\u062c\u0627\u0631\u064d \u0627\u0644\u0625\u0631\u0633\u0627\u0644\u2026", "Sending…"));
                        // The task receives the ticket id, the copied files, the trimmed text, the
                        // request id and the attachment names.
                        supportChatActivity.worker.execute(new SupportTask(supportChatActivity, str, copyOf, obj, str3, arrayList));
                    }
                }
                return Unit.INSTANCE;
            case 1:
                int i3 = SupportChatActivity.NO_VALUE;
                this.activity.handleBack();
                return Unit.INSTANCE;
            case 2:
                int i4 = SupportChatActivity.NO_VALUE;
                this.activity.showMessagesScreen();
                return Unit.INSTANCE;
            case 3:
                SupportChatActivity supportChatActivity2 = this.activity;
                int i5 = SupportChatActivity.NO_VALUE;
                // The question and answer arrays are parallel, with five entries in each language.
                // Item i opens answer i, so both arrays must keep the same order and length.
                String[] strArr = Localizer.translationEnabled ? new String[]{"How do I connect my car?", "Why are some sensors missing?", "How do I update CarMate?", "How do I follow a support request?", "Can I change my phone?"} : new String[]{"\u0625\u0632\u0627\u064a \u0623\u0648\u0635\u0644 \u0627\u0644\u0633\u064a\u0627\u0631\u0629\u061f", "\u0644\u064a\u0647 \u0628\u0639\u0636 \u0627\u0644\u062d\u0633\u0627\u0633\u0627\u062a \u0645\u0634 \u0628\u062a\u0638\u0647\u0631\u061f", "\u0625\u0632\u0627\u064a \u0623\u062d\u062f\u0651\u062b CarMate\u061f", "\u0625\u0632\u0627\u064a \u0623\u062a\u0627\u0628\u0639 \u0637\u0644\u0628 \u0627\u0644\u062f\u0639\u0645\u061f", "\u064a\u0646\u0641\u0639 \u0623\u0646\u0642\u0644 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0644\u0647\u0627\u062a\u0641 \u062c\u062f\u064a\u062f\u061f"};
                String[] strArr2 = Localizer.translationEnabled ? new String[]{"Plug in a compatible OBD adapter, switch on the ignition, then choose the adapter in Connection settings.", "Available readings depend on the vehicle, control unit and adapter. CarMate displays supported readings; a diagnostic socket alone does not guarantee every sensor.", "Open Subscription and updates, then Check now. Android asks you to confirm installation.", "Open Support and select your previous conversation. You can reply with text, images, files or voice messages.", "Open a new conversation in the Transfer device category. The team reviews the subscription and permitted device count."} : new String[]{"\u0631\u0643\u0651\u0628 \u0641\u064a\u0634\u0629 OBD \u0645\u062a\u0648\u0627\u0641\u0642\u0629 \u0648\u0627\u0641\u062a\u062d \u0627\u0644\u0643\u0648\u0646\u062a\u0627\u0643\u062a\u060c \u062b\u0645 \u0627\u062e\u062a\u0627\u0631 \u0627\u0644\u0641\u064a\u0634\u0629 \u0645\u0646 \u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0627\u062a\u0635\u0627\u0644.", "\u0627\u0644\u0642\u0631\u0627\u0621\u0627\u062a \u0627\u0644\u0645\u062a\u0627\u062d\u0629 \u0628\u062a\u062e\u062a\u0644\u0641 \u062d\u0633\u0628 \u0627\u0644\u0633\u064a\u0627\u0631\u0629 \u0648\u0648\u062d\u062f\u0629 \u0627\u0644\u062a\u062d\u0643\u0645 \u0648\u0627\u0644\u0641\u064a\u0634\u0629. \u0627\u0644\u0628\u0631\u0646\u0627\u0645\u062c \u064a\u0639\u0631\u0636 \u0627\u0644\u0642\u0631\u0627\u0621\u0627\u062a \u0627\u0644\u0645\u062f\u0639\u0648\u0645\u0629\u061b \u0648\u062c\u0648\u062f \u0645\u0646\u0641\u0630 \u0627\u0644\u0623\u0639\u0637\u0627\u0644 \u0644\u0627 \u064a\u0636\u0645\u0646 \u0642\u0631\u0627\u0621\u0629 \u0643\u0644 \u0627\u0644\u062d\u0633\u0627\u0633\u0627\u062a.", "\u0627\u0641\u062a\u062d \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0648\u0627\u0644\u062a\u062d\u062f\u064a\u062b\u0627\u062a \u062b\u0645 \u0641\u062d\u0635 \u062a\u062d\u062f\u064a\u062b \u0627\u0644\u0622\u0646. \u0623\u0646\u062f\u0631\u0648\u064a\u062f \u0647\u064a\u0637\u0644\u0628 \u0645\u0646\u0643 \u062a\u0623\u0643\u064a\u062f \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u0646\u0633\u062e\u0629.", "\u0627\u0641\u062a\u062d \u0627\u0644\u062f\u0639\u0645 \u0648\u0627\u062e\u062a\u0627\u0631 \u0627\u0644\u0645\u062d\u0627\u062f\u062b\u0629 \u0627\u0644\u0633\u0627\u0628\u0642\u0629. \u062a\u0642\u062f\u0631 \u062a\u0631\u062f \u0628\u0646\u0635 \u0623\u0648 \u0635\u0648\u0631\u0629 \u0623\u0648 \u0645\u0644\u0641 \u0623\u0648 \u062a\u0633\u062c\u064a\u0644 \u0635\u0648\u062a\u064a.", "\u0627\u0641\u062a\u062d \u0645\u062d\u0627\u062f\u062b\u0629 \u062c\u062f\u064a\u062f\u0629 \u0648\u0627\u062e\u062a\u0627\u0631 \u0642\u0633\u0645 \u0646\u0642\u0644 \u062c\u0647\u0627\u0632. \u0641\u0631\u064a\u0642 \u0627\u0644\u062f\u0639\u0645 \u064a\u0631\u0627\u062c\u0639 \u0627\u0644\u0627\u0634\u062a\u0631\u0627\u0643 \u0648\u0639\u062f\u062f \u0627\u0644\u0623\u062c\u0647\u0632\u0629 \u0627\u0644\u0645\u0633\u0645\u0648\u062d."};
                // DialogClickListener2 with id 7 receives both arrays and handles the item taps.
                // Close has no listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(supportChatActivity2).setTitle(SubscriptionManager.INSTANCE.localize("\u0627\u0644\u0623\u0633\u0626\u0644\u0629 \u0627\u0644\u0634\u0627\u0626\u0639\u0629", "FAQs")).setItems(strArr, new DialogClickListener2(supportChatActivity2, strArr, strArr2, 7)).setNegativeButton(SubscriptionManager.INSTANCE.localize("\u0625\u063a\u0644\u0627\u0642", "Close"), (DialogInterface.OnClickListener) null);
                builder.show();
                return Unit.INSTANCE;
            case 4:
                SupportChatActivity supportChatActivity3 = this.activity;
                // A new ticket cannot be started while a send is in progress.
                if (!supportChatActivity3.busy) {
                    ViewGroup createColumn = supportChatActivity3.createColumn();
                    final EditText editText = new EditText(supportChatActivity3);
                    SubscriptionManager localizer2 = SubscriptionManager.INSTANCE;
                    editText.setHint(localizer2.localize("\u0639\u0646\u0648\u0627\u0646 \u0627\u0644\u062a\u0630\u0643\u0631\u0629", "Subject"));
                    // The subject is limited to 160 characters. The message is limited to 8000
                    // characters and shows between 3 and 6 lines.
                    editText.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(160)});
                    final EditText fastEdit = new EditText(supportChatActivity3);
                    fastEdit.setHint(localizer2.localize("\u0627\u0643\u062a\u0628 \u0631\u0633\u0627\u0644\u062a\u0643", "Your message"));
                    fastEdit.setMinLines(3);
                    fastEdit.setMaxLines(6);
                    fastEdit.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(8000)});
                    // The category keys run parallel to the spinner labels below. For example,
                    // spinner position 2, "Transfer device", maps to the key "transfer". Both
                    // lists must stay aligned.
                    final List listOf = ArraysKt.asList(new String[]{"support", "subscription", "transfer", "suggestion", "question"});
                    final Spinner spinner = new Spinner(supportChatActivity3);
                    boolean z = Localizer.translationEnabled;
                    List asList = ArraysKt.asList(z ? new String[]{"Technical support", "Subscriptions and payments", "Transfer device", "Suggestion", "General question"} : new String[]{"\u062f\u0639\u0645 \u0641\u0646\u064a", "\u0627\u0634\u062a\u0631\u0627\u0643\u0627\u062a \u0648\u0645\u062f\u0641\u0648\u0639\u0627\u062a", "\u0646\u0642\u0644 \u062c\u0647\u0627\u0632", "\u0627\u0642\u062a\u0631\u0627\u062d", "\u0627\u0633\u062a\u0641\u0633\u0627\u0631 \u0639\u0627\u0645"});
                    spinner.setAdapter(new ArrayAdapter(supportChatActivity3, android.R.layout.simple_spinner_dropdown_item, asList));
                    createColumn.addView(supportChatActivity3.createPlainText(localizer2.localize("\u0642\u0633\u0645 \u0627\u0644\u0645\u062d\u0627\u062f\u062b\u0629", "Conversation category"), 16.0f));
                    createColumn.addView(spinner);
                    createColumn.addView(editText);
                    createColumn.addView(fastEdit);
                    // The positive button is created with no handler. The dialog, both fields, the
                    // category keys and the spinner are handed to DialogShowListener7 when the
                    // dialog is shown.
                    final AlertDialog create = new AlertDialog.Builder(this.activity).setTitle(localizer2.localize("\u062a\u0630\u0643\u0631\u0629 \u062c\u062f\u064a\u062f\u0629", "New ticket")).setView(createColumn).setPositiveButton(localizer2.localize("\u0628\u062f\u0621 \u0627\u0644\u0645\u062d\u0627\u062f\u062b\u0629", "Start conversation"), (DialogInterface.OnClickListener) null).setNegativeButton(localizer2.localize("\u0625\u0644\u063a\u0627\u0621", "Cancel"), (DialogInterface.OnClickListener) null).create();
                    create.setOnShowListener(new DialogShowListener7(create, editText, fastEdit, supportChatActivity3, listOf, spinner));
                    create.show();
                }
                return Unit.INSTANCE;
            case 5:
                SupportChatActivity supportChatActivity6 = this.activity;
                // sendPending(true) runs only when a pending request exists. Otherwise the action
                // does nothing.
                if (supportChatActivity6.pendingRequest != null) {
                    supportChatActivity6.sendPending(true);
                }
                return Unit.INSTANCE;
            case 6:
                SupportChatActivity supportChatActivity7 = this.activity;
                if (!supportChatActivity7.busy && supportChatActivity7.recorder == null) {
                    try {
                        // The picker accepts any MIME type but only openable documents. The result
                        // returns to the activity under request code 901.
                        supportChatActivity7.startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT").addCategory("android.intent.category.OPENABLE").setType("*/*"), 901);
                    } catch (Exception unused) {
                        // Any exception from starting the picker, such as no app being able to
                        // handle it, shows an error instead.
                        supportChatActivity7.showError();
                    }
                }
                return Unit.INSTANCE;
            default:
                int i6 = SupportChatActivity.NO_VALUE;
                // Any id above 6, or a negative id, starts recording.
                this.activity.startRecording();
                return Unit.INSTANCE;
        }
    }
}

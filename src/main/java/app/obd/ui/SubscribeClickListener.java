/*
 * Handles the two buttons of the subscription screen: one opens the receipt image picker and the
 * other submits a paid subscription order. Submitting runs a chain of checks, each of which stops
 * with a toast: a receipt image must be attached, the activity must accept it, a key must be
 * stored and the phone number must be valid. It then enforces at most three orders per rolling
 * hour, using timestamps kept under "orderMailSent" in the vehicle-profile preferences. Next it
 * builds a subject and an Arabic body that includes the results of scanning the receipt. Finally
 * it marks the activity as sending and passes everything to SendSupportEmailTask on a new thread.
 */
package app.obd.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.core.ContactPrefs;
import app.core.InputValidator;

import collections.ListUtils2;
import concat.StringConcat;
import format.TextFormatter;
import app.dispatch.TypedHolder;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import text.StringUtils;

import com.meldarel.obd.SubscribeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class SubscribeClickListener implements View.OnClickListener {
    public final SubscribeActivity activity;
    /**
     * Chooses the action: 0 opens the image picker, and any other value runs the submit path.
     */
    public final int mode;

    public SubscribeClickListener(SubscribeActivity subscribeActivity, int i) {
        this.mode = i;
        this.activity = subscribeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.pickReceiptImage();
                return;
            default:
                final SubscribeActivity subscribeActivity = this.activity;
                // The receipt bytes are read once into a final local, so the background task keeps
                // this array even if the activity's field is later reassigned.
                final byte[] bArr = subscribeActivity.receiptBytes;
                if (bArr == null) {
                    Toast.makeText(subscribeActivity, SubscribeActivity.pickLocalized("أضف صورة تأكيد التحويل أولًا", "Attach the transfer confirmation photo first"), 1).show();
                    // After telling the user to attach a photo, the picker is opened at once so
                    // they can do it.
                    subscribeActivity.pickReceiptImage();
                    break;
                } else if (!subscribeActivity.canSubmitReceipt()) {
                    Toast.makeText(subscribeActivity, SubscribeActivity.pickLocalized("يجب أن تكون الصورة تحويلًا إلى أحد حسابات CarMate الموضّحة أعلاه", "The photo must be a transfer to one of the CarMate accounts above"), 1).show();
                    break;
                } else if (!SubscriptionManager.hasStoredKey()) {
                    Toast.makeText(subscribeActivity, SubscribeActivity.pickLocalized("سجّل دخول بحسابك الأول", "Sign in to your account first"), 1).show();
                    break;
                } else {
                    final String str = subscribeActivity.mobileNumber;
                    boolean z = Translator.translationEnabled;
                    boolean z2 = Translator.translationEnabled;
                    // A null message means the phone number passed validation. Otherwise the
                    // prompt is in English when Translator.translationEnabled is set and in Arabic
                    // when it is not.
                    String str2 = !InputValidator.isValidPhone(str) ? z2 ? "Write your mobile number (e.g. 01012345678)" : "اكتب رقم جوالك (مثل 01012345678)" : null;
                    if (str2 != null) {
                        Toast.makeText(subscribeActivity, str2, 1).show();
                        break;
                    } else {
                        // The contact number is saved before the hourly limit is checked, so it is
                        // kept even when the order is then refused.
                        ContactPrefs.saveContactInfo(subscribeActivity, null, subscribeActivity.mobileNumber);
                        TypedHolder typedHolder = VehicleProfiles.cache;
                        final SharedPreferences prefs = VehicleProfiles.getPrefs(subscribeActivity);
                        final long currentTimeMillis = System.currentTimeMillis();
                        String string = prefs.getString("orderMailSent", "");
                        // A missing or empty value splits into one empty part, which toLongOrNull
                        // rejects, so numericList ends up empty; any other non-numeric parts are
                        // dropped the same way.
                        Iterable parts = StringsKt.split(string != null ? string : "", new char[]{','}, false, 0);
                        ArrayList numericList = new ArrayList();
                        for (String part : (Iterable<String>) parts) {
                            Long timestamp = StringsKt.toLongOrNull(part);
                            if (timestamp != null) {
                                numericList.add(timestamp);
                            }
                        }
                        // Count the orders already sent within the last hour
                        int i2;
                        if (numericList.isEmpty()) {
                            i2 = 0;
                        } else {
                            Iterator it = numericList.iterator();
                            i2 = 0;
                            while (it.hasNext()) {
                                // Only ages in [0, 3600000) ms count, which means future stamps
                                // with a negative age and stamps an hour old or older are ignored.
                                // For example, with now at 10,000,000, a stamp of 9,000,000 (age
                                // 1,000,000) counts, while 6,000,000 (age 4,000,000) does not.
                                long longValue = currentTimeMillis - ((Number) it.next()).longValue();
                                if (0 <= longValue && longValue < 3600000 && (i2 = i2 + 1) < 0) {
                                    CollectionsKt.throwCountOverflow();
                                    throw null;
                                }
                            }
                        }
                        // Orders left is 3 minus the recent count, clamped at 0. Two recent orders
                        // leave 1 and the order goes on; three or more leave 0 and show the limit
                        // toast.
                        int i3 = 3 - i2;
                        if ((i3 < 0 ? 0 : i3) == 0) {
                            Toast.makeText(subscribeActivity, SubscribeActivity.pickLocalized("بلغت الحد (3 طلبات في الساعة)؛ حاول بعد قليل أو أرسل عبر واتساب", "Limit reached (3 orders an hour); try later or use WhatsApp"), 1).show();
                            break;
                        } else {
                            List list = SubscriptionPlans.PLANS;
                            // An unknown selectedPlan falls back to the first entry of PLANS.
                            Plan findPlan = SubscriptionPlans.findPlan(subscribeActivity.selectedPlan);
                            if (findPlan == null) {
                                findPlan = (Plan) ListUtils2.first(SubscriptionPlans.PLANS);
                            }
                            final Plan plan = findPlan;
                            List list2 = PaymentReceiptParser.trustedPhoneNumbers;
                            String str3 = subscribeActivity.receiptKey;
                            // A null receiptKey is scanned as "". The selected plan index passed
                            // here is also printed as the expected amount in the scan lines
                            // further down.
                            ScanResult3 parseReceipt = PaymentReceiptParser.parseReceipt(subscribeActivity.getSelectedPlanIndex(), str3 == null ? "" : str3);
                            Integer number = parseReceipt.otherAmount;
                            // When the scan found a different amount, the subject is prefixed with
                            // a warning that carries that amount.
                            String str4 = number != null ? "⚠ مبلغ مختلف (" + number + " ج) • " : "";
                            String periodLabel = SubscriptionPlans.periodLabel(plan, false);
                            SubscriptionManager subscriptionManager = SubscriptionManager.instance;
                            // The subject ends with the masked key while a key is stored, and with
                            // the hardware id otherwise.
                            final String str5 = str4 + "طلب اشتراك CarMate • " + periodLabel + " • " + (SubscriptionManager.hasStoredKey() ? SubscriptionManager.getMaskedKey() : SubscriptionManager.getHardwareId(subscribeActivity));
                            String string2 = subscribeActivity.getSharedPreferences("saved-contact", 0).getString("email", "");
                            if (string2 == null) {
                                string2 = "";
                            }
                            // A blank saved email becomes null, so the body then gets no email
                            // line.
                            String str6 = StringsKt.isBlank(string2) ? null : string2;
                            final String m = str6 != null ? "\nالبريد الإلكتروني: ".concat(str6) : null;
                            String str7 = m == null ? "" : m;
                            SubscribeActivity subscribeActivity2 = subscribeActivity;
                            List list3 = SubscriptionPlans.PLANS;
                            // The plan is looked up again with the same fallback; this copy drives
                            // the period and price shown in the body.
                            Plan findPlan2 = SubscriptionPlans.findPlan(subscribeActivity2.selectedPlan);
                            if (findPlan2 == null) {
                                findPlan2 = (Plan) ListUtils2.first(SubscriptionPlans.PLANS);
                            }
                            boolean z3 = Translator.translationEnabled;
                            boolean z4 = Translator.translationEnabled;
                            // The flag is saved and switched off only while the payment-method
                            // label is picked, and then put back.
                            Translator.translationEnabled = false;
                            SubscriptionManager subscriptionManager2 = SubscriptionManager.instance;
                            String maskedKey = SubscriptionManager.getMaskedKey();
                            String str8 = subscribeActivity2.selectedMethod;
                            String str9 = subscribeActivity2.receiptKey;
                            // A wallet payment whose receipt text mentions "instapay" (ignoring
                            // case) is reported as InstaPay.
                            if (str8.equals("wallet") && str9 != null && StringsKt.contains(str9, "instapay", true)) {
                                str8 = "instapay";
                            }
                            String localized = SubscribeActivity.pickLocalized(str8.equals("instapay") ? "إنستاباي" : str8.equals("bank") ? "تحويل بنكي (مشرق)" : "محفظة إلكترونية", str8.equals("instapay") ? "InstaPay" : str8.equals("bank") ? "Bank transfer (Mashreq)" : "Mobile wallet");
                            Translator.translationEnabled = z4;
                            boolean isInGracePeriod = SubscribeActivity.isInGracePeriod();
                            String hardwareId = SubscriptionManager.getHardwareId(subscribeActivity2);
                            UpdateManager updateManager = UpdateManager.instance;
                            // The price shown is the plan's discounted price during the grace
                            // period, with a note on the discount appended.
                            String o = TextFormatter.concat2(SubscriptionPlans.formatPrice(SubscriptionPlans.discountedPrice(findPlan2, isInGracePeriod), false), isInGracePeriod ? " (خصم نهاية التجربة 10%)" : "");
                            String periodLabel2 = SubscriptionPlans.periodLabel(findPlan2, false);
                            StringBuilder sb = new StringBuilder("دفع اشتراك CarMate\nالمدة: ");
                            sb.append(periodLabel2);
                            sb.append("\nالمبلغ: ");
                            sb.append(o);
                            sb.append("\nطريقة الدفع: ");
                            TextFormatter.appendFour(sb, localized, "\nالحساب: ", maskedKey, "\nمعرّف الجهاز: ");
                            String s = TextFormatter.appendTwoAndBuild(sb, hardwareId, "\nإصدار التطبيق: 0.84.1\n\nمرفق إيصال الدفع.");
                            String str10 = subscribeActivity2.mobileNumber;
                            String str11 = subscribeActivity2.note;
                            // The send time comes from the same currentTimeMillis used for the
                            // hourly count, formatted with Locale.US in the device's default time
                            // zone.
                            String format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(currentTimeMillis));
                            StringBuilder sb2 = new StringBuilder();
                            sb2.append(StringUtils.trim(s).toString());
                            sb2.append("\n\n");
                            // The contact number and the customer note are added only when
                            // non-blank, and both are trimmed.
                            if (!StringsKt.isBlank(str10)) {
                                sb2.append("رقم التواصل: ");
                                sb2.append(StringUtils.trim(str10).toString());
                                sb2.append('\n');
                            }
                            if (!StringsKt.isBlank(str11)) {
                                sb2.append("ملاحظة العميل: ");
                                sb2.append(StringUtils.trim(str11).toString());
                                sb2.append('\n');
                            }
                            String append = sb2.append("وقت الإرسال: ").append(format).toString();
                            int selectedPlanIndex = subscribeActivity2.getSelectedPlanIndex();
                            LocalizedTarget receiptAccount = parseReceipt.account;
                            // The account line names the CarMate account found in the image,
                            // giving its Arabic label and value, or says that none appears.
                            String m2 = receiptAccount != null ? TextFormatter.concat5("✓ الصورة فيها ", receiptAccount.ar, " (", receiptAccount.value, ")") : "✗ لا يظهر في الصورة أي حساب من حسابات CarMate";
                            String m3;
                            // A receipt showing the plan amount reports a match. Otherwise the line reports the
                            // differing amount when one was found, or says the amount is not
                            // visible.
                            if (parseReceipt.amountFound) {
                                m3 = TextFormatter.wrapInt(selectedPlanIndex, "✓ المبلغ ", " موجود في الصورة");
                            } else {
                                Integer otherAmount = parseReceipt.otherAmount;
                                if (otherAmount != null) {
                                    m3 = "✗ المبلغ في الصورة " + otherAmount.intValue() + " ج لا يطابق " + selectedPlanIndex + " ج — راجعه قبل التفعيل";
                                } else {
                                    m3 = TextFormatter.wrapInt(selectedPlanIndex, "⚠ المبلغ ", " غير ظاهر في الصورة — راجعه");
                                }
                            }
                            String str12 = parseReceipt.reference;
                            // A readable reference becomes a line asking to check it was not sent
                            // before; with no reference, a warning says none was readable.
                            String str13 = (str12 == null || (str12 = StringConcat.concat3("رقم العملية في الصورة: ", str12, " — تأكد أنه لم يُرسل من قبل")) == null) ? "⚠ لا يوجد رقم عملية مقروء" : str12;
                            String str14 = parseReceipt.dated ? "\n✓ فيها تاريخ" : "";
                            // Body order: message and send time, then the optional email line,
                            // then a heading, then the account, amount and reference checks, plus
                            // the date line when the receipt is dated.
                            final String q = TextFormatter.concat4(append, str7, "\n\nفحص صورة التحويل في التطبيق:\n", TextFormatter.builder5(m2, "\n", m3, "\n", str13).append(str14).toString());
                            // The sending state is set and the screen rebuilt before the thread
                            // starts, so the screen shows the sending state while the email task
                            // runs.
                            subscribeActivity.sending = true;
                            subscribeActivity.rebuildScreen();
                            // The task gets the preferences, the parsed timestamp list and the
                            // same current time that were used for the hourly limit.
                            new Thread(new SendSupportEmailTask(subscribeActivity, str5, q, bArr, prefs, numericList, currentTimeMillis)).start();
                        }
                    }
                }
                break;
        }
    }
}

/*
 * Saves the fuel-price dialog when its button is tapped. The listener reads each price field in
 * order, validates it, and builds a JSON object that maps fuel id to price. It then writes that
 * object, the chosen currency code and the default fuel id into the active profile, persists the
 * state, closes the dialog and redraws the page. An invalid price stops everything at once, so the
 * profile is left unchanged and the dialog stays open.
 */
package app.obd.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.meldarel.obd.MainActivity;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;

import app.core.FuelCostCalculator;

/**
 * Saves the fuel prices, currency and default fuel entered in the dialog.
 */
public final class FuelPriceSaveListener implements View.OnClickListener {

    /**
     * Holds EditText fields that must line up with FuelTypes.fuels: the field at index i is saved
     * under fuels.get(i).id.
     */
    public final ArrayList priceInputs;
    public final MainActivity activity;
    public final Spinner currencySpinner;
    public final Spinner defaultSpinner;
    public final AlertDialog dialog;

    public FuelPriceSaveListener(AlertDialog dialog, Spinner currencySpinner, Spinner defaultSpinner, MainActivity activity, ArrayList priceInputs) {
        this.priceInputs = priceInputs;
        this.activity = activity;
        this.currencySpinner = currencySpinner;
        this.defaultSpinner = defaultSpinner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            JSONObject jSONObject = new JSONObject();
            int i = 0;
            for (Object obj : priceInputs) {
                int next = i + 1;
                // Guards against the loop index overflowing past Integer.MAX_VALUE.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String str = MainActivity.normalizeNumber(((EditText) obj).getText().toString());
                // Blank fields are skipped. Because fuelPrices is replaced as a whole below, a
                // cleared field removes that fuel's earlier price.
                if (!StringsKt.isBlank(str)) {
                    Double d = StringsKt.toDoubleOrNull(str);
                    // A price is rejected when it does not parse, or when computeCost(1.0, price)
                    // returns null. The message shown asks for a valid price greater than zero.
                    if (d == null || FuelCostCalculator.computeCost(1.0d, d) == null) {
                        activity.showMessageDialog("اكتب سعرًا صحيحًا أكبر من صفر");
                        return;
                    }
                    jSONObject.put(((FuelGrade) FuelTypes.fuels.get(i)).id, d.doubleValue());
                }
                i = next;
            }
            // The spinner positions index currencyCodes and fuels directly, so both spinner
            // adapters must list their items in the same order as those lists.
            activity.getActiveProfile().put("fuelPrices", jSONObject)
                    .put("fuelCurrency", FuelTypes.currencyCodes.get(currencySpinner.getSelectedItemPosition()))
                    .put("fuelDefault", ((FuelGrade) FuelTypes.fuels.get(defaultSpinner.getSelectedItemPosition())).id);
            activity.saveState();
            dialog.dismiss();
            activity.renderPage();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so the original throwable is thrown here. The RuntimeException
        // return type only lets callers write throw rethrow(x).
        throw (T) thrown;
    }
}

/*
 * Re-runs MainActivity.updateFuelCost with the seven captured views whenever the observed compound
 * button changes state.
 */
package app.obd.ui;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldarel.obd.MainActivity;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ToggleRefreshListener implements CompoundButton.OnCheckedChangeListener {
  public final Spinner adapterSpinner;
  public final MainActivity activity;
  public final Spinner unitSpinner;
  public final TextView statusText;
  public final EditText hostInput;
  public final CheckBox checkBox;
  public final EditText portInput;
  public ToggleRefreshListener(Spinner adapterSpinner, MainActivity activity, Spinner unitSpinner, TextView statusText, EditText hostInput, CheckBox checkBox, EditText portInput) { this.adapterSpinner = adapterSpinner; this.activity = activity; this.unitSpinner = unitSpinner; this.statusText = statusText; this.hostInput = hostInput; this.checkBox = checkBox; this.portInput = portInput; }
  /**
   * isChecked is not passed on, so a toggle in either direction makes the same call with the same
   * arguments. The button is only null-checked.
   */
  @Override public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
    List primaryPids = MainActivity.PRIMARY_PIDS;
    Intrinsics.checkNotNullParameter(button, "<unused var>");
    // The views are passed in the order the static method expects, which differs from field
    // declaration grouping only by name; keep it matched to the constructor.
    MainActivity.updateFuelCost(adapterSpinner, activity, unitSpinner, statusText, hostInput, checkBox, portInput);
  }
}

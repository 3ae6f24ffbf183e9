/*
 * Runs one of several small deferred actions on the object in target, chosen by value, and returns
 * the action's result or Unit. Each branch casts target to the type it needs, so value and target
 * must be paired when the task is built, and a mismatch fails with a cast exception only when the
 * task runs. a() forwards to invoke.
 */
package app.obd.ui

import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.widget.EditText
import com.meldarel.obd.DemoAlertService
import com.meldarel.obd.MaintenanceAlertSettingsActivity
import com.meldarel.obd.ObdService
import com.meldarel.obd.PasswordRecoveryActivity
import com.meldarel.obd.RadarService
import com.meldarel.obd.SupportActivity

class TaskRunner(
    val value: Int,
    val target: Any?,
) : u1.a_2 {

    override fun a(): Any? = invoke()

    override fun invoke(): Any? {
        return when (value) {
            0 -> {
                val params = target as BluetoothLink
                // The socket on channel 1 is created through the device's createRfcommSocket(int)
                // method, looked up by reflection; it is returned unconnected.
                params.device.javaClass.getMethod("createRfcommSocket", Integer.TYPE)
                    .invoke(params.device, 1) as BluetoothSocket
            }
            1 -> {
                (target as VoiceChooser).call()
                Unit
            }
            2 -> {
                val target = target as GaugeView2
                // A configured title is translated.
                target.config.title?.let { custom ->
                    return Translator.translate(custom)
                }
                // A label from SensorNames is used as it is.
                SensorNames.getLabel(target.config.pid)?.let { exact ->
                    return exact
                }
                // Otherwise the description from pidInfo or SensorTable is translated.
                val fallback = target.pidInfo?.name ?: SensorTable.describe(target.config.pid)
                Translator.translate(fallback)
            }
            3 -> AlertSoundPlayer(target as DemoAlertService)
            4 -> {
                val key = (target as EditText).text.toString()
                SubscriptionManager.INSTANCE.activateKey(key, true)
                Unit
            }
            5 -> {
                // Opens the system notification settings for this app's own package.
                val intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                val target = target as MaintenanceAlertSettingsActivity
                target.startActivity(intent.putExtra("android.provider.extra.APP_PACKAGE", target.packageName))
                Unit
            }
            6 -> AlertSoundPlayer(target as ObdService)
            7 -> {
                val target = target as PasswordRecoveryActivity
                // refreshStatus is skipped once the activity is finishing or destroyed, so a late-run
                // task does not touch a closed screen.
                if (!target.isFinishing && !target.isDestroyed) {
                    target.refreshStatus()
                }
                Unit
            }
            8 -> {
                // Marks the map view not ready and drops any pending zoom target.
                val mapView = target as CameraMapView
                mapView.ready = false
                mapView.zoomTarget = null
                Unit
            }
            9 -> AlertSoundPlayer(target as RadarService)
            else -> {
                val target = target as SupportActivity
                if (!target.isFinishing && !target.isDestroyed) {
                    target.refreshStatus()
                }
                Unit
            }
        }
    }

}

/*
 * Runs off the UI thread and does one of two jobs, chosen by which constructor built it, then
 * posts the outcome to the owning activity's UI thread. Mode 0 loads a profile, counts its valid
 * PIDs already in a given set and hands the count to an AnswerLabelUpdater. Mode 1 downloads a URL,
 * checks the bytes against an expected hash and hands the Result to a UiTask (kind 10).
 */
package app.obd.ui

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import app.core.FileHasher
import app.core.Sha256Verifier
import com.meldarel.obd.MainActivity
import com.meldarel.obd.SubscriptionResourcesActivity
import java.net.HttpURLConnection
import java.net.URL

internal class ResourceTask : Runnable {
    /**
     * Selects the branch in run(). The casts there on activity, extra, target and label hold only
     * because each constructor stores the matching types.
     */
    private val mode: Int
    private val activity: Activity
    private val url: String
    private val id: Int
    private val extra: Any?
    private val target: Any?
    private val label: Any?

    constructor(id: Int, activity: SubscriptionResourcesActivity, url: String, extra: String, target: String, label: String) {
        mode = 1
        this.activity = activity
        this.url = url
        this.id = id
        this.extra = extra
        this.target = target
        this.label = label
    }

    constructor(activity: MainActivity, id: Int, extra: Set<*>, url: String, target: TextView, label: Button) {
        mode = 0
        this.activity = activity
        this.id = id
        this.extra = extra
        this.url = url
        this.target = target
        this.label = label
    }

    override fun run() {
        when (mode) {
            0 -> {
                // Counts the profile's valid PIDs that are already in the selected set.
                val mainActivity = activity as MainActivity
                val profile = ServiceController.instance.loadProfile(mainActivity, id)
                // A missing profile yields null, which becomes an empty list below, so the count
                // is then 0.
                val validPids = if (profile != null) {
                    val allPids = profile.pids
                    val filtered = ArrayList<CustomPidDefinition>()
                    allPids.forEach { pid ->
                        if ((pid as CustomPidDefinition).isValid()) {
                            filtered.add(pid)
                        }
                    }
                    filtered
                } else {
                    null
                }
                val pids: List<CustomPidDefinition> = validPids ?: emptyList()
                // Example: three valid PIDs, two of whose reading keys are in the set, give
                // selectedCount 2.
                val selectedCount = pids.count { (extra as Set<*>).contains(ProfileRepository.readingKey(it)) }
                val textView = target as TextView
                val button = label as Button
                mainActivity.runOnUiThread(AnswerLabelUpdater(mainActivity, pids, selectedCount, url, textView, button, id))
            }
            else -> {
                // Downloads the resource and verifies it before handing the result to the UI thread.
                val expectedHash = extra as String
                // Any failure inside, such as a failed check, a timeout or an I/O error, is
                // captured as a failed Result rather than thrown, so the dialog task is always
                // posted.
                val result = runCatching {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    try {
                        // With redirects off, a 3xx reply is not followed and fails the status
                        // check below.
                        connection.setInstanceFollowRedirects(false)
                        connection.setConnectTimeout(15_000)
                        connection.setReadTimeout(20_000)
                        check(connection.getResponseCode() == 200)
                        val bytes: ByteArray = connection.getInputStream().use { stream ->
                            FileHasher.readBytesLimited(stream, 5000000)
                        }
                        // Bytes whose hash does not match become a failure, so only verified bytes
                        // reach the dialog.
                        check(Sha256Verifier.verifySha256(bytes, id, expectedHash))
                        bytes
                    } finally {
                        // Runs on success and on failure, releasing the connection before the
                        // result is posted.
                        connection.disconnect()
                    }
                }
                val title = target as String
                val message = label as String
                val resourcesActivity = activity as SubscriptionResourcesActivity
                resourcesActivity.runOnUiThread(UiTask(resourcesActivity, title, result.getOrElse { i1.b_2(it) } as java.io.Serializable, message, 10))
            }
        }
    }
}

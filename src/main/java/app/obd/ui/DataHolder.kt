/*
 * Packs three untyped slots and an integer kind into one object that plays several unrelated
 * roles, each reading the slots by cast. Depending on how it was built, it builds an Uploader or
 * Dispatcher from providers, reads or writes event rows in a SQLite store, wraps a
 * styled-attributes TypedArray to resolve colours, drawables and fonts, creates or reuses
 * ViewModels, builds a transport context, or creates encoders. For storing an event, execute wraps
 * its three values in a kind 7 holder and hands it to the store's transaction, whose apply inserts
 * the event, its chunks and its metadata; the work scheduler is then given the context. Each
 * method works only when the slots hold the types it casts to, otherwise it fails with a cast
 * exception.
 */
package app.obd.ui

import android.content.ContentValues
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import buffer.Buffer
import cache.Cache
import callback.FontCallback
import config.ConfigSource
import details.DtcDetails
import encoding.EncodingName
import encoding.EncodingOptions
import encoding.Priority
import font.FontXml
import guard.CriticalSection
import inject.ValueProvider
import instance.Holder
import modules.InitializerSource
import modules.SchedulerSource
import org.xmlpull.v1.XmlPullParserException
import priority.Priorities
import provision.EventStoreSource
import resources.ResourceLoader
import schedule.DefaultEventScheduler
import schedule.Scheduler
import scheduling.Dispatcher
import scheduling.SchedulerConfig
import scheduling.UploadManager
import scheduling.WorkInitializer
import store.CursorFunctions
import store.EventRecord
import store.EventStore
import store.SQLiteStore
import store.StoreFunction
import tasks.ResultCallbackTask
import transport.EncodedPayload
import transport.Encoder
import transport.EventEnvelope
import transport.TransportContext
import transport.Uploader
import typeface.FontCache
import java.io.IOException
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * kind selects the branch taken in get and apply; the secondary constructors fix it at 0, 9 or 8,
 * and the four-argument form takes it explicitly.
 */
class DataHolder(
    val kind: Int,
) : ValueProvider, CriticalSection, StoreFunction {
    /**
     * The slots have no fixed type: primary is the Context for kind 9, the ViewModelStore for kind
     * 8 and the SQLiteStore for the event-row roles, and the other slots vary the same way.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null

    /**
     * Kind 0 holder for three text values.
     */
    constructor(title: String, causes: String, steps: String) : this(0) {
        primary = title; secondary = causes; tertiary = steps
    }
    /**
     * Kind 9 holder for a Context and a TypedArray obtained from it, read by recycle,
     * getColorStateList, getDrawable and getFont; tertiary starts null so getFont can create its
     * TypedValue there on first use.
     */
    constructor(context: Context, styledAttributes: TypedArray) : this(9) {
        primary = context; secondary = styledAttributes
    }
    /**
     * Kind 8 holder for the store, factory and extras that getOrCreateViewModel needs.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: CreationExtras) : this(8) {
        primary = store; secondary = factory; tertiary = extras
    }
    /**
     * General form, used for example with kind 3 for the Uploader providers, 6 for reading event
     * rows and 7 for inserting an event.
     */
    constructor(arg: Any?, arg2: Any?, arg3: Any?, kind: Int) : this(kind) {
        primary = arg; secondary = arg2; tertiary = arg3
    }

    /**
     * Kind 3 pulls a scheduler, upload manager and work initializer from the three provider slots
     * and pairs them with a fresh Buffer and Cache, both sized 10, to build an Uploader; every
     * other kind treats the slots as a context holder, an event-store source and a config source
     * and builds a Dispatcher.
     */
    override fun get(): Any? = when (kind) {
        3 -> {
            val module = this
            val packet = Buffer(10)
            val commandQueue = Cache(10)
            val telephony = (module.primary as SchedulerSource).get() as Scheduler
            val commandTable = (module.secondary as DtcDetails).get() as UploadManager
            val logger = (module.tertiary as InitializerSource).get() as WorkInitializer
            Uploader(packet, commandQueue, telephony, commandTable, logger)
        }
        else -> {
            val module = this
            val context = (module.primary as Holder).instance as Context
            val usbConnectionFactory = (module.secondary as EventStoreSource).get() as EventStore
            val eventLoop = (module.tertiary as ConfigSource).get() as SchedulerConfig
            Dispatcher(context, usbConnectionFactory, eventLoop)
        }
    }

    /**
     * Releases the wrapped TypedArray; as with any recycled TypedArray, the getters below must not
     * be called on this holder afterwards.
     */
    fun recycle() { (secondary as TypedArray).recycle() }

    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? = when (kind) {
        6 -> {
            val cursor = input as Cursor
            // Columns are read by position: 0 id, 1 transport name, 2 event time, 3 uptime, 4
            // encoding name, 5 inline payload, 6 code, 7 inline flag, so the query that produced
            // this cursor must keep that order.
            while (cursor.moveToNext()) {
                val id = cursor.getLong(0)
                val containsPayload = cursor.getInt(7) != 0
                val contextBuilder = DtcDetails()
                contextBuilder.metadata = HashMap<String, String>()
                val backendName =
                    cursor.getString(1) ?: throw NullPointerException("Null transportName")
                contextBuilder.transportName = backendName
                contextBuilder.eventMillis = cursor.getLong(2)
                contextBuilder.uptimeMillis = cursor.getLong(3)
                if (containsPayload) {
                    val rawName = cursor.getString(4)
                    // A null encoding column falls back to the store's default encoding, in both
                    // the inline and the chunked case.
                    val name = if (rawName == null) SQLiteStore.DEFAULT_ENCODING else EncodingName(rawName)
                    val payload = cursor.getBlob(5)
                    contextBuilder.payload = EncodedPayload(name, payload)
                } else {
                    val rawName = cursor.getString(4)
                    val name = if (rawName == null) SQLiteStore.DEFAULT_ENCODING else EncodingName(rawName)
                    // Payloads that were too large to store inline are joined from their chunks.
                    val payload = SQLiteStore.tryWithCursor(
                        (primary as SQLiteStore).database().query(
                            "event_payloads",
                            arrayOf("bytes"),
                            "event_id = ?",
                            arrayOf(id.toString()),
                            null,
                            null,
                            "sequence_num"
                        ),
                        CursorFunctions.JOIN_PAYLOAD_BYTES
                    ) as ByteArray
                    // The chunk query orders by sequence_num, which the insert branch numbers from
                    // 1, so JOIN_PAYLOAD_BYTES receives the chunks in the order they were written.
                    contextBuilder.payload = EncodedPayload(name, payload)
                }
                // The code column is optional: a NULL value leaves the builder's code unset
                // instead of setting it to 0.
                if (!cursor.isNull(6)) {
                    val payload = cursor.getInt(6)
                    contextBuilder.code = payload
                }
                val built = contextBuilder.build()
                // Every record built in one call gets the same transport context, taken from
                // tertiary.
                val record = EventRecord(id, tertiary as TransportContext, built)
                (secondary as ArrayList<Any?>).add(record)
            }
            null
        }
        else -> {
            val db = input as SQLiteDatabase
            val self = primary as SQLiteStore
            // Database size is page_size times page_count, e.g. 4096-byte pages times 250 pages
            // gives 1,024,000 bytes; at or above maxStorageSizeInBytes nothing is written and -1
            // is returned.
            val pageCount =
                self.database().compileStatement("PRAGMA page_count").simpleQueryForLong()
            val pageSize =
                self.database().compileStatement("PRAGMA page_size").simpleQueryForLong()
            val size = pageSize * pageCount
            val limits = self.limits
            if (size >= limits.maxStorageSizeInBytes) {
                -1L
            } else {
                // An existing transport_contexts row for this context is reused; otherwise a new
                // row is inserted with next_request_ms 0 and any extras stored as Base64 text, and
                // the new row id is used instead.
                val contextId = SQLiteStore.findContextId(db, secondary as TransportContext)
                val e = secondary as TransportContext
                val longValue: Long = if (contextId != null) contextId else {
                    val contentValues = ContentValues()
                    contentValues.put("backend_name", e.backendName)
                    contentValues.put(
                        "priority",
                        Integer.valueOf(Priorities.toInt(e.priority))
                    )
                    contentValues.put("next_request_ms", Integer.valueOf(0))
                    val extras = e.extras
                    if (extras != null) {
                        contentValues.put("extras", Base64.encodeToString(extras, 0))
                    }
                    db.insert("transport_contexts", null, contentValues)
                }
                val event = tertiary as EventEnvelope
                val payloadEncoded = event.payload
                // A payload of at most maxBlobByteSizePerRow bytes goes straight into the events
                // row; a larger one leaves an empty payload there, with inline false, and is
                // stored in event_payloads.
                val canInsertInline = payloadEncoded.bytes.size <= limits.maxBlobByteSizePerRow
                val values = ContentValues()
                values.put("context_id", longValue)
                values.put("transport_name", event.transportName)
                values.put("timestamp_ms", event.eventMillis)
                values.put("uptime_ms", event.uptimeMillis)
                values.put("payload_encoding", payloadEncoded.encoding.name)
                values.put("code", event.code)
                values.put("num_attempts", Integer.valueOf(0))
                values.put("inline", java.lang.Boolean.valueOf(canInsertInline))
                values.put("payload", if (canInsertInline) payloadEncoded.bytes else ByteArray(0))
                val insertedEventId = db.insert("events", null, values)
                if (!canInsertInline) {
                    // Oversized payloads are split into row-sized chunks.
                    val chunkCount =
                        Math.ceil(payloadEncoded.bytes.size.toDouble() / limits.maxBlobByteSizePerRow.toDouble()).toInt()
                    for (i in 1..chunkCount) {
                        val chunk = Arrays.copyOfRange(
                            payloadEncoded.bytes,
                            (i - 1) * limits.maxBlobByteSizePerRow,
                            Math.min(i * limits.maxBlobByteSizePerRow, payloadEncoded.bytes.size)
                        )
                        val chunkValues = ContentValues()
                        chunkValues.put("event_id", insertedEventId)
                        chunkValues.put("sequence_num", Integer.valueOf(i))
                        chunkValues.put("bytes", chunk)
                        db.insert("event_payloads", null, chunkValues)
                    }
                }
                // Each metadata entry becomes its own event_metadata row tied to the new event id;
                // the casts require string keys and values.
                for (entry in Collections.unmodifiableMap(event.metadata).entries) {
                    val metadataValues = ContentValues()
                    metadataValues.put("event_id", insertedEventId)
                    metadataValues.put("name", entry.key as String)
                    metadataValues.put("value", entry.value as String)
                    db.insert("event_metadata", null, metadataValues)
                }
                // The events row id is the result, which execute reads back as a Long.
                insertedEventId
            }
        }
    }

    /**
     * A non-zero resource id is resolved through ResourceLoader; when that yields null, or the
     * attribute holds no resource id, the TypedArray's own getColorStateList is used.
     */
    fun getColorStateList(index: Int): ColorStateList? {
        val ta = secondary as TypedArray
        if (ta.hasValue(index)) {
            val resourceId = ta.getResourceId(index, 0)
            if (resourceId != 0) {
                val csl = ResourceLoader.getColorStateList(primary as Context, resourceId)
                if (csl != null) return csl
            }
        }
        return ta.getColorStateList(index)
    }

    /**
     * Unlike getColorStateList, a non-zero resource id returns ResourceLoader's result directly,
     * even when it is null; only attributes without a resource id fall back to the TypedArray.
     */
    fun getDrawable(index: Int): Drawable? {
        val ta = secondary as TypedArray
        if (ta.hasValue(index)) {
            val resourceId = ta.getResourceId(index, 0)
            if (resourceId != 0) {
                return ResourceLoader.getDrawable(
                    primary as Context,
                    resourceId,
                )
            }
        }
        return ta.getDrawable(index)
    }

    /** Creates an encoder for one of the supported encodings. */
    @Suppress("UNCHECKED_CAST")
    fun newEncoder(
        name: EncodingName,
        options: EncodingOptions
    ): Encoder {
        // primary holds the set of accepted encoding names; any other name is rejected with
        // IllegalArgumentException listing the supported set.
        val names = primary as Set<EncodingName>
        if (!names.contains(name)) {
            throw IllegalArgumentException(
                java.lang.String.format(
                    "%s is not supported byt this factory. Supported encodings are: %s.",
                    name, names
                )
            )
        }
        // The new Encoder shares this holder's transport context and Uploader.
        return Encoder(
            secondary as TransportContext,
            name,
            options,
            tertiary as Uploader
        )
    }

    /**
     * Collects every missing required field before failing, e.g. when both are absent the message
     * is "Missing required properties: backendName priority"; extras in secondary may stay null.
     */
    fun build(): TransportContext {
        var missing = ""
        if (primary as String? == null) missing = " backendName"
        if (tertiary as Priority? == null) missing += " priority"
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return TransportContext(
            primary as String, secondary as ByteArray?, tertiary as Priority
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun getOrCreateViewModel(modelClass: Class<*>, key: String): ViewModel {
        // An entry under key is reused only if it is an instance of modelClass, and a factory that
        // is also an OnRequeryFactory is told about the reuse first. Otherwise a new ViewModel is
        // created with the key added to a copy of the extras and then stored under key, replacing
        // any entry of another type.
        val store = primary as ViewModelStore
        val existing = store[key]
        if (modelClass.isInstance(existing)) {
            (secondary as? ViewModelProvider.OnRequeryFactory)?.onRequery(existing!!)
            return existing as ViewModel
        }
        val extras = MutableCreationExtras(tertiary as CreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = key
        val factory = secondary as ViewModelProvider.Factory
        val viewModel: ViewModel = try {
            factory.create(modelClass as Class<ViewModel>, extras)
        } catch (e: AbstractMethodError) {
            // A ViewModelProvider.Factory that only implements the legacy
            // create(Class) keeps working: fall back to that.
            factory.create(modelClass as Class<ViewModel>)
        }
        store.put(key, viewModel)
        return viewModel
    }

    fun getFont(
        index: Int,
        style: Int,
        fontCallback: FontCallback
    ): Typeface? {
        // Returns null without using the callback when the attribute has no resource or the
        // context is restricted; the other failure paths call onFailed.
        val ta = secondary as TypedArray
        val resId = ta.getResourceId(index, 0)
        if (resId == 0) return null
        // tertiary keeps a single TypedValue that later calls on this holder reuse.
        if (tertiary == null) {
            tertiary = TypedValue()
        }
        val value = tertiary as TypedValue
        val context = primary as Context
        if (context.isRestricted) {
            return null
        }
        val resources = context.resources
        resources.getValue(resId, value, true)
        // A resource without a string value is not a file-based font, and this case throws
        // NotFoundException instead of reporting through the callback.
        val file = value.string
            ?: throw Resources.NotFoundException(
                "Resource \"" + resources.getResourceName(resId) + "\" (" + Integer.toHexString(resId) + ") is not a Font: " + value,
            )
        val str = file.toString()
        if (!str.startsWith("res/")) {
            fontCallback.onFailed()
            return null
        }
        val cookie = value.assetCookie
        val cache = FontCache.typefaceCache
        // The cache key combines resources, id, path, asset cookie and style, so the same font
        // file in another style is cached separately. A hit is returned at once and also posted to
        // the callback on the main thread.
        val typeface = cache.get(FontCache.resourceKey(resources, resId, str, cookie, style)) as Typeface?
        if (typeface != null) {
            Handler(Looper.getMainLooper()).post(
                ResultCallbackTask(fontCallback, 20, typeface),
            )
            return typeface
        }
        try {
            // Paths ending in .xml, compared in lower case, are font-family descriptors and are
            // loaded by createFromFamily, which receives the callback; this method does not write
            // that result to the typeface cache.
            if (str.lowercase(Locale.getDefault()).endsWith(".xml")) {
                val rootResId = resId
                val node = FontXml.parse(resources.getXml(resId), resources)
                if (node == null) {
                    Log.e("ResourcesCompat", "Failed to find font-family tag")
                    fontCallback.onFailed()
                    return null
                }
                return FontCache.createFromFamily(
                    context,
                    node,
                    resources,
                    rootResId,
                    str,
                    value.assetCookie,
                    style,
                    fontCallback,
                )
            }
            val rootResId = resId
            val cookie2 = value.assetCookie
            // A single font file is cached and posted to the callback when it loads, and onFailed
            // is called when the result is null.
            val appCookie = FontCache.impl.createFromFontFile(context, resources, resId, str, style)
            if (appCookie != null) {
                val appType = appCookie!!
                cache.put(FontCache.resourceKey(resources, rootResId, str, cookie2, style), appType)
            }
            if (appCookie != null) {
                val appType = appCookie!!
                Handler(Looper.getMainLooper()).post(
                    ResultCallbackTask(fontCallback, 20, appType),
                )
            } else {
                fontCallback.onFailed()
            }
            return appCookie
        } catch (e: XmlPullParserException) {
            Log.e("ResourcesCompat", "Failed to parse xml resource $str", e)
        } catch (e: IOException) {
            Log.e("ResourcesCompat", "Failed to read xml resource $str", e)
        }
        // Parse and read errors are logged above and end here as a failure.
        fontCallback.onFailed()
        return null
    }

    /**
     * Logs the event, inserts it in one transaction through a kind 7 holder whose apply does the
     * write, and only then hands the transport context to the work scheduler.
     */
    override fun execute(): Any? {
        val scheduler = primary as DefaultEventScheduler
        val store = scheduler.eventStore as SQLiteStore
        val transportContext = secondary as TransportContext
        val event = tertiary as EventEnvelope
        Log.d(
            "TransportRuntime." + "SQLiteEventStore",
            "Storing event with priority=" + transportContext.priority + ", name=" + event.transportName +
                " for destination " + transportContext.backendName
        )
        store.inTransaction(DataHolder(store, transportContext, event, 7)) as Long
        scheduler.workScheduler.schedule(transportContext, 1, false)
        return null
    }

    companion object {
        /**
         * Obtains the attributes with no default style resource; the caller owns the TypedArray
         * and should release it with recycle when done.
         */
        fun obtainStyled(context: Context, set: AttributeSet?, attrs: IntArray, defStyleAttr: Int): DataHolder =
            DataHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
    }

}

/*
 * Listens for events and turns each one into a LocationReport stored in the event's DataHolder. It
 * encodes that holder to protobuf bytes and hands them to a Sender at very low priority. The
 * constructor initializes the Registry and fixes the Sender provider once. onEvent then builds a
 * fresh encoding engine for every event from PayloadEncoder's configuration.
 */
package app.core;

import android.content.Context;

import app.backend.Mode;
import app.dispatch.TypedHolder;
import app.inject.Provider;
import app.obd.ui.DataHolder;
import encoding.EncodingName;
import encoding.Priority;
import app.payload.Request;
import app.transport.Registry;
import app.transport.Sender;

import java.util.HashMap;

public final class LogTransport implements OnEventListener {
    public final LoggingOptions config;
    public final Provider transportProvider;

    public LogTransport(Context appContext, LoggingOptions loggingConfig) {
        this.config = loggingConfig;
        Mode mode = Mode.INSTANCE;
        Registry.init(appContext);

        DataHolder bundleProvider = Registry.getInstance().forMode(mode);
        Provider jsonEncoder = Mode.supportedEncodings.contains(new EncodingName("json")) ? new Provider(new SwitchingProvider(0, bundleProvider)) : null;
        Provider protoEncoder = new Provider(new SwitchingProvider(1, bundleProvider));

        Provider protoTypeEncoder = protoEncoder;
        // The stored provider is the SwitchingProvider built with selector 1 over the mode's
        // bundle, and it stays fixed for the object's lifetime.
        this.transportProvider = protoTypeEncoder;
    }

    @Override
    public final void onEvent(TypedHolder event) {
        this.config.getClass();
        Sender sender = (Sender) this.transportProvider.get();
        this.config.getClass();
        // Precondition: the event's secondary slot must hold a LocationReportBuilder and its
        // primary slot a DataHolder, or these casts throw ClassCastException.
        LocationReportBuilder locationReportBuilder = (LocationReportBuilder) event.secondary;
        // Both flags are cleared on the builder before the report is constructed from it, so
        // reports built here never carry them set.
        locationReportBuilder.enabled = false;
        locationReportBuilder.jsonLogging = false;
        LocationReport locationReport= new LocationReport(locationReportBuilder);
        DataHolder dataHolder = (DataHolder) event.primary;
        // Mutates the caller's DataHolder, replacing its primary value with the new report; that
        // same holder is then wrapped for encoding.
        dataHolder.primary = locationReport;
        byte[] bytes;
        PayloadEncoder.init();
        PayloadEncoder payloadEncoder = PayloadEncoder.encoder;
        ConfigHolder configHolder = new ConfigHolder(dataHolder);
        ProtobufEncodingEngine builder = new ProtobufEncodingEngine();
        // The first engine only gathers configuration. Its encoder maps and fallback then seed the
        // second engine, which does the actual encoding.
        payloadEncoder.configure(builder);
        // The engine receives copies of the builder's encoder maps; encode throws no checked exception.
        HashMap iObjectEncoders = new HashMap(builder.objectEncoders);
        HashMap iValueEncoders = new HashMap(builder.valueEncoders);
        bytes = (new ProtobufEncodingEngine(iObjectEncoders, iValueEncoders, builder.fallbackEncoder)).encode(configHolder);
        // The encoded bytes are sent at Priority.VERY_LOW.
        sender.send(new Request(bytes, Priority.VERY_LOW));
    }
}

package app.obd.ui;

import kotlin.jvm.functions.Function0;

/**
 * Lazy value of a GaugeView2 (kind 2, the only kind in use): the gauge title, which is the
 * configured title, else the sensor's name, else "PID n"; translated for the current language.
 */
public final class LazyInitializer implements Function0<Object> {
    public final int kind;
    public final Object target;

    public LazyInitializer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        GaugeView2 view = (GaugeView2) target;
        String title = Translator.translateNullable(view.config.title);
        if (title == null || title.trim().isEmpty()) {
            title = view.pidInfo != null ? Translator.translate(view.pidInfo.name) : "PID " + view.config.pid;
        }
        return title;
    }
}

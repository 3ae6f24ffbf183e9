package app.obd.ui;

public abstract class CarBrandMatcher {
    /**
     * The Latin names need word boundaries. The escaped alternatives match inside longer words
     * too.
     */
    public static final B1.h_2 carBrandPattern = new B1.h_2("(?i)\\b(volkswagen|vw|audi|skoda|\u0161koda|seat|cupra)\\b|\u0641\u0648\u0644\u0643\u0633|\u0623\u0648\u062f\u064a|\u0627\u0648\u062f\u064a|\u0633\u0643\u0648\u062f\u0627|\u0633\u064a\u0627\u062a");
}

package app.obd.ui;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.schema.FormulaParser;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

/**
 * Compiles formula expressions into evaluators over response bytes, caching the parse result per
 * normalized source, and evaluates them directly.
 */
public abstract class FormulaEvaluator {

    /** Parse results by normalized formula source; a failed parse is stored as a marker value. */
    public static final ConcurrentHashMap<String, Object> CACHE = new ConcurrentHashMap<>();

    /** Compiles [formula] into an evaluator, or null if it is empty or fails to parse. */
    public static BranchLambda compile(String formula) {
        // The cache key is this normalized form, not the raw formula.
        String source = StringsKt.trim(StringsKt.removeSurrounding(StringsKt.trim(formula).toString(), "\"")).toString();
        // An empty source returns null without touching the cache.
        if (source.length() == 0) {
            return null;
        }
        Object obj = CACHE.get(source);
        if (obj == null) {
            try {
                FormulaParser formulaParser = new FormulaParser(source);
                obj = formulaParser.parseComparison();
                formulaParser.skipWhitespace();
                // Anything left after the expression is a syntax error.
                if (formulaParser.position != source.length()) {
                    FormulaParser.throwSyntaxError();
                    // Either throw lands in the catch below, so input with trailing text caches
                    // the failure marker.
                    throw null;
                }
            } catch (Exception e) {
                // Failures are cached too, so an invalid formula is not parsed again on every
                // call.
                obj = AssistantHelper.tagThirteen;
            }
            // When two threads race, both end up using whichever result was stored first.
            Object existing = CACHE.putIfAbsent(source, obj);
            if (existing != null) {
                obj = existing;
            }
        }
        // The failure marker, or anything else that is not an Aggregate, yields null.
        if (!(obj instanceof Aggregate)) {
            obj = null;
        }
        Aggregate aggregate = (Aggregate) obj;
        if (aggregate != null) {
            // Each call wraps the shared cached Aggregate in a new evaluator.
            return new BranchLambda(5, aggregate);
        }
        return null;
    }

    /** The built-in function names of the formula language. */
    public static final Set<String> FUNCTION_NAMES = SetsKt.setOf(new String[]{
        "AND", "SHR", "GETBIT", "BIT", "SIGNED", "INT16", "SHORTSIGNED",
        "INT24", "INT32", "FLOAT32", "IF", "MAX", "MIN", "ABS", "BITS", "SBITS"});

    /** Evaluates [formula] directly against [bytes], or Double.NaN when it does not compile (see [compile]). */
    public static double evaluate(String formula, List<Integer> bytes) {
        BranchLambda evaluator = compile(formula);
        return evaluator != null ? ((Number) evaluator.b(bytes)).doubleValue() : Double.NaN;
    }

    /** Whether [formula] compiles to an evaluator. */
    public static boolean isValid(String formula) {
        return compile(formula) != null;
    }
}

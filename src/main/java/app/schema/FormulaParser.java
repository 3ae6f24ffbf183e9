package app.schema;

import app.locale.LocaleText;
import app.model.Source;
import app.obd.ui.Aggregate;
import app.obd.ui.BinaryOp;
import app.obd.ui.ConstantSource;
import app.obd.ui.FormulaExpression;
import app.obd.ui.FormulaEvaluator;
import app.obd.ui.NegateExpression;
import app.obd.ui.UnsignedByteAccessor;
import app.table.Cell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

/**
 * Recursive-descent parser that turns a formula string into a tree of Aggregate nodes while
 * advancing the shared cursor position. parseComparison is the entry point and calls parseBitwise,
 * parseAdditive, parseMultiplicative, parsePower and parseUnary in turn, so each lower level binds
 * tighter and each loop folds operators left to right into BinaryOp nodes. parseUnary builds
 * negation, grouped sub-expressions, numbers, column references and function calls, and every
 * failure goes through throwSyntaxError. The parsing methods cast input to String and hasMoreInput
 * casts it to ArrayList, so each needs the matching constructor.
 */
public final class FormulaParser {
    /**
     * Index of the next unread character or element; every step moves it forward and nothing moves
     * it back.
     */
    public int position;
    public final Object input;

    /**
     * Holds a new empty HashMap, so the parsing methods and hasMoreInput would throw
     * ClassCastException on this instance.
     */
    public FormulaParser(int position) {
        this.position = position;
        input = new HashMap<>();
    }

    public FormulaParser(Source input, int position) {
        // Throws on null before any field is set.
        Intrinsics.checkNotNull(input);
        this.input = input;
        this.position = position;
    }

    /**
     * position keeps Java's default 0, so parsing starts at the first character.
     */
    public FormulaParser(String str) {
        Intrinsics.checkNotNullParameter(str, "");
        input = str;
    }

    public FormulaParser(ArrayList input) {
        this.input = input;
    }

    public FormulaParser(int position, Cell[] input) {
        this.position = position;
        this.input = input;
    }

    public boolean hasMoreInput() {
        // True while position is below the list size; for a list of 3 it holds at 0, 1 and 2.
        return this.position < ((ArrayList) this.input).size();
    }

    /**
     * Advances over a run of whitespace and stops at the first other character or at the end, so
     * position never passes the text length here.
     */
    public void skipWhitespace() {
        while (true) {
            String text = (String) this.input;
            if (this.position >= text.length() || !CharsKt.isWhitespace(text.charAt(this.position))) {
                return;
            }
            this.position++;
        }
    }

    /**
     * Skips whitespace first, so a token after spaces still matches; the case-sensitive check
     * leaves position on the token's first character.
     */
    public boolean peekToken(String str) {
        skipWhitespace();
        return StringsKt.startsWith((String) this.input, str, this.position, false);
    }

    /**
     * Advances by the token's length only on a match; on a miss position may still have moved past
     * whitespace inside peekToken.
     */
    public boolean consumeToken(String str) {
        if (!peekToken(str)) {
            return false;
        }
        this.position = str.length() + this.position;
        return true;
    }

    /**
     * Always throws, so the "throw null" lines after each call never run; they only end the branch
     * for the compiler.
     */
    public static void throwSyntaxError() {
        throw new IllegalArgumentException("formula");
    }

    /**
     * Parses one bitwise operand, then loops folding each comparison operator and its next operand
     * into a BinaryOp with the tree so far on the left, so two operators in a row nest as
     * BinaryOp(op2, BinaryOp(op1, x, y), z). Stops when none matches.
     */
    public Aggregate parseComparison() {
        Aggregate aggregateParseBitwise = parseBitwise();
        while (true) {
            if (consumeToken("")) {
                aggregateParseBitwise = new BinaryOp("<=", aggregateParseBitwise, parseBitwise());
            } else if (consumeToken("")) {
                aggregateParseBitwise = new BinaryOp(">=", aggregateParseBitwise, parseBitwise());
            } else if (consumeToken("")) {
                aggregateParseBitwise = new BinaryOp("<>", aggregateParseBitwise, parseBitwise());
            } else {
                // Shift operators are left for the bitwise level.
                if (peekToken("<<") || peekToken(">>")) {
                    break;
                }
                if (consumeToken("")) {
                    aggregateParseBitwise = new BinaryOp("=", aggregateParseBitwise, parseBitwise());
                } else if (consumeToken("")) {
                    aggregateParseBitwise = new BinaryOp("<", aggregateParseBitwise, parseBitwise());
                } else {
                    if (!consumeToken("")) {
                        break;
                    }
                    aggregateParseBitwise = new BinaryOp(">", aggregateParseBitwise, parseBitwise());
                }
            }
        }
        return aggregateParseBitwise;
    }

    /**
     * Folds "&", "|", "<<" and ">>" at one shared precedence, left to right, over additive
     * operands; the "&" branch and the shift branches each accept either of two tokens.
     */
    public Aggregate parseBitwise() {
        Aggregate aggregateParseAdditive = parseAdditive();
        while (true) {
            if (consumeToken("") || consumeToken("")) {
                aggregateParseAdditive = new BinaryOp("&", aggregateParseAdditive, parseAdditive());
            } else if (consumeToken("")) {
                aggregateParseAdditive = new BinaryOp("|", aggregateParseAdditive, parseAdditive());
            } else if (consumeToken("") || consumeToken("")) {
                aggregateParseAdditive = new BinaryOp("<<", aggregateParseAdditive, parseAdditive());
            } else {
                if (!consumeToken("") && !consumeToken("")) {
                    return aggregateParseAdditive;
                }
                aggregateParseAdditive = new BinaryOp(">>", aggregateParseAdditive, parseAdditive());
            }
        }
    }

    /**
     * Left fold over multiplicative operands, so operands 8, 3, 2 joined by "-" twice become
     * (8-3)-2 = 3, not 8-(3-2) = 7.
     */
    public Aggregate parseAdditive() {
        Aggregate aggregateParseMultiplicative = parseMultiplicative();
        while (true) {
            if (consumeToken("")) {
                aggregateParseMultiplicative = new BinaryOp("+", aggregateParseMultiplicative, parseMultiplicative());
            } else {
                if (!consumeToken("")) {
                    return aggregateParseMultiplicative;
                }
                aggregateParseMultiplicative = new BinaryOp("-", aggregateParseMultiplicative, parseMultiplicative());
            }
        }
    }

    /**
     * Same left fold for "*" and "/", with operands from parsePower.
     */
    public Aggregate parseMultiplicative() {
        Aggregate aggregateParsePower = parsePower();
        while (true) {
            if (consumeToken("")) {
                aggregateParsePower = new BinaryOp("*", aggregateParsePower, parsePower());
            } else {
                if (!consumeToken("")) {
                    return aggregateParsePower;
                }
                aggregateParsePower = new BinaryOp("/", aggregateParsePower, parsePower());
            }
        }
    }

    /**
     * Builds at most one "^" node with no loop, so a second exponent operator is not consumed
     * here.
     */
    public Aggregate parsePower() {
        Aggregate aggregateParseUnary = parseUnary();
        return consumeToken("") ? new BinaryOp("^", aggregateParseUnary, parseUnary()) : aggregateParseUnary;
    }

    /**
     * Tightest level; tries in order negation, which recurses so repeated signs stack, a token
     * that adds no node, end of input, a grouped sub-expression, the NaN constant, a number and
     * finally an identifier.
     */
    public Aggregate parseUnary() {
        if (consumeToken("")) {
            return new NegateExpression(parseUnary());
        }
        if (consumeToken("")) {
            return parseUnary();
        }
        skipWhitespace();
        String text = (String) this.input;
        // Running out of text where an operand is required is a syntax error.
        if (this.position >= text.length()) {
            throwSyntaxError();
            throw null;
        }
        if (consumeToken("")) {
            // A full comparison-level expression is parsed inside, and the closing token is then
            // required.
            Aggregate aggregateParseComparison = parseComparison();
            if (consumeToken("")) {
                return aggregateParseComparison;
            }
            throwSyntaxError();
            throw null;
        }
        if (consumeToken("")) {
            return new ConstantSource(Double.NaN);
        }
        char first = text.charAt(this.position);
        if (Character.isDigit(first) || first == '.') {
            int start = this.position;
            while (this.position < text.length()
                    && (Character.isDigit(text.charAt(this.position)) || text.charAt(this.position) == '.')) {
                this.position++;
            }
            String strSubstring = text.substring(start, this.position);
            Intrinsics.checkNotNullExpressionValue(strSubstring, "substring(...)");
            Double number = StringsKt.toDoubleOrNull(strSubstring);
            if (number == null) {
                throwSyntaxError();
                throw null;
            }
            return new ConstantSource(number.doubleValue());
        }
        if (!Character.isLetter(first)) {
            throwSyntaxError();
            throw null;
        }
        int start = this.position;
        // Identifiers may continue with letters, digits or underscores; the checks below decide
        // what is allowed.
        while (this.position < text.length()
                && (Character.isLetterOrDigit(text.charAt(this.position)) || text.charAt(this.position) == '_')) {
            this.position++;
        }
        String strSubstring2 = text.substring(start, this.position);
        Intrinsics.checkNotNullExpressionValue(strSubstring2, "substring(...)");
        Locale locale = Locale.US;
        // Normalised through LocaleText with Locale.US; the result is then compared against the
        // A-Z range and FUNCTION_NAMES.
        String name = LocaleText.toUpperCase(locale, "", strSubstring2, locale, "toUpperCase(...)");
        if (!peekToken("(")) {
            // A bare name of one or two letters A-Z is a column reference (A = 0).
            for (int index = 0; index < name.length(); index++) {
                char letter = name.charAt(index);
                // '[' is the character right after 'Z', so only A to Z pass; digits or underscores
                // taken by the identifier scan fail here.
                if ('A' > letter || letter >= '[') {
                    throwSyntaxError();
                    throw null;
                }
            }
            // Names longer than two letters are rejected, capping references at ZZ.
            if (name.length() > 2) {
                throwSyntaxError();
                throw null;
            }
            int column = 0;
            // Base 26 with '@' just below 'A', so A=1 through Z=26: "AB" gives 1*26+2 = 28 and
            // index 27, "ZZ" gives 702 and index 701.
            for (int index = 0; index < name.length(); index++) {
                column = (column * 26) + (name.charAt(index) - '@');
            }
            return new UnsignedByteAccessor(column - 1);
        }
        // Unknown function names fail before any argument is read.
        if (!FormulaEvaluator.FUNCTION_NAMES.contains(name)) {
            throwSyntaxError();
            throw null;
        }
        consumeToken("");
        ArrayList arrayList = new ArrayList<>();
        // A ")" right away gives an empty argument list; otherwise each argument is a full
        // comparison expression, read while a separator follows.
        if (!peekToken(")")) {
            do {
                arrayList.add(parseComparison());
            } while (consumeToken("") || consumeToken(""));
        }
        // The call must be closed; the normalised name and the arguments then build the
        // FormulaExpression.
        if (consumeToken("")) {
            return new FormulaExpression(name, arrayList);
        }
        throwSyntaxError();
        throw null;
    }
}

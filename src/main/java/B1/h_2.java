package B1;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;

/**
 * Kotlin's Regex under a short name: d is matches, a is containsMatchIn, b is find, c is findAll
 * and e is replace with a transform. Each match is a B1.e_2.
 */
public class h_2 extends text.TextPattern {
    public h_2(String pattern) {
        super(pattern);
    }

    public h_2(String pattern, i_2 option) {
        super(pattern, option.a());
    }

    /** containsMatchIn. */
    public boolean a(CharSequence input) {
        return this.nativePattern.matcher(input).find();
    }

    /** find(input, startIndex): the first match at or after startIndex, or null. */
    public e_2 b(int startIndex, CharSequence input) {
        return s0.g_2.a(this.nativePattern.matcher(input), startIndex, input);
    }

    /** findAll(regex, input): the matches one after another, searched lazily. */
    public static A1.l_2<e_2> c(h_2 regex, CharSequence input) {
        return () -> new Iterator<e_2>() {
            private e_2 next = regex.b(0, input);

            @Override
            public boolean hasNext() {
                return this.next != null;
            }

            @Override
            public e_2 next() {
                e_2 current = this.next;
                if (current == null) {
                    throw new NoSuchElementException();
                }
                this.next = current.next();
                return current;
            }
        };
    }

    /** matches: the whole input. */
    public boolean d(CharSequence input) {
        return matches(input);
    }

    /** replace(input, transform): every match is replaced by the text transform returns for it. */
    public String e(CharSequence input, Function1 transform) {
        e_2 match = b(0, input);
        if (match == null) {
            return input.toString();
        }
        int lastStart = 0;
        int length = input.length();
        StringBuilder sb = new StringBuilder(length);
        do {
            sb.append(input, lastStart, match.matcher.start());
            sb.append((CharSequence) transform.invoke(match));
            lastStart = match.matcher.end();
            match = match.next();
        } while (lastStart < length && match != null);
        if (lastStart < length) {
            sb.append(input, lastStart, length);
        }
        return sb.toString();
    }
}

/*
 * Evaluates one operator node of a formula tree against a list of raw byte values and returns a
 * double, where NaN means no result. aggregate first evaluates every operand node against the same
 * byte list, then picks a behaviour by operator name. The INT16, INT24, INT32, SHORTSIGNED and
 * FLOAT32 operators treat operand results as big-endian bytes. The bit operators shift and mask,
 * MIN, MAX, IF and ABS work on plain values, and BITS and SBITS read a bit range directly from the
 * byte list. An unrecognised operator name yields NaN.
 */
package app.obd.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class FormulaExpression extends Aggregate {
    /**
     * Child Aggregate nodes; their results are addressed by position, so operand order gives each
     * operator its arguments.
     */
    public final ArrayList operands;
    public final String operator;

    public FormulaExpression(String str, ArrayList arrayList) {
        this.operator = str;
        this.operands = arrayList;
    }

    /**
     * An index outside the list yields NaN instead of throwing, so a formula with too few operands
     * evaluates to NaN for that argument.
     */
    public static final double operandAt(int index, ArrayList arrayList) {
        return ((Number) (index >= 0 && index < arrayList.size() ? arrayList.get(index) : Double.valueOf(Double.NaN))).doubleValue();
    }

    /**
     * Joins the values as big-endian bytes and returns NaN if any value is NaN. With signed set,
     * the top bit of the full width is the sign: [0xFF, 0x38] gives 65336 unsigned and 65336 −
     * 65536 = −200 signed. An empty list gives 0.
     */
    public static double bytesToLong(List bytes, boolean signed) {
        if (!bytes.isEmpty()) {
            Iterator it = bytes.iterator();
            while (it.hasNext()) {
                if (Double.isNaN(((Number) it.next()).doubleValue())) {
                    return Double.NaN;
                }
            }
        }
        Iterator it2 = bytes.iterator();
        long j = 0;
        while (it2.hasNext()) {
            // Each value is truncated to long and masked to 0..255 before it is shifted in; beyond
            // eight values, earlier bytes are pushed off the top of the long.
            j = (j << 8) | (((long) ((Number) it2.next()).doubleValue()) & 255L);
        }
        int size = bytes.size() * 8;
        // size is the width in bits, 8 per value, and is used both to test the sign bit and to
        // subtract 2^size.
        return (!signed || (j & (1L << (size - 1))) == 0) ? j : j - (1L << size);
    }

    @Override
    public final double aggregate(List list) {
        ArrayList arrayList = this.operands;
        // Every operand is evaluated up front, including ones an operator does not use, such as
        // the branch of IF that is not taken.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        for (Aggregate aggregate : (ArrayList<Aggregate>) arrayList) {
            arrayList2.add(Double.valueOf(aggregate.aggregate(list)));
        }
        double longValue = Double.NaN;
        double d2 = 0;
        // Each case matches the operator's hash and then confirms the exact name. A name with no
        // case, or a different name with the same hash, returns NaN.
        switch (this.operator.hashCode()) {
            case -1849138404:
                if (!this.operator.equals("SIGNED")) {
                    return longValue;
                }
                if (Double.isNaN(operandAt(0, arrayList2))) {
                    return Double.NaN;
                }
                // The width comes from the first operand's precision when that is 1..32, and
                // defaults to 8 bits otherwise.
                int precision = ((Aggregate) this.operands.get(0)).precision();
                Integer num = (1 > precision || precision >= 33) ? null : Integer.valueOf(precision);
                long intValue = 1L << (num != null ? num.intValue() : 8);
                // The value is masked to the width and then sign-extended; with 8 bits, 200 has
                // its top bit set and becomes 200 − 256 = −56.
                long operandAt = ((long) operandAt(0, arrayList2)) & (intValue - 1);
                if ((operandAt & (intValue >> 1)) != 0) {
                    return operandAt - intValue;
                }
                return operandAt;
            case -278906248:
                if (!this.operator.equals("SHORTSIGNED")) {
                    return longValue;
                }
                return bytesToLong(CollectionsKt.take(arrayList2, 2), true);
            case -48459365:
                // FLOAT32 needs at least four operand values. The NaN test below covers all
                // operands, but only the first four are used.
                if (!this.operator.equals("FLOAT32") || arrayList2.size() < 4) {
                    return longValue;
                }
                boolean hasNaN = false;
                if (!arrayList2.isEmpty()) {
                    Iterator it = arrayList2.iterator();
                    while (it.hasNext()) {
                        if (Double.isNaN(((Number) it.next()).doubleValue())) {
                            hasNaN = true;
                            break;
                        }
                    }
                }
                if (hasNaN) {
                    return Double.NaN;
                }
                // The four values are joined big-endian and their 32 bits are reinterpreted as an
                // IEEE float, so 0x3F, 0x80, 0x00, 0x00 gives 1.0.
                return Float.intBitsToFloat((int) (long) bytesToLong(CollectionsKt.take(arrayList2, 4), false));
            case 2333:
                if (!this.operator.equals("IF") || Double.isNaN(operandAt(0, arrayList2))) {
                    return longValue;
                }
                // A non-zero condition selects operand 1 and zero selects operand 2; an absent
                // branch operand gives NaN.
                return operandAt(0, arrayList2) != d2 ? operandAt(1, arrayList2) : operandAt(2, arrayList2);
            case 64594:
                if (!this.operator.equals("ABS")) {
                    return longValue;
                }
                return Math.abs(operandAt(0, arrayList2));
            case 64951:
                if (!this.operator.equals("AND")) {
                    return longValue;
                }
                if (Double.isNaN(operandAt(0, arrayList2)) || Double.isNaN(operandAt(1, arrayList2))) {
                    return Double.NaN;
                }
                // Both operands are truncated to long before the bitwise AND, so fractional parts
                // are dropped.
                return ((long) operandAt(0, arrayList2)) & ((long) operandAt(1, arrayList2));
            case 65773:
                if (!this.operator.equals("BIT")) {
                    return longValue;
                }
                if (Double.isNaN(operandAt(0, arrayList2))) {
                    return Double.NaN;
                }
                // Returns bit n counted from the least significant end, so value 6 with n = 1
                // gives 1. A NaN bit index converts to 0 through the int cast.
                return (((long) operandAt(0, arrayList2)) >> ((int) operandAt(1, arrayList2))) & 1;
            case 76100: {
                if (!this.operator.equals("MAX")) {
                    return longValue;
                }
                // Math.max propagates NaN, so any NaN operand makes the result NaN; no operands at
                // all also gives NaN.
                Iterator it2 = arrayList2.iterator();
                Double max;
                if (!it2.hasNext()) {
                    max = null;
                } else {
                    double doubleValue = ((Number) it2.next()).doubleValue();
                    while (it2.hasNext()) {
                        doubleValue = Math.max(doubleValue, ((Number) it2.next()).doubleValue());
                    }
                    max = doubleValue;
                }
                return max != null ? max.doubleValue() : longValue;
            }
            case 76338: {
                if (!this.operator.equals("MIN")) {
                    return longValue;
                }
                Iterator it3 = arrayList2.iterator();
                Double min;
                if (!it3.hasNext()) {
                    min = null;
                } else {
                    double doubleValue2 = ((Number) it3.next()).doubleValue();
                    while (it3.hasNext()) {
                        doubleValue2 = Math.min(doubleValue2, ((Number) it3.next()).doubleValue());
                    }
                    min = doubleValue2;
                }
                return min != null ? min.doubleValue() : longValue;
            }
            case 82077:
                if (!this.operator.equals("SHR")) {
                    return longValue;
                }
                if (Double.isNaN(operandAt(0, arrayList2))) {
                    return Double.NaN;
                }
                // This is an arithmetic shift, so negative values stay negative; for example −8
                // shifted by 1 gives −4.
                return ((long) operandAt(0, arrayList2)) >> ((int) operandAt(1, arrayList2));
            case 2039046:
                if (!this.operator.equals("BITS")) {
                    return longValue;
                }
                // BITS and SBITS leave the switch here and share the bit-range code after it.
                break;
            case 69823028:
                if (!this.operator.equals("INT16")) {
                    return longValue;
                }
                // INT16 behaves the same as SHORTSIGNED: the first two values are read as a signed
                // 16-bit number.
                return bytesToLong(CollectionsKt.take(arrayList2, 2), true);
            case 69823057:
                if (!this.operator.equals("INT24")) {
                    return longValue;
                }
                return bytesToLong(CollectionsKt.take(arrayList2, 3), true);
            case 69823086:
                if (!this.operator.equals("INT32")) {
                    return longValue;
                }
                return bytesToLong(CollectionsKt.take(arrayList2, 4), true);
            case 78691289:
                if (!this.operator.equals("SBITS")) {
                    return longValue;
                }
                break;
            case 2098960887:
                if (!this.operator.equals("GETBIT")) {
                    return longValue;
                }
                if (Double.isNaN(operandAt(0, arrayList2))) {
                    return Double.NaN;
                }
                return (((long) operandAt(0, arrayList2)) >> ((int) operandAt(1, arrayList2))) & 1;
            default:
                return longValue;
        }
        Set functionNames = FormulaEvaluator.FUNCTION_NAMES;
        // Operand 0 is the starting bit, counted from the most significant bit of byte 0, and
        // operand 1 is the bit count. A NaN converts to 0, so a NaN count fails the range check.
        int start = (int) operandAt(0, arrayList2);
        int count = (int) operandAt(1, arrayList2);
        boolean signed = this.operator.equals("SBITS");
        // The start must be non-negative and the count 1..63; anything else yields NaN.
        if (start >= 0 && 1 <= count && count < 64) {
            int end = start + count;
            // The range needs ceil(end / 8) bytes; for example start 4 with count 8 gives end 12,
            // which needs 2 bytes.
            if ((end + 7) / 8 > list.size()) {
                return longValue;
            }
            // Bits are read most significant first within each byte.
            long bits = 0;
            for (; start < end; start++) {
                // Bit index start lives in byte start / 8, at shift 7 − start % 8 from that byte's
                // low end.
                bits = (bits << 1) | ((((long) ((Number) list.get(start / 8)).intValue()) >> (7 - start % 8)) & 1L);
            }
            // SBITS sign-extends from the top bit of the range; with count 4, bits 1110 (14)
            // become 14 − 16 = −2.
            return signed && ((1L << (count - 1)) & bits) != 0 ? bits - (1L << count) : bits;
        }
        return longValue;
    }
}

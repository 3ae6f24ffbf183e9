/*
 * Describes one user-defined reading and turns a response byte list into a number. decode first
 * runs isValid, then picks a path by type: 0 evaluates the formula through FormulaEvaluator, 1
 * reads a big-endian integer from startByteIndex for dataLength bytes and scales it, and 2
 * extracts one bit. isValid checks the command through CommandValidator, then index and length
 * limits, then finite numbers, then per-type rules. equals and hashCode cover every field.
 */
package app.obd.ui;

import app.obd.common.DataClassSupport;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class CustomPidDefinition {
    public final int id;
    public final String name;
    public final String shortName;
    public final String header;
    public final String command;
    public final String bcm;
    /**
     * Zero-based index into the response list where the value starts; isValid accepts 0 through
     * 32767.
     */
    public final int startByteIndex;
    /**
     * Byte count for type 1; isValid needs 1 to 32768 with start plus length at most 32768, or 0
     * only when type is 0.
     */
    public final int dataLength;
    public final double multiplier;
    /**
     * Must be finite and nonzero for isValid; decode still treats zero as 1.
     */
    public final double divider;
    public final double offset;
    public final boolean signed;
    public final String unit;
    public final String formula;
    public final double min;
    public final double max;
    public final String acm;
    /**
     * 0 means formula, 1 scaled integer, 2 single bit; any other value fails isValid and decodes
     * to NaN.
     */
    public final int type;
    /**
     * Bit position inside the byte at startByteIndex, used only by type 2 and limited to 0..7 by
     * isValid.
     */
    public final int bit;
    public final String rx;
    public final Map textValues;
    public final String source;

    public CustomPidDefinition(int id, String name, String shortName, String header, String command, String bcm, int startByteIndex, int dataLength, double multiplier, double divider, double offset, boolean signed, String unit, String formula, double min, double max, String acm, int type, int bit, String rx, Map textValues, String source) {
        this.id = id;
        this.name = name;
        this.shortName = shortName;
        this.header = header;
        this.command = command;
        this.bcm = bcm;
        this.startByteIndex = startByteIndex;
        this.dataLength = dataLength;
        this.multiplier = multiplier;
        this.divider = divider;
        this.offset = offset;
        this.signed = signed;
        this.unit = unit;
        this.formula = formula;
        this.min = min;
        this.max = max;
        this.acm = acm;
        this.type = type;
        this.bit = bit;
        this.rx = rx;
        this.textValues = textValues;
        this.source = source;
    }

    /**
     * Formula-style shortcut: bcm, acm and rx empty, start and length 0, multiplier and divider 1,
     * offset 0, unsigned, type 0, bit 0, no text values. Type 0 with length 0 passes the range
     * checks, so validity rests on the command and formula.
     */
    public CustomPidDefinition(int id, String name, String shortName, String header, String command, String unit, String formula, double min, double max, String source) {
        this(id, name, shortName, header, command, "", 0, 0, 1.0d, 1.0d, 0.0d, false, unit, formula, min, max, "", 0, 0, "", Collections.emptyMap(), source);
    }

    /**
     * Returns NaN for an invalid definition, an unknown type, or a response too short for the
     * requested slice; type 1 uses only the low 8 bits of each entry.
     */
    public final double decode(List bytes) {
        if (!isValid()) {
            return Double.NaN;
        }
        int type = this.type;
        if (type == 0) {
            Set set = FormulaEvaluator.FUNCTION_NAMES;
            return FormulaEvaluator.evaluate(this.formula, bytes);
        }
        int start = this.startByteIndex;
        double value = 0.0d;
        if (type == 1) {
            // With start 3 and length 2 the list needs at least 5 entries, otherwise NaN.
            if (bytes.size() < start + this.dataLength) {
                return Double.NaN;
            }
            List slice = bytes.subList(start, this.dataLength + start);
            if (this.dataLength == 1) {
                int raw = ((Number) slice.get(0)).intValue();
                // Masking and then subtracting 256 when bit 7 is set gives two's complement, so
                // 0xF0 (240) reads as -16 when signed and 240 when not.
                int unsigned = 255 & raw;
                value = (this.signed && (raw & 128) != 0) ? unsigned - 256 : unsigned;
            } else if (this.dataLength == 2) {
                // Big-endian pair: 0x01, 0x2C gives 300; signed with bit 15 set, 0xFF, 0xFE gives
                // 65534 - 65536 = -2.
                int high = (((Number) slice.get(0)).intValue() & 255) << 8;
                int combined = high | (((Number) slice.get(1)).intValue() & 255);
                value = (this.signed && (combined & 32768) != 0) ? combined - 65536 : combined;
            } else if (this.dataLength != 4 || slice.size() < 4) {
                Iterator it = slice.iterator();
                while (it.hasNext()) {
                    value = (value * 256.0d) + (((Number) it.next()).intValue() & 255);
                }
            } else {
                // Four bytes are assembled in a long so bit 31 does not turn negative early; when
                // signed and bit 31 is set, 2^32 is subtracted, so FF FF FF FF reads as -1.
                long first = ((long) (((Number) slice.get(0)).intValue() & 255)) << 24;
                long upper = first | (((long) (((Number) slice.get(1)).intValue() & 255)) << 16);
                long combined = upper | (((long) (((Number) slice.get(2)).intValue() & 255)) << 8) | (((Number) slice.get(3)).intValue() & 255);
                value = (this.signed && (2147483648L & combined) != 0) ? combined - 4294967296L : combined;
            }
            // Example: raw 300, multiplier 1, divider 4, offset -40 gives 300 / 4 - 40 = 35.
            double divider = this.divider;
            if (divider == 0.0d) {
                divider = 1.0d;
            }
            return value * this.multiplier / divider + this.offset;
        }
        if (type != 2) {
            return Double.NaN;
        }
        // Byte at the start index, or null when the response is too short.
        Integer bitByte = start >= 0 && start < bytes.size() ? (Integer) bytes.get(start) : null;
        // Shifts the byte right by bit and keeps the lowest bit, so 0x05 with bit 2 yields 1.0.
        // Unlike type 1, which accepts any Number, this path casts the entry to Integer.
        return bitByte != null ? (bitByte.intValue() >> this.bit) & 1 : Double.NaN;
    }

    public final String getAcm() {
        return this.acm;
    }

    /**
     * Every check must pass in this order, and any failure returns false: safe command, start
     * range, length range, combined end, finite numbers, nonzero divider with min not above max,
     * then the rule for the type.
     */
    public final boolean isValid() {
        Set commands = CommandValidator.supportedModes;
        if (CommandValidator.isSafeCommand(this.command)) {
            int start = this.startByteIndex;
            if (start >= 0 && start < 32768) {
                int type = this.type;
                int length = this.dataLength;
                // Length 0 is accepted only for formula type 0, which reads bytes through the
                // formula instead of a fixed slice.
                boolean lengthInRange = 1 <= length && length < 32769;
                if (lengthInRange || (type == 0 && length == 0)) {
                    long startLong = start;
                    // The sum is taken as long; start 32760 with length 10 ends at 32770 and is
                    // rejected.
                    if (length + startLong > 32768) {
                        return false;
                    }
                    double divider = this.divider;
                    double min = this.min;
                    double max = this.max;
                    List values = Arrays.asList(Double.valueOf(this.multiplier), Double.valueOf(divider), Double.valueOf(this.offset), Double.valueOf(min), Double.valueOf(max));
                    if (!values.isEmpty()) {
                        Iterator it = values.iterator();
                        while (it.hasNext()) {
                            double number = ((Number) it.next()).doubleValue();
                            if (Double.isInfinite(number) || Double.isNaN(number)) {
                                return false;
                            }
                        }
                    }
                    if (divider == 0.0d || max < min) {
                        return false;
                    }
                    // Type 2 needs bit in 0..7, type 1 needs a positive length, type 0 defers to
                    // FormulaEvaluator.isValid on the formula, and other types fail.
                    if (type != 0) {
                        if (type != 1) {
                            if (type != 2) {
                                return false;
                            }
                            return 
                                    this.bit >= 0 &&
                                     this.bit < 8;
                        }
                        return length > 0;
                    }
                    Set set = FormulaEvaluator.FUNCTION_NAMES;
                    return FormulaEvaluator.isValid(this.formula);
                }
            }
        }
        return false;
    }

    public final String getHeader() {
        return this.header;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CustomPidDefinition)) {
            return false;
        }
        CustomPidDefinition that;

        that = (CustomPidDefinition) other;

        // Compares all 22 fields; doubles go through Double.compare, so NaN equals NaN while 0.0
        // and -0.0 differ.
        return this.id == that.id &&
                Objects.equals(this.name, that.name) &&
                Objects.equals(this.shortName, that.shortName) &&
                Objects.equals(this.header, that.header) &&
                Objects.equals(this.command, that.command) &&
                Objects.equals(this.bcm, that.bcm) &&
                this.startByteIndex == that.startByteIndex &&
                this.dataLength == that.dataLength &&
                Double.compare(this.multiplier, that.multiplier) == 0 &&
                Double.compare(this.divider, that.divider) == 0 &&
                Double.compare(this.offset, that.offset) == 0 &&
                this.signed == that.signed &&
                Objects.equals(this.unit, that.unit) &&
                Objects.equals(this.formula, that.formula) && Double.compare(this.min, that.min) == 0 &&
                Double.compare(this.max, that.max) == 0 &&
                Objects.equals(this.acm, that.acm) &&
                this.type == that.type &&
                this.bit == that.bit &&
                Objects.equals(this.rx, that.rx) &&
                Objects.equals(this.textValues, that.textValues) &&
                Objects.equals(this.source, that.source);
    }

    @Override
    public final int hashCode() {
        // Folds every field in declaration order with multiplier 31, so objects that are equal
        // under equals hash the same.
        int hash = DataClassSupport.combineString(DataClassSupport.combineString(DataClassSupport.combineString(DataClassSupport.combineString(DataClassSupport.combineString(Integer.hashCode(this.id) * 31, 31, this.name), 31, this.shortName), 31, this.header), 31, this.command), 31, this.bcm);
        hash = DataClassSupport.combineInt(this.startByteIndex, hash, 31);
        hash = DataClassSupport.combineInt(this.dataLength, hash, 31);
        hash = DataClassSupport.combineDouble(this.multiplier, hash, 31);
        hash = DataClassSupport.combineDouble(this.divider, hash, 31);
        hash = DataClassSupport.combineString(DataClassSupport.combineString(DataClassSupport.combineBoolean(DataClassSupport.combineDouble(this.offset, hash, 31), this.signed, 31), 31, this.unit), 31, this.formula);
        hash = DataClassSupport.combineDouble(this.min, hash, 31);
        hash = DataClassSupport.combineString(DataClassSupport.combineDouble(this.max, hash, 31), 31, this.acm);
        hash = DataClassSupport.combineInt(this.type, hash, 31);
        hash = DataClassSupport.combineString(DataClassSupport.combineInt(this.bit, hash, 31), 31, this.rx);
        int withTextValues = (this.textValues.hashCode() + hash) * 31;
        return this.source.hashCode() + withTextValues;
    }

    @Override
    public final String toString() {
        // Lists every field as name=value in declaration order, ending with source.
        return DataClassSupport.appendAndBuild(new StringBuilder("CustomPidDefinition(id=").append(this.id).append(", name=").append(this.name)
                .append(", shortName=").append(this.shortName).append(", header=").append(this.header).append(", command=").append(this.command)
                .append(", bcm=").append(this.bcm).append(", startByteIndex=").append(this.startByteIndex).append(", dataLength=").append(this.dataLength)
                .append(", multiplier=").append(this.multiplier).append(", divider=").append(this.divider).append(", offset=").append(this.offset)
                .append(", signed=").append(this.signed).append(", unit=").append(this.unit).append(", formula=").append(this.formula)
                .append(", min=").append(this.min).append(", max=").append(this.max).append(", acm=").append(this.acm).append(", type=")
                .append(this.type).append(", bit=").append(this.bit).append(", rx=").append(this.rx).append(", textValues=").append(this.textValues)
                .append(", source="), this.source, ")");
    }
}

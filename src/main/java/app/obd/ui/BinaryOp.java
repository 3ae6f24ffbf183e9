/*
 * Evaluates and inspects a binary expression node over two child Aggregate nodes. aggregate
 * evaluates both children on the same list and combines the two doubles by the operator string.
 * precision estimates the result's precision from the children's precision and any ConstantSource
 * operand. Both methods choose the operator by switching on its String hashCode and then
 * confirming it with equals; an unmatched operator falls through to NaN or 0.
 */
package app.obd.ui;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class BinaryOp extends Aggregate {

   public final String operator;
   public final Aggregate left;
   public final Aggregate right;

   public BinaryOp(String operator, Aggregate left, Aggregate right) {
      super();
      // Only the two operands are checked for null; operator is stored as given, and both methods
      // call its hashCode, so a null operator throws a NullPointerException once that call is
      // reached.
      Intrinsics.checkNotNullParameter(left, "l");
      Intrinsics.checkNotNullParameter(right, "r");
      this.operator = operator;
      this.left = left;
      this.right = right;
   }

   /**
    * Applies the operator to both operands. Comparisons yield 1.0 or 0.0; a NaN operand, an
    * unknown operator or a division by zero yields NaN.
    */
   @Override
   public final double aggregate(List b) {
      Intrinsics.checkNotNullParameter(b, "b");
      // Both children are evaluated before the NaN test, so a NaN on the left does not skip
      // evaluating the right.
      double leftValue = this.left.aggregate(b);
      double rightValue = this.right.aggregate(b);
      double result;
      if(!Double.isNaN(leftValue) && !Double.isNaN(rightValue)) {
         String operator = this.operator;
         // Case labels are String hash codes: a one-character operator hashes to its character
         // code, e.g. '+' is 43, and a two-character one to 31 times the first code plus the
         // second, e.g. '<<' is 31*60+60 = 1920.
         switch(operator.hashCode()) {
            case 38: {
               if(operator.equals("&")) {
                  // Bitwise operators truncate both values to long first, so 5.9 & 3.2 becomes 5 &
                  // 3 = 1.0.
                  return (double)(((long)leftValue) & ((long)rightValue));
               }
               break;
            }
            case 43: {
               if(operator.equals("+")) {
                  result = leftValue + rightValue;
                  return result;
               }
               break;
            }
            case 45: {
               if(operator.equals("-")) {
                  result = leftValue - rightValue;
                  return result;
               }
               break;
            }
            case 47: {
               if(operator.equals("/") && rightValue != 0.0) {
                  result = leftValue / rightValue;
                  return result;
               }
               break;
            }
            case 60: {
               if(operator.equals("<")) {
                  return leftValue < rightValue ? 1.0 : 0.0;
               }
               break;
            }
            case 61: {
               if(operator.equals("=")) {
                  return leftValue == rightValue ? 1.0 : 0.0;
               }
               break;
            }
            case 62: {
               if(operator.equals(">")) {
                  return leftValue > rightValue ? 1.0 : 0.0;
               }
               break;
            }
            case 94: {
               if(operator.equals("^")) {
                  return Math.pow(leftValue, rightValue);
               }
               break;
            }
            case 124: {
               if(operator.equals("|")) {
                  return (double)(((long)leftValue) | ((long)rightValue));
               }
               break;
            }
            case 42: {
               if(operator.equals("*")) {
                  result = leftValue * rightValue;
                  return result;
               }
               break;
            }
            case 1920: {
               if(operator.equals("<<")) {
                  // The shift count is truncated to int, and Java uses only its low six bits for a
                  // long shift, so 1 << 3.7 gives 8.0.
                  return (double)(((long)leftValue) << ((int)rightValue));
               }
               break;
            }
            case 1921: {
               if(operator.equals("<=")) {
                  return leftValue <= rightValue ? 1.0 : 0.0;
               }
               break;
            }
            case 1922: {
               if(operator.equals("<>")) {
                  return leftValue != rightValue ? 1.0 : 0.0;
               }
               break;
            }
            case 1983: {
               if(operator.equals(">=")) {
                  return leftValue >= rightValue ? 1.0 : 0.0;
               }
               break;
            }
            case 1984: {
               if(operator.equals(">>")) {
                  result = (double)(((long)leftValue) >> ((int)rightValue));
                  return result;
               }
            }
         }
      }

      return Double.NaN;
   }

   /** Precision derived from the operands; 0 where it cannot be derived. */
   @Override
   public final int precision() {
      String operator = this.operator;
      int result = 0;
      ConstantSource constant = null;
      // Operators without a case here, including the comparisons, '-', '/' and '^', give 0.
      switch(operator.hashCode()) {
         case 38: {
            if(operator.equals("&")) {
               // '&' takes the larger operand precision, even when one side is 0.
               int leftPrecision = this.left.precision();
               int rightPrecision = this.right.precision();
               return Math.max(leftPrecision, rightPrecision);
            }
            return result;
         }
         case 42: {
            if(operator.equals("*")) {
               // The right operand is preferred as the constant; if both are constants, the right
               // one's value is used and the left is the other operand.
               constant = this.right instanceof ConstantSource ? ((ConstantSource)this.right) : null;
               if(constant == null) {
                  constant = this.left instanceof ConstantSource ? ((ConstantSource)this.left) : null;
               }

               Double value = constant == null ? null : (constant.value);
               // Multiplying by a power of two adds that many bits to the other operand.
               Aggregate operand = this.right instanceof ConstantSource ? this.left : this.right;
               // Only a constant above 1 whose long part is a power of two passes: for 8, 8 & 7 =
               // 0 and 3 trailing zeros are added; for 6, 6 & 5 = 4 and for 1 the test fails, so
               // both return 0.
               if(value == null || !(value > 1.0D) || (((long)((double)value)) & (((long)((double)value)) - 1L)) != 0L) {
                  return 0;
               }
               result = operand.precision() + Long.numberOfTrailingZeros(((long)((double)value)));
            }
            return result;
         }
         case 43:
         case 124: {
            if(operator.equals("+") || operator.equals("|")) {
               int leftPrecision = this.left.precision();
               int rightPrecision = this.right.precision();
               // '+' and '|' need a known precision on both sides: if either is 0 the result is 0,
               // otherwise 8 and 12 give 12.
               if(leftPrecision != 0 && rightPrecision != 0) {
                  return Math.max(leftPrecision, rightPrecision);
               }
            }
            return 0;
         }
         case 1920: {
            if(operator.equals("<<")) {
               // A non-constant shift count leaves result at 0.
               if(this.right instanceof ConstantSource) {
                  constant = (ConstantSource)this.right;
               }

               if(constant != null) {
                  result = this.left.precision() + ((int)constant.value);
               }

               return result;
            }
            return 0;
         }
         case 1984: {
            if(operator.equals(">>")) {
               if(this.right instanceof ConstantSource) {
                  constant = (ConstantSource)this.right;
               }

               if(constant != null) {
                  result = this.left.precision() - ((int)constant.value);
                  // Right shift subtracts the constant but never goes below 1: 16 >> 4 gives 12,
                  // while 3 >> 5 gives -2 and is raised to 1.
                  return result < 1 ? 1 : result;
               }

               return result;
            }
            return 0;
         }
         default: {
            return 0;
         }
      }
   }
}

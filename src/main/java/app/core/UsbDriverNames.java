/*
 * Builds display labels for USB serial drivers from the device's product name and its vendor and
 * product ids.
 */
package app.core;

import com.hoho.android.usbserial.driver.UsbSerialDriver;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import util.HashUtils;

public abstract class UsbDriverNames {
   public static String formatIds(UsbSerialDriver driver) {
      Intrinsics.checkNotNullParameter(driver, "driver");
      Object[] ids = new Object[2];
      int vendorId = driver.getDevice().getVendorId();
      int productId = driver.getDevice().getProductId();
      Locale locale = Locale.US;
      ids[0] = vendorId;
      ids[1] = productId;
      // Each id prints as four zero-padded uppercase hex digits with fixed US formatting, so
      // vendor 4660 and product 255 give 1234:00FF.
      return String.format(locale, "%04X:%04X", Arrays.copyOf(ids, 2));
   }

   public static String describeDriver(UsbSerialDriver driver) {
      Intrinsics.checkNotNullParameter(driver, "driver");
      String productName = driver.getDevice().getProductName();
      String name = productName;
      if (productName == null) {
         // Without a product name, a driver class named FooSerialDriver is shown as Foo.
         name = StringsKt.removeSuffix(driver.getClass().getSimpleName(), "SerialDriver");
      }

      return HashUtils.join(name, " • ", formatIds(driver));
   }
}

/*
 * Unpacks a DataHolder's three untyped slots into typed final fields by casting each one; a slot
 * holding the wrong type throws ClassCastException.
 */
package app.core;

import app.obd.ui.DataHolder;

public final class ConfigHolder {
   public final LocationReport renderer;
   public final SupportMessageTask printer;
   public final UpdateInfo scanner;

   public ConfigHolder(DataHolder holder) {
      this.renderer = (LocationReport)holder.primary;
      this.printer = (SupportMessageTask)holder.secondary;
      this.scanner = (UpdateInfo)holder.tertiary;
   }
}

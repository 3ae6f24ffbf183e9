/*
 * Resolves objects by class through providers that subclasses look up. get returns null when no
 * provider exists, while getSet calls the set provider without a null check.
 */
package app.core;

import java.util.Set;

import inject.Supplier;

public abstract class ServiceLocator {
   public Object get(Class type) {
      Supplier provider = this.lookupProvider(type);
      if (provider == null) {
         return null;
      } else {
         return provider.get();
      }
   }

   public Set getSet(Class type) {
      return (Set)this.lookupSetProvider(type).get();
   }

   public abstract Supplier lookupProvider(Class type);

   public abstract Supplier lookupSetProvider(Class type);
}

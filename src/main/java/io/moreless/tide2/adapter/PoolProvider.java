/*
 * Gives access to a Sections pool; the Defaults helpers forward lastIndex and firstIndex calls for
 * an index to the provider's pool.
 */
package io.moreless.tide2.adapter;

import io.moreless.tide2.model.Sections;

public interface PoolProvider {
   Sections getPool();

   final class Defaults {
      public static int lastIndex(PoolProvider provider, int index) {
         return provider.getPool().lastIndex(index);
      }

      public static int firstIndex(PoolProvider provider, int index) {
         return provider.getPool().firstIndex(index);
      }
   }
}

/*
 * Keeps one process-wide ContextHolder, created on the first getAdvertisingIdInfo call and
 * returned on every later one.
 */
package max;

import android.content.Context;

import androidx.annotation.RecentlyNonNull;

public class SharedInfoHolder {
  public static SharedInfoHolder instance = new SharedInfoHolder();
  public ContextHolder info = null;

  @RecentlyNonNull
  public static ContextHolder getAdvertisingIdInfo(@RecentlyNonNull Context context) {
    SharedInfoHolder holder = SharedInfoHolder.instance;
    // Locking on the singleton makes concurrent first calls create the holder once.
    synchronized(holder) {
      if(holder.info == null) {
        Context cxt = null;
        // The application context is stored when available, rather than the caller's own context.
        if(context.getApplicationContext() != null) {
          cxt = context.getApplicationContext();
        } else {
          cxt = context;
        }

        holder.info = new ContextHolder(cxt);
      }
      return holder.info;
    }
  }
}

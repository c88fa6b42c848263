/*
 * Marker interface extending Android's IInterface without adding any members.
 */
package max;

import android.os.IInterface;

public interface BinderInterface extends IInterface {
}

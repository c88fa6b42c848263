/*
 * Binder interface for a wrapped object, whose stub passes the dynamic object wrapper descriptor
 * to its base class.
 */
package max;

import com.google.android.gms.internal.common.zzb;

import android.os.IInterface;

public interface ObjectWrapperInterface extends IInterface {

    class ObjectWrapperStub extends zzb implements ObjectWrapperInterface {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }
    }
}

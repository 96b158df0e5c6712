/*
 * Binder receiving side of IntegrityCallback. After the interface token check, only code 2 is
 * accepted: its single Bundle is decoded and passed to onIntegrityTokenResult. Other user codes
 * return false.
 */
package integrity;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class IntegrityCallbackStub extends Binder implements IntegrityCallback {
    public IntegrityCallbackStub() {
        attachInterface(this, "com.google.android.play.core.integrity.protocol.IIntegrityServiceCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        if (code != 2) {
            return false;
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) data.readTypedObject(creator);
        // Throws if bytes remain after the Bundle, so a parcel with extra data never reaches the
        // callback.
        data.enforceNoDataAvail();
        onIntegrityTokenResult(bundle);
        return true;
    }
}

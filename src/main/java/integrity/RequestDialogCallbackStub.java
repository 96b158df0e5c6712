/*
 * Binder receiving side of RequestDialogCallback, registered under its own descriptor. Code 2
 * carries one Bundle, which is checked for trailing data and passed to onRequestDialogResult.
 * Other user codes return false.
 */
package integrity;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class RequestDialogCallbackStub extends Binder implements RequestDialogCallback {
    public RequestDialogCallbackStub() {
        attachInterface(this, "com.google.android.play.core.integrity.protocol.IRequestDialogCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Framework codes above the user range fall through to Binder's default handling.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        if (code != 2) {
            return false;
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) data.readTypedObject(creator);
        data.enforceNoDataAvail();
        onRequestDialogResult(bundle);
        return true;
    }
}

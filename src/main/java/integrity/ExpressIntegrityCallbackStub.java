/*
 * Receiving side of ExpressIntegrityCallback: a Binder registered under the callback descriptor
 * that decodes incoming transactions and calls the matching abstract method. Codes 2 and 3 reach
 * onTokenResult and onWarmUpResult, while 4 and 5 reach the deprecated warm-up and token methods.
 * Any other code in the user range returns false.
 */
package integrity;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class ExpressIntegrityCallbackStub extends Binder implements ExpressIntegrityCallback {
    public ExpressIntegrityCallbackStub() {
        attachInterface(this, "com.google.android.play.core.integrity.protocol.IExpressIntegrityServiceCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the user range, such as the framework's interface and ping transactions, go
        // to Binder's default handling.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws if the caller's interface token does not match this descriptor, so no callback
        // runs for a mismatched parcel.
        data.enforceInterface(getInterfaceDescriptor());
        if (code != 2) {
            if (code != 3) {
                if (code != 4) {
                    if (code != 5) {
                        return false;
                    }
                    // Every branch reads one bundle and checks the parcel is used up before the callback
                    // sees the bundle.
                    Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                    Bundle bundle = (Bundle) data.readTypedObject(creator);
                    data.enforceNoDataAvail();
                    onTokenResultDeprecated(bundle);
                } else {
                    Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                    Bundle bundle = (Bundle) data.readTypedObject(creator);
                    data.enforceNoDataAvail();
                    onWarmUpResultDeprecated(bundle);
                }
            } else {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                Bundle bundle = (Bundle) data.readTypedObject(creator);
                data.enforceNoDataAvail();
                onWarmUpResult(bundle);
            }
        } else {
            Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
            Bundle bundle = (Bundle) data.readTypedObject(creator);
            data.enforceNoDataAvail();
            onTokenResult(bundle);
        }
        // Returning true tells the framework the transaction was handled.
        return true;
    }
}

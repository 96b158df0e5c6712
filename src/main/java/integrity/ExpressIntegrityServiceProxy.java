/*
 * Client-side proxy that turns each ExpressIntegrityService call into a parcel. It passes the
 * parcel to BaseProxy.sendTransaction with a fixed code: 2 for a token, 3 for warm-up and 6 for a
 * dialog. The callback binder is written into the parcel so the service can call back into an
 * ExpressIntegrityCallbackStub.
 */
package integrity;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ExpressIntegrityServiceProxy extends BaseProxy implements ExpressIntegrityService {
    public ExpressIntegrityServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final void requestExpressIntegrityToken(Bundle bundle, ExpressIntegrityCallback expressIntegrityCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        // The 1 marks a non-null typed object ahead of the Bundle, which is the layout
        // readTypedObject expects. A null bundle throws on the next line.
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        // The cast requires the callback to be a Binder, such as an ExpressIntegrityCallbackStub
        // subclass; any other implementation throws ClassCastException.
        data.writeStrongBinder((IBinder) expressIntegrityCallback);
        sendTransaction(2, data);
    }

    @Override
    public final void warmUpExpressIntegrityService(Bundle bundle, ExpressIntegrityCallback expressIntegrityCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) expressIntegrityCallback);
        sendTransaction(3, data);
    }

    @Override
    public final void requestDialog(Bundle bundle, RequestDialogCallback requestDialogCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) requestDialogCallback);
        sendTransaction(6, data);
    }
}

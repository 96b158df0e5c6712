/*
 * Parcels IntegrityService calls for BaseProxy.sendTransaction. Token requests use code 2 and
 * dialog requests code 3, unlike the express proxy, where 3 is warm-up and 6 is the dialog. Each
 * parcel holds the interface token, a non-null marker, the Bundle and the callback binder.
 */
package integrity;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IntegrityServiceProxy extends BaseProxy implements IntegrityService {
    public IntegrityServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final void requestIntegrityToken(Bundle bundle, IntegrityCallback integrityCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) integrityCallback);
        sendTransaction(2, data);
    }

    @Override
    public final void requestDialog(Bundle bundle, RequestDialogCallback requestDialogCallback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeInt(1);
        bundle.writeToParcel(data, 0);
        data.writeStrongBinder((IBinder) requestDialogCallback);
        sendTransaction(3, data);
    }
}

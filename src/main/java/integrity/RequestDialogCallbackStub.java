package integrity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class RequestDialogCallbackStub extends UpdatesFragment implements RequestDialogCallback {
    public RequestDialogCallbackStub() {
        super("com.google.android.play.core.integrity.protocol.IRequestDialogCallback");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only code 2 is handled. It reads one bundle and passes it to onRequestDialogResult.
        // Other codes return false.
        if (code != 2) {
            return false;
        }
        Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
        Bundle bundle = (Bundle) ParcelUtils.readParcelable(data);
        ParcelUtils.finishReading(data);
        onRequestDialogResult(bundle);
        return true;
    }
}

package integrity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class ExpressIntegrityCallbackStub extends UpdatesFragment implements ExpressIntegrityCallback {
    public ExpressIntegrityCallbackStub() {
        super("com.google.android.play.core.integrity.protocol.IExpressIntegrityServiceCallback");
    }

    /**
     * Code 2 goes to token result, 3 to warm-up result, 4 to deprecated warm-up and 5 to
     * deprecated token. Any other code returns false, so the transaction is reported as unhandled.
     */
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            if (code != 3) {
                if (code != 4) {
                    if (code != 5) {
                        return false;
                    }
                    // Every branch reads one bundle and calls finishReading before the callback
                    // sees the bundle.
                    Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                    Bundle bundle = (Bundle) ParcelUtils.readParcelable(data);
                    ParcelUtils.finishReading(data);
                    onTokenResultDeprecated(bundle);
                } else {
                    Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                    Bundle bundle = (Bundle) ParcelUtils.readParcelable(data);
                    ParcelUtils.finishReading(data);
                    onWarmUpResultDeprecated(bundle);
                }
            } else {
                Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
                Bundle bundle = (Bundle) ParcelUtils.readParcelable(data);
                ParcelUtils.finishReading(data);
                onWarmUpResult(bundle);
            }
        } else {
            Parcelable.Creator<Bundle> creator = Bundle.CREATOR;
            Bundle bundle = (Bundle) ParcelUtils.readParcelable(data);
            ParcelUtils.finishReading(data);
            onTokenResult(bundle);
        }
        return true;
    }
}

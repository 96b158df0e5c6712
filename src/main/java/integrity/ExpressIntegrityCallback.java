/*
 * Binder callback through which the express integrity service returns token and warm-up results as
 * Bundles, with deprecated variants of both.
 */
package integrity;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExpressIntegrityCallback extends IInterface {
    @Deprecated
    void onTokenResultDeprecated(Bundle bundle) throws RemoteException;

    void onTokenResult(Bundle bundle) throws RemoteException;

    void onWarmUpResult(Bundle bundle) throws RemoteException;

    @Deprecated
    void onWarmUpResultDeprecated(Bundle bundle) throws RemoteException;
}

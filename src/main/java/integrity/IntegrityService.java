/*
 * Calls accepted by the standard integrity service, each sending a Bundle of arguments and a
 * callback binder for the result.
 */
package integrity;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IntegrityService extends IInterface {
    void requestDialog(Bundle bundle, RequestDialogCallback requestDialogCallback) throws RemoteException;

    void requestIntegrityToken(Bundle bundle, IntegrityCallback integrityCallback) throws RemoteException;
}

/*
 * Calls accepted by the express integrity service: token request, warm-up and dialog request. Each
 * sends a Bundle of arguments and a callback for the result.
 */
package integrity;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ExpressIntegrityService extends IInterface {
    void requestDialog(Bundle bundle, RequestDialogCallback requestDialogCallback) throws RemoteException;

    void requestExpressIntegrityToken(Bundle bundle, ExpressIntegrityCallback expressIntegrityCallback) throws RemoteException;

    void warmUpExpressIntegrityService(Bundle bundle, ExpressIntegrityCallback expressIntegrityCallback) throws RemoteException;
}

/*
 * Callback that receives the outcome of a dialog request as a Bundle.
 */
package integrity;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface RequestDialogCallback extends IInterface {
    void onRequestDialogResult(Bundle bundle) throws RemoteException;
}

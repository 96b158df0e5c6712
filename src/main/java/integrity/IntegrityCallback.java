/*
 * Callback that receives the standard integrity token result as a Bundle.
 */
package integrity;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IntegrityCallback extends IInterface {
    void onIntegrityTokenResult(Bundle bundle) throws RemoteException;
}

package integrity;

import android.os.Binder;

/**
 * Attaches itself under a null descriptor and declares no transaction handling of its own.
 */
public abstract class ExpressIntegrityServiceStub extends Binder implements ExpressIntegrityService {
    public static final int VERSION = 0;

    protected ExpressIntegrityServiceStub() {
        attachInterface(this, null);
    }
}

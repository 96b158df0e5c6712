package integrity;

import android.os.Binder;

/**
 * Attaches itself under a null descriptor and declares no transaction handling of its own.
 */
public abstract class IntegrityServiceStub extends Binder implements IntegrityService {
    public static final int VERSION = 0;

    protected IntegrityServiceStub() {
        attachInterface(this, null);
    }
}

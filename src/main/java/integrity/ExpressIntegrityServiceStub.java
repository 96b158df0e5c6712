package integrity;

/**
 * Passes a null descriptor to its parent and declares no transaction handling of its own.
 */
public abstract class ExpressIntegrityServiceStub extends UpdatesFragment implements ExpressIntegrityService {
    public static final int VERSION = 0;

    protected ExpressIntegrityServiceStub() {
        super(null);
    }
}

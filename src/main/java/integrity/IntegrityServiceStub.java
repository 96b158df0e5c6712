package integrity;

/**
 * Passes a null descriptor to its parent and declares no transaction handling of its own.
 */
public abstract class IntegrityServiceStub extends UpdatesFragment implements IntegrityService {
    public static final int VERSION = 0;

    protected IntegrityServiceStub() {
        super(null);
    }
}

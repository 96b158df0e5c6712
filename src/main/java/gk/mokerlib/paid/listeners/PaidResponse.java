package gk.mokerlib.paid.listeners;

/**
 * Callbacks of the paid module's database tasks and network calls.
 */
public interface PaidResponse {

    interface Callback<T> {
        void onSuccess(T data);

        void onError(Exception e);

        default void onProgressUpdate(boolean show) {
        }
    }
}

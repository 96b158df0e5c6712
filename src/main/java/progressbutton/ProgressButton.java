package progressbutton;

import android.view.View;

/**
 * A button that turns into a progress indicator while its action runs.
 */
public interface ProgressButton {

    /**
     * Told of a click once onValidate allows it.
     */
    interface ClickListener {
        boolean onValidate();

        void onClicked(View view);
    }

    /**
     * Run once the button has switched to (or back from) its progress state.
     */
    interface Type {
        void onComplete();
    }

    void setText(String text);

    void startProgress();

    void startProgress(Type callback);

    void revertProgress();

    void revertProgress(Type callback);

    ClickListener getClickListener();

    void setClickListener(ClickListener listener);

    View getView();
}

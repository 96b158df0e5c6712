package palette;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Builds a palette off the main thread and hands it to the listener on the main thread.
 */
public class PaletteTask extends AsyncTask<Bitmap, Void, ColorPalette> {

    private final ColorPalette.Builder builder;
    private final ColorPalette.GeneratedListener listener;

    public PaletteTask(ColorPalette.Builder builder, ColorPalette.GeneratedListener listener) {
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    protected ColorPalette doInBackground(Bitmap... bitmaps) {
        return builder.generate();
    }

    @Override
    protected void onPostExecute(ColorPalette palette) {
        if (listener != null) {
            listener.onGenerated(palette);
        }
    }
}

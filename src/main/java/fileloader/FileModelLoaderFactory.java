/*
 * Glide decoder that casts its input to File and wraps it in a FileResource, and it reports that
 * it handles every input.
 */
package fileloader;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

public final class FileModelLoaderFactory implements ResourceDecoder {
    @Override
    public Resource decode(Object data, int width, int height, Options options) throws IOException {
        // A non-File input fails here with ClassCastException.
        return new FileResource((File) data);
    }

    @Override
    public boolean handles(Object data, Options options) throws IOException {
        return true;
    }
}

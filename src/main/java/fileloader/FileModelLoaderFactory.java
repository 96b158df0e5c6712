package fileloader;

import com.bumptech.glide.load.engine.Resource;

import java.io.File;
import java.io.IOException;

import decoding.DataDecoder;
import decoding.DecodeOptions;

public final class FileModelLoaderFactory implements DataDecoder {
    @Override
    public Resource decode(Object data, int width, int height, DecodeOptions options) throws IOException {
        return new FileResource((File) data);
    }

    @Override
    public boolean handles(Object data, DecodeOptions options) throws IOException {
        return true;
    }
}

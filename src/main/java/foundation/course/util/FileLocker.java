/*
 * Two untyped fields change meaning with the method used: lockFile treats them as a path and a
 * file channel, and onFailure treats them as a task source and a context. lockFile creates the
 * parent directories, opens the file for writing and takes an exclusive lock on it. It keeps the
 * channel so later calls do nothing. onFailure completes the task source with the failure and then
 * passes the context to TaskFailureHandler.
 */
package foundation.course.util;

import android.content.Context;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import tasks.TaskFailureHandler;

public final class FileLocker implements OnFailureListener {
    public static FileLocker instance;
    // Lock file path for lockFile(), or the task source for onFailure()
    public Object pathOrTask;
    // Locked file channel for lockFile(), or the context for onFailure()
    public Object channelOrContext;

    public void lockFile() {
        try {
            String fileName = (String) this.pathOrTask;
            // A non-null channel means the lock is already held, so repeated calls neither reopen
            // the file nor lock it again.
            if ((FileChannel) channelOrContext == null) {
                try {
                    File file = new File(fileName);
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }
                    FileChannel channel = new FileOutputStream(file).getChannel();
                    channelOrContext = channel;
                    if (channel != null) {
                        channel.lock();
                    }
                } catch (Throwable th) {
                    // On any failure the partly opened channel is closed and cleared, so a later
                    // call can try again. The cause is wrapped in a message that holds the file
                    // name.
                    FileChannel fileChannel = (FileChannel) channelOrContext;
                    if (fileChannel != null) {
                        fileChannel.close();
                    }
                    channelOrContext = null;
                    throw new IllegalStateException("Unable to lock file: '" + fileName + "'.", th);
                }
            }
        } catch (Throwable e) {
            // Checked exceptions, such as an IOException from close, pass out unchanged without a
            // throws clause.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onFailure(Exception e) {
        ((TaskCompletionSource) pathOrTask).setException(e);
        TaskFailureHandler.handle((Context) channelOrContext);
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

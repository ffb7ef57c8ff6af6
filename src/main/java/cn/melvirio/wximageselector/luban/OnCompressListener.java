package cn.melvirio.wximageselector.luban;

import java.io.File;

/**
 * Progress of a {@link Luban} compression; every call arrives on the main thread.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}

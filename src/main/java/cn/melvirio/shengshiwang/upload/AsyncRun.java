package cn.melvirio.shengshiwang.upload;

import an.melvirio.appoaframework.utils.ThreadUtils;

/**
 * Runs work off the main thread and hands results back to it (the names AliOssPresenter uses for
 * ThreadUtils' runInThread/runUIThread).
 */
public class AsyncRun {

    public static void runInMain(Runnable runnable) {
        ThreadUtils.runUIThread(runnable);
    }

    public static void runInBack(Runnable runnable) {
        ThreadUtils.runInThread(runnable);
    }
}

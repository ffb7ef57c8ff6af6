// Stand-in for PRDownloader (com.downloader.Error): why a download failed.
package com.downloader;

public class Error {

    private final boolean serverError;
    private final String message;

    Error(boolean serverError, String message) {
        this.serverError = serverError;
        this.message = message;
    }

    /** The server answered with an HTTP error status. */
    public boolean isServerError() {
        return serverError;
    }

    /** The connection or the file write failed. */
    public boolean isConnectionError() {
        return !serverError;
    }

    @Override
    public String toString() {
        return message;
    }
}

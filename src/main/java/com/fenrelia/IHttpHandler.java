package com.fenrelia;

/**
 * Answer of Utils.postAsyn and Utils.downloadAsyn. status is the HTTP status, or -1 when no
 * answer came; content is never null.
 */
public interface IHttpHandler {
    void onComplete(int status, Object content);
}

/*
 * Callback that receives one result of type T; the activities parse the response string in it.
 */
package com.raldanix.framework.AsyncTaskUtils;

public interface AsyncTaskHandler<T> {
    void handlePostTask(T result);
}

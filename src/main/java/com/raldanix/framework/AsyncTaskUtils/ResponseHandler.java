/*
 * Single-method callback that receives a response as one plain String.
 */
package com.raldanix.framework.AsyncTaskUtils;

public interface ResponseHandler {
    void handleResponse(String response);
}

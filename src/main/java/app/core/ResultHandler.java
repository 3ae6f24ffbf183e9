/*
 * A callback with one method for a failure and one for a RequestBuilder result.
 */
package app.core;

import requests.RequestBuilder;

public abstract class ResultHandler {
    public abstract void onError(Throwable error);

    public abstract void onResult(RequestBuilder requestBuilder);
}

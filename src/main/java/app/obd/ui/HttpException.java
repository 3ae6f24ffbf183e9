/*
 * An IOException that keeps the HTTP status code it was built with in statusCode.
 */
package app.obd.ui;

import java.io.IOException;

public final class HttpException extends IOException {
    public final int statusCode;

    public HttpException(int statusCode) {
        super(J.b_2.m("HTTP ", statusCode));
        this.statusCode = statusCode;
    }
}

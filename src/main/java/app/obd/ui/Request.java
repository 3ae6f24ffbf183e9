/*
 * Value record wrapping a header list; its toString and hashCode both include a fixed faults flag
 * of true.
 */
package app.obd.ui;

import java.util.List;

public final class Request {

    public final List headers;

    public Request(List list) {
        this.headers = list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof Request)) {
                return false;
            }
            Request request = (Request) obj;
            // Only headers take part in equality, since the faults flag is the same constant for
            // every instance.
            return this.headers.equals(request.headers);
        }
        return true;
    }

    @Override
    public int hashCode() {
        return (this.headers.hashCode() * 31) + Boolean.hashCode(true);
    }

    @Override
    public String toString() {
        return "Request(headers=" + this.headers + ", faults=true)";
    }
}

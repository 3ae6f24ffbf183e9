// Stand-in for the datatransport Transport made by a transport factory (app.obd.ui.DataHolder
// newEncoder). send drops the event: the logging path sends nothing off this machine.
package transport;

import app.payload.Request;
import app.transport.Sender;
import encoding.EncodingName;
import encoding.EncodingOptions;

public final class Encoder implements Sender {
    public Encoder(TransportContext context, EncodingName encoding, EncodingOptions transformer, Uploader uploader) {
    }

    @Override
    public void send(Request event) {
    }
}

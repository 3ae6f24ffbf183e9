/*
 * Records a file waiting to be sent under an id and a name, with a mutable uploaded flag and a
 * content type worked out once from the name.
 */
package app.obd.ui;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import util.TextFormatter;

public final class PendingFile {
    public final String id;
    public final File file;
    public final String name;
    /** The MIME type the upload is sent with, worked out from the file name. */
    public final String type;
    /**
     * This is the only mutable field, and equals and hashCode both read it, so changing it changes
     * the object's hash while it sits in a hash-based collection.
     */
    public boolean uploaded;

    public PendingFile(String str, String str2, File file, boolean z) {
        this.id = str;
        this.name = str2;
        this.file = file;
        this.uploaded = z;
        String guessed = java.net.URLConnection.guessContentTypeFromName(str2);
        // guessContentTypeFromName returns null for a name it does not recognise, which falls back
        // to application/octet-stream.
        this.type = guessed != null ? guessed : "application/octet-stream";
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingFile)) {
            return false;
        }
        PendingFile pendingFile = (PendingFile) obj;
        // type is left out of the comparison, but it is derived from name, which is compared.
        return Intrinsics.areEqual(this.id, pendingFile.id) && Intrinsics.areEqual(this.name, pendingFile.name) && Intrinsics.areEqual(this.file, pendingFile.file) && this.uploaded == pendingFile.uploaded;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.uploaded) + ((this.file.hashCode() + TextFormatter.mixString(this.id.hashCode() * 31, 31, this.name)) * 31);
    }

    public final String toString() {
        boolean z = this.uploaded;
        return "PendingFile(id=" + this.id + ", name=" + this.name + ", file=" + this.file + ", uploaded=" + z + ")";
    }
}

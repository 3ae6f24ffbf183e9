/*
 * Collects SHA-256 digests of signer certificates from the signing block stored just before a zip
 * file's central directory. readSignerDigests finds the end-of-central-directory record in the
 * file's tail and reads the central directory offset from it. It then checks the 24-byte footer
 * just before that offset, reads the block and walks its length-prefixed id/value pairs. For the
 * two recognised ids it descends signer by signer with readLengthPrefixed, which slices each
 * nested field and moves its source past it. Each rejected layout returns the shared j1.t_2.a set,
 * while a bad nested length escapes as an exception.
 */
package app.core;

import app.obd.ui.ObdValueConverter;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class ApkSignatureReader {
    /**
     * Reads a 4-byte length in the source buffer's own byte order, returns a little-endian view of
     * exactly that many following bytes, and advances the source past them; e.g. length 5 with 9
     * bytes left after it yields a 5-byte slice and leaves 4. A negative length, or one above what
     * remains, throws before the body is skipped.
     */
    public static ByteBuffer readLengthPrefixed(ByteBuffer byteBuffer) {
        int i = byteBuffer.getInt();
        if (i < 0 || i > byteBuffer.remaining()) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        ByteBuffer order = byteBuffer.slice().order(ByteOrder.LITTLE_ENDIAN);
        ((Buffer) order).limit(i);
        ((Buffer) byteBuffer).position(byteBuffer.position() + i);
        return order;
    }

    public static Set readSignerDigests(RandomAccessFile file) throws IOException, NoSuchAlgorithmException {
        long length = file.length();
        Set empty = j1.t_2.a;
        if (length < 22L) {
            return empty;
        }
        // The end of central directory record lies within the last 64 KiB + 22 bytes
        int tailSize = (int) Math.min(length, 65557L);
        byte[] tail = new byte[tailSize];
        file.seek(length - tailSize);
        file.readFully(tail);
        ByteBuffer tailBuffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN);
        // Scanning starts at the last offset where a 22-byte record still fits and steps backward,
        // so the record nearest the end wins; with a 65557-byte tail the first probe is at 65535.
        int eocdOffset = tailSize - 22;
        while (true) {
            if (-1 >= eocdOffset) {
                eocdOffset = -1;
                break;
            }
            // End of central directory signature
            if (tailBuffer.getInt(eocdOffset) == 101010256) {
                break;
            }
            eocdOffset--;
        }
        if (eocdOffset < 0) {
            return empty;
        }
        // Masking reads the 4-byte offset as unsigned, so values at or above 2^31 stay positive.
        long centralDirOffset = tailBuffer.getInt(eocdOffset + 16) & 0xffffffffL;
        // Below 32 there is no room for the 24-byte footer plus the 8-byte leading size field.
        if (centralDirOffset < 32L) {
            return empty;
        }
        // The APK signing block footer sits right before the central directory
        byte[] footer = new byte[24];
        file.seek(centralDirOffset - 24);
        file.readFully(footer);
        ByteBuffer footerBuffer = ByteBuffer.wrap(footer);
        ByteOrder order = ByteOrder.LITTLE_ENDIAN;
        ByteBuffer footerLittleEndian = footerBuffer.order(order);
        if (!new String(footer, 8, 16, B1.a_2.b).equals("APK Sig Block 42")) {
            return empty;
        }
        long blockSize = footerLittleEndian.getLong(0);
        if (blockSize >= 24L) {
            long sizeFieldLength = 8;
            if (blockSize <= centralDirOffset - sizeFieldLength && blockSize <= 67108864L) {
                byte[] block = new byte[(int) blockSize - 16];
                // The read starts at the leading size field and takes blockSize - 16 bytes,
                // stopping where the footer begins: blockSize 4096 with the directory at 100000
                // reads 95896 to 99975, and the footer fills 99976 to 99999.
                file.seek(centralDirOffset - blockSize - sizeFieldLength);
                file.readFully(block);
                ByteBuffer blockBuffer = ByteBuffer.wrap(block).order(order);
                ((Buffer) blockBuffer).position(8);
                // Position 8 skips the leading size field; the map keeps one digest set per
                // recognised id.
                LinkedHashMap digestsById = new LinkedHashMap<>();
                // Each pair is an 8-byte length, then a 4-byte id and the value, so 12 bytes are
                // needed to read a header; a length under 4 or past the buffer ends the walk
                // without error.
                while (blockBuffer.remaining() >= 12) {
                    long pairLength = blockBuffer.getLong();
                    if (pairLength < 4L || pairLength > blockBuffer.remaining()) {
                        break;
                    }
                    // The saved position is just after the length, so position + pairLength
                    // reaches the next pair whether or not the value was parsed.
                    int position = blockBuffer.position();
                    int id = blockBuffer.getInt();
                    // APK Signature Scheme v3 and v2 block ids
                    if (id == -262969152 || id == 1896449818) {
                        Integer key = id;
                        // The value view is cut to pairLength - 4, the bytes after the id.
                        ByteBuffer value = blockBuffer.slice().order(ByteOrder.LITTLE_ENDIAN);
                        ((Buffer) value).limit((int) pairLength - 4);
                        Set digests = new LinkedHashSet<>();
                        ByteBuffer signers = readLengthPrefixed(value);
                        while (signers.hasRemaining()) {
                            // Each signer is length-prefixed and opens with length-prefixed signed
                            // data, whose first field is skipped and whose second holds the
                            // certificates; a signer with no certificate adds nothing.
                            ByteBuffer signedData = readLengthPrefixed(readLengthPrefixed(signers));
                            readLengthPrefixed(signedData);
                            ByteBuffer certificates = readLengthPrefixed(signedData);
                            if (certificates.hasRemaining()) {
                                // SHA-256 of the signer's first certificate
                                ByteBuffer certificate = readLengthPrefixed(certificates);
                                byte[] encoded = new byte[certificate.remaining()];
                                certificate.get(encoded);
                                byte[] digest = MessageDigest.getInstance("SHA-256").digest(encoded);
                                // The LinkedHashSet drops a digest repeated across signers and
                                // keeps first-seen order; a later pair with the same id replaces
                                // the whole set.
                                digests.add(j1.i_2.j(digest, new ObdValueConverter(10)));
                            }
                        }
                        digestsById.put(key, digests);
                    }
                    ((Buffer) blockBuffer).position(position + (int) pairLength);
                }
                // Prefer the v3 digests, fall back to v2
                Set set = (Set) digestsById.get(-262969152);
                // An empty v3 set counts as absent and falls through to v2, but an empty v2 set is
                // returned itself rather than the shared empty set.
                if (set != null) {
                    if (set.isEmpty()) {
                        set = null;
                    }
                    if (set != null) {
                        return set;
                    }
                }
                set = (Set) digestsById.get(1896449818);
                if (set == null) {
                    return empty;
                }
                return set;
            }
        }
        return empty;
    }
}

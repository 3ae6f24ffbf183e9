/*
 * String helpers for shared links. trimOrEmpty normalizes optional text. parseSourceKey uses it
 * and hashKey to turn a "label|value" key into a PanelNotice with a stable id. sanitizeUrl keeps
 * only https URLs on a fixed set of hosts.
 */
package app.core;

import app.obd.ui.PanelNotice;
import app.obd.ui.ChannelConfig;

import collections.ArrayUtils;
import collections.SetUtils;
import kotlin.text.StringsKt;
import text.StringUtils;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public abstract class ShareLinksKt {
    public static final String trimOrEmpty(String value) {
        String trimmed;
        // Returns "" for null, blank text or the literal "null" in any case; otherwise it returns
        // the trimmed text.
        return (value == null || (trimmed = StringUtils.trim(value).toString()) == null || trimmed.length() <= 0 || trimmed.equalsIgnoreCase("null")) ? "" : trimmed;
    }

    // Accepts "label|value" or just "value".
    public static final PanelNotice parseSourceKey(String key) throws NoSuchAlgorithmException {
        String trimmed = trimOrEmpty(key);
        if (trimmed.length() == 0) {
            return null;
        }
        // The key is split at the first '|', so "a|b|c" gives label "a" and source "b|c". Without
        // a '|', the label is empty and the whole key is the source.
        Pair pair = StringsKt.contains(trimmed, '|', false) ? new Pair(StringUtils.trim(StringsKt.substringBefore(trimmed, '|', trimmed)).toString(), StringUtils.trim(StringsKt.substringAfter(trimmed, '|', trimmed)).toString()) : new Pair("", trimmed);
        String label = (String) pair.getFirst();
        String source = (String) pair.getSecond();
        // The id hashes the full trimmed key, so the same key always gives the same id. An empty
        // source falls back to the label: "Home|" gives source "Home".
        return new PanelNotice("v:" + hashKey(trimmed), label, source.length() != 0 ? source : label, "");
    }

    // Derives a short identifier from the SHA-256 digest of the string.
    public static final String hashKey(String text) throws NoSuchAlgorithmException {
        byte[] bytes = text.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
        // The SHA-256 digest bytes are joined with the ChannelConfig(10) transform, and only the
        // first 16 characters are kept.
        return StringUtils.take(16, ArrayUtils.joinToString(digest, new ChannelConfig(10)));
    }

    // Returns the URL only if it is an https link to a known host on the default port, otherwise "".
    public static final String sanitizeUrl(String raw) {
        URI uri;
        try {
            // A string that is not a valid URI, or a null input, is caught here and gives "".
            uri = new URI(raw);
        } catch (Throwable e) {
            uri = null;
        }
        if (uri == null) {
            return "";
        }
        if (!Intrinsics.areEqual(uri.getScheme(), "https") || !SetUtils.setOf(new String[]{"control.drivedeck.example", "drivedeck.example", "www.drivedeck.example"}).contains(uri.getHost()) || uri.getUserInfo() != null || !SetUtils.setOf(new Integer[]{-1, 443}).contains(Integer.valueOf(uri.getPort()))) {
            raw = null;
        }
        return raw == null ? "" : raw;
    }
}

// Stand-in for the Firebase encoders EncodingException: an object could not be encoded.
package encoders;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}

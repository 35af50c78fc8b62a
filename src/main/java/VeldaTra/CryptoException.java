/*
 * A checked error with only a message, declared by CryptoProvider's lookups.
 */
package VeldaTra;

public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}

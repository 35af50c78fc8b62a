/*
 * Declares a named provider whose subclasses return asymmetric, hash, keyed-hash, random-number
 * and symmetric algorithms by name, each lookup able to throw CryptoException.
 */
package VeldaTra;

import java.util.List;

/**
 * A named source of cryptographic algorithms.
 */
public abstract class CryptoProvider {
    public abstract String getName();

    /**
     * A raw List, so callers cast its elements themselves.
     */
    public abstract List getAsymmetricAlgorithms() throws CryptoException;

    public abstract AsymmetricAlgorithm getAsymmetricAlgorithm(String algorithmName) throws CryptoException;

    public abstract HashAlgorithm getHashAlgorithm(String algorithmName) throws CryptoException;

    public abstract KeyedHashAlgorithm getKeyedHashAlgorithm(String algorithmName) throws CryptoException;

    public abstract RandomNumberGenerator getRandomNumberGenerator(String algorithmName) throws CryptoException;

    public abstract SymmetricAlgorithm getSymmetricAlgorithm(String algorithmName) throws CryptoException;
}

/*
 * Adapts a class named at runtime, created through its no-argument constructor, into a
 * CryptoProvider by calling its public methods of the same names through reflection. Each
 * algorithm lookup forwards the requested name as the only argument and casts the result to the
 * expected type. Any reflection failure, or an exception from the target method, surfaces as a
 * CryptoException.
 */
package VeldaTra;

import java.lang.reflect.Method;
import java.util.List;

class ReflectiveCryptoProvider extends CryptoProvider {
    private String algorithmName = "";
    private Object provider = null;

    /**
     * Parameter types come from the arguments' runtime classes, so lookup finds only a public
     * method declared with exactly those types: a String argument matches m(String) but not
     * m(Object). Null params means a no-argument method, and a null element fails inside the try
     * and is reported like a missing method.
     */
    private static Object invokeMethod(Object inst, String methodName, Object[] params) throws CryptoException {
        Object returnValue = null;

        try {
            Class[] paramTypes = new Class[0];
            if (params != null) {
                paramTypes = new Class[params.length];

                for (int i = 0; i < params.length; ++i) {
                    paramTypes[i] = params[i].getClass();
                }
            }

            Method method = inst.getClass().getMethod(methodName, paramTypes);
            returnValue = method.invoke(inst, params);
            return returnValue;
        } catch (Exception e) {
            // Every failure, including one thrown by the invoked method itself, gets this same
            // message.
            throw new CryptoException("Could not call method \"" + methodName + "\": method does not exist.");
        }
    }

    private static Object invokeNamedMethod(Object inst, String methodName, String name, String type) throws CryptoException {
        Object returnValue = null;

        try {
            returnValue = invokeMethod(inst, methodName, new Object[]{name});
            return returnValue;
        } catch (Exception e) {
            // Wraps the CryptoException from invokeMethod once more, adding the kind of object and
            // the name that was requested.
            throw new CryptoException("Could not create instance of " + type + " \"" + name + "\": " + ValidationException.describe(e));
        }
    }

    private static Object instantiate(Class typ) throws Exception {
        // Class.newInstance needs an accessible no-argument constructor and passes on any
        // exception that constructor throws.
        return typ.newInstance();
    }

    public ReflectiveCryptoProvider(String name) throws Exception {
        Class cls = Class.forName(name);
        this.provider = instantiate(cls);
        // The stored name is the class name, which getName returns.
        this.algorithmName = name;
    }

    @Override
    public String getName() {
        return this.algorithmName;
    }

    @Override
    public List getAsymmetricAlgorithms() throws CryptoException {
        return (List)invokeMethod(this.provider, "getAsymmetricAlgorithms", null);
    }

    @Override
    public AsymmetricAlgorithm getAsymmetricAlgorithm(String algorithmName) throws CryptoException {
        // A null algorithm name fails inside invokeMethod and surfaces as a CryptoException, not a
        // NullPointerException.
        return (AsymmetricAlgorithm)invokeNamedMethod(this.provider, "getAsymmetricAlgorithm", algorithmName, "asymmetric algorithm");
    }

    @Override
    public HashAlgorithm getHashAlgorithm(String algorithmName) throws CryptoException {
        return (HashAlgorithm)invokeNamedMethod(this.provider, "getHashAlgorithm", algorithmName, "hash algorithm");
    }

    @Override
    public KeyedHashAlgorithm getKeyedHashAlgorithm(String algorithmName) throws CryptoException {
        return (KeyedHashAlgorithm)invokeNamedMethod(this.provider, "getKeyedHashAlgorithm", algorithmName, "keyed hash algorithm");
    }

    @Override
    public RandomNumberGenerator getRandomNumberGenerator(String algorithmName) throws CryptoException {
        return (RandomNumberGenerator)invokeNamedMethod(this.provider, "getRandomNumberGenerator", algorithmName, "random number generator");
    }

    @Override
    public SymmetricAlgorithm getSymmetricAlgorithm(String algorithmName) throws CryptoException {
        return (SymmetricAlgorithm)invokeNamedMethod(this.provider, "getSymmetricAlgorithm", algorithmName, "symmetric algorithm");
    }
}

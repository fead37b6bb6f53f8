/*
 * Keeps one static, ordered list of providers that all callers share. It maps a service prefix
 * plus an algorithm name to an implementation class name by reading provider properties, resolving
 * any "Alg.Alias." entry first. The index, insert and remove methods report and accept 1-based
 * positions, with -1 meaning absent. The three factory methods look up a class name, instantiate
 * the class reflectively through its no-argument constructor and cast it. They pass every checked
 * exception out unchecked.
 */
package com.normerio.hsjpki.crypto;

import java.util.Vector;

public final class ProviderRegistry {
    /**
     * Search order is list order, so earlier providers win lookups that name no provider.
     */
    public static Vector providers = new Vector(4);
    /**
     * An alias key is this prefix, then the service prefix, then the algorithm name, with no
     * separator added. For example, service "MessageDigest." and algorithm "SHA" give
     * "Alg.Alias.MessageDigest.SHA".
     */
    public final static String algAliasPrefix = "Alg.Alias.";
    public final static String keyPairGeneratorPrefix = "KeyPairGenerator.";
    public final static String messageDigestPrefix = "MessageDigest.";
    public final static String signaturePrefix = "Signature.";

    /**
     * With no provider name, returns the first non-null property across providers in order, or
     * null if none has it. With a name, reads only that provider and throws
     * NoSuchProviderException2 when it is not registered. A missing property in a named provider
     * returns null rather than throwing.
     */
    public static String findImplementation(String service, String algorithm, String providerName) throws NoSuchProviderException2 {
        String serviceName = null;
        if (providerName == null) {
            for (int i = 0; i < providers.size(); i++) {
                serviceName = getProviderProperty(service, algorithm,
                        (Provider) providers.elementAt(i));
                if (serviceName != null)
                {
                    return serviceName;
                }
            }
        } else {
            Provider p = getProvider(providerName);
            if (p == null) {
                throw new NoSuchProviderException2("Provider not installed: "
                        + providerName);
            }
            serviceName = getProviderProperty(service, algorithm, p);
        }
        return serviceName;
    }


    /**
     * Returns the 1-based position of the first provider whose name equals provName, so the first
     * element gives 1, and -1 when none matches. A null provName matches nothing. Callers subtract
     * one before indexing the Vector.
     */
    public static int getProviderIndex(String provName) {
        int index = -1;
        for (int i = 0; i < providers.size(); i++) {
            if (((Provider) providers.elementAt(i)).getName().equals(provName)) {
                index = i + 1;
                break;
            }
        }
        return index;
    }

    /**
     * Membership is decided by name, not by object identity, so a different provider object with
     * the same name counts as present.
     */
    public static boolean containsProvider(Provider pp) {
        return (getProviderIndex(pp.getName()) != -1);
    }

    /**
     * Returns a new array filled from the list, so later adds or removals do not change it.
     */
    public static Provider[] getProviders() {
        Provider prvs[] = new Provider[providers.size()];
        providers.copyInto(prvs);
        return prvs;
    }

    /**
     * Without an alias property, the algorithm name is returned unchanged. Only one level of alias
     * is followed.
     */
    public static String resolveAlias(String serviceName, String algName, Provider prv) {
        String test = prv.getProperty(algAliasPrefix + serviceName + algName);
        return test != null ? test : algName;
    }

    public static void addAlias(String test, String oldAlg) {
    }

    /**
     * The AlgorithmNotFoundException thrown inside the try and any NoSuchProviderException2 from
     * findImplementation are both caught by the outer catch and rethrown unchanged but undeclared.
     */
    public static KeyPairGenerator2 getKeyPairGenerator(String algName, String provName) {
        KeyPairGenerator2 result = null;
        try {
            String className =
                    findImplementation(keyPairGeneratorPrefix, algName, provName);
            // The message ends with the provider name when one was given, as in "KeyPairGenerator
            // DSA not installed in provider P!", and otherwise with just "!".
            if (className == null) {
                throw new AlgorithmNotFoundException(
                        "KeyPairGenerator "
                                + algName
                                + " not installed"
                                + (provName != null ? (" in provider " + provName + '!') : '!'));
            }
            try {
                // Any failure to load, construct or cast the class, including an Error, is
                // replaced by an AlgorithmNotFoundException that names the class.
                result = (KeyPairGenerator2) Class.forName(className).newInstance();
            } catch (Throwable ex) {
                throw new AlgorithmNotFoundException(
                        "Could not create instance of "
                                + className
                                + ", provider error.");
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
        return result;
    }

    public static String getAliasValue(String service, String alias) {
        return null;
    }

    public static String getAliasTarget(String key) {
        return null;
    }

    /**
     * Converts the 1-based index back to a Vector position, and returns null when no provider has
     * that name.
     */
    public static Provider getProvider(String provName) {
        int i = getProviderIndex(provName);
        return (i == -1) ? null : ((Provider) providers.elementAt(i - 1));
    }

    /**
     * Follows the same flow as getKeyPairGenerator, except that an instantiation failure also
     * prints its stack trace before it is replaced.
     */
    public static MessageDigest2 getMessageDigest(String algName, String provName) {
        MessageDigest2 result = null;
        try {
            String className = findImplementation(messageDigestPrefix, algName, provName);
            if (className == null) {
                throw new AlgorithmNotFoundException(
                        "MessageDigest algorithm "
                                + algName
                                + " not installed"
                                + (provName != null ? (" in provider " + provName + '!') : '!'));
            }
            try {
                result = (MessageDigest2) Class.forName(className).newInstance();
            } catch (Throwable ex) {
                ex.printStackTrace();
                throw new AlgorithmNotFoundException(
                        "Could not create instance of "
                                + className
                                + ", provider error.");
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
        return result;
    }


    /**
     * The key is the service prefix followed by the alias-resolved name, for example
     * "MessageDigest." + "SHA-1" when no alias exists. Returns that provider's property value, or
     * null if it is absent.
     */
    public static String getProviderProperty(final String service, final String algorithm, final Provider pp) {
        return pp.getProperty(service + resolveAlias(service, algorithm, pp));
    }

    /**
     * Removing an unknown name does nothing; the providers after a removed one each move up one
     * position.
     */
    public static void removeProvider(final String providerName) {
        final int idx = getProviderIndex(providerName);
        if (idx != -1) providers.removeElementAt(idx - 1);
    }

    /**
     * Returns -1 when a provider of that name is already registered. A position outside 1..size
     * appends instead. With 3 providers, pos 0 or 5 appends and returns 4, while pos 2 inserts
     * before the current second provider and returns 2.
     */
    public static int insertProviderAt(Provider prv, int pos) {
        if (containsProvider(prv)) {
            return -1;
        }

        int pLen = providers.size();

        if ((pos < 1) || (pos > pLen)) {
            return addProvider(prv);
        }
        providers.insertElementAt(prv, pos - 1);
        return getProviderIndex(prv.getName());
    }

    /**
     * Returns the new 1-based position, which equals the new size, or -1 if the name is already
     * present.
     */
    public static int addProvider(Provider prv) {
        if (containsProvider(prv)) {
            return -1;
        }
        providers.addElement(prv);
        return providers.size();
    }

    /**
     * Same lookup, instantiation and unchecked rethrow as the other two factory methods, under the
     * "Signature." prefix.
     */
    public static Signature2 getSignature(String algName, String provName) {
        Signature2 result = null;
        try {
            String className = findImplementation(signaturePrefix, algName, provName );
            if (className == null) {
                throw new AlgorithmNotFoundException(
                        "Signature algorithm "
                                + algName
                                + " not installed"
                                + (provName != null ? (" in provider " + provName + '!') : '!'));
            }
            try {
                result = (Signature2) Class.forName(className).newInstance();
            } catch (Throwable ex) {
                throw new AlgorithmNotFoundException(
                        "Could not create instance of "
                                + className
                                + ", provider error.");
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
        return result;
    }

    // Passes a checked exception on to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T is inferred, so this cast is erased and the original checked exception is thrown as it
        // is. The RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}

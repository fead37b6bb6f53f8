/*
 * Locates and instantiates the implementation class for one service type and algorithm.
 * newInstance3 first resolves the class name by scanning every registered provider in order, or
 * only the named one. It reads the property "<serviceType>.<algorithm>" after applying any
 * "Alg.Alias." entry and records the provider that matched. It then loads the class through that
 * provider's class loader. getProvider returns null until newInstance3 has found a match.
 */
package com.normerio.hsjpki.crypto;

public class ServiceFinder {

    public String algorithm;
    public String serviceType;
    public String providerName;
    public Provider provider;

    public ServiceFinder(String algorithm, String serviceType, String providerName) {
        this.algorithm = algorithm;
        this.serviceType = serviceType;
        this.providerName = providerName;
    }

    /**
     * Throws NoSuchProviderException2 only when a provider name is given but is not registered.
     * Throws AlgorithmNotFoundException when no searched provider has the property, which includes
     * an empty registry.
     */
    private String lookupClassName() throws NoSuchProviderException2, AlgorithmNotFoundException {
        Provider providers[];
        if (providerName == null) {
            providers = ProviderRegistry.getProviders();
        } else {
            providers = new Provider[1];
            providers[0] = ProviderRegistry.getProvider(providerName);
            if (providers[0] == null) {
                throw new NoSuchProviderException2("\"" + providerName + "\" \uc81c\uacf5\uc790\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
            }
        }
        for (int i = 0; i < providers.length; i++) {
            String s = getAliasedName(providers[i]);
            // Unlike the prefixes in ProviderRegistry, the service type here has no trailing dot,
            // so it is joined with '.'; "Mac" and "HmacSHA1" give the key "Mac.HmacSHA1".
            String name = providers[i].getProperty(serviceType + '.' + s);
            if (name != null) {
                provider = providers[i];
                return name;
            }
        }

        throw new AlgorithmNotFoundException(algorithm + " \uc54c\uace0\ub9ac\uc998\uc774 \uad6c\ud604\ub418\uc5b4 \uc788\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
    }

    private String getAliasedName(Provider prov) {
        String alias = prov.getProperty("Alg.Alias." + serviceType + "." + algorithm);
        return (alias == null) ? algorithm : alias;
    }

    public Provider getProvider() {
        return provider;
    }

    public Object newInstance3() throws NoSuchProviderException2, AlgorithmNotFoundException {
        String className = lookupClassName();
        try {
            Class clazz;
            // A null loader means the provider class came from the bootstrap loader, so
            // Class.forName with this class's own loader is used instead.
            ClassLoader loader = provider.getClass().getClassLoader();
            if (loader == null) {
                clazz = Class.forName(className);
            } else {
                clazz = loader.loadClass(className);
            }
            // Needs an accessible no-argument constructor. ClassNotFoundException,
            // InstantiationException and IllegalAccessException are each rethrown as
            // AlgorithmNotFoundException carrying the original exception's text.
            Object obj = clazz.newInstance();
            return obj;
        } catch (ClassNotFoundException e) {
            throw new AlgorithmNotFoundException("\ud074\ub798\uc2a4\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n" + e.toString());
        } catch (InstantiationException e) {

            throw new AlgorithmNotFoundException("\ud074\ub798\uc2a4\ub97c \ucd08\uae30\ud654\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n" + e.toString());
        } catch (IllegalAccessException e) {

            throw new AlgorithmNotFoundException("\ud074\ub798\uc2a4\uc5d0 \uc811\uadfc\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.\n" + e.toString());
        }
    }
}

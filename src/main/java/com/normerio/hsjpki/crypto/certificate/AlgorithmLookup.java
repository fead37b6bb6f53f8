/*
 * Resolves an algorithm name of a given service type to an implementation class through provider
 * properties, then instantiates that class. newInstance2 drives the work: getImplName chooses the
 * candidate providers, and getAlias maps the name through an optional alias entry. The first
 * provider holding a matching property is stored in the provider field, and its class loader loads
 * the class.
 */
package com.normerio.hsjpki.crypto.certificate;

import com.normerio.hsjpki.crypto.AlgorithmNotFoundException;
import com.normerio.hsjpki.crypto.NoSuchProviderException2;
import com.normerio.hsjpki.crypto.Provider;
import com.normerio.hsjpki.crypto.ProviderRegistry;

public class AlgorithmLookup
{
	public String algorithm;
	public String providerName;
	public String type;
	/**
	 * Null until a lookup succeeds, so getProvider is only meaningful after newInstance2 has got
	 * past getImplName.
	 */
	public Provider provider;
	
	public AlgorithmLookup(String algorithm, String type, String providerName)
	{
		this.algorithm = algorithm;
		this.type = type;
		this.providerName = providerName;
	}

	/**
     * Get the name of the implementation class.
     *
     * @exception NoSuchProviderException2 Provider does not exist
     * @exception AlgorithmNotFoundException Algorithm does not exist
	 */
	private String getImplName() throws NoSuchProviderException2, AlgorithmNotFoundException
	{
		Provider providers[] = null;
		
		// A null name searches every registered provider in registry order. A named but
		// unregistered provider fails at once.
		if(providerName == null)
		{
			providers = ProviderRegistry.getProviders();
		}
		else
		{
			providers = new Provider[1];
			providers[0] = ProviderRegistry.getProvider(providerName);
			
			if(providers[0] == null)
				throw new NoSuchProviderException2("\"" + providerName + "\" 제공자를 찾을 수 없습니다.");
		}

		for(int i=0;i < providers.length;i++)
		{
			String propName;
			String alg = getAlias(providers[i]);
				
			// For type CertificateFactory and algorithm X.509 with no alias entry, the key becomes
			// CertificateFactory.X.509.
			propName = type + "." + alg;
				
			String val = providers[i].getProperty(propName);
				
			if(val != null)
			{
				provider = providers[i];
				return val;
			}
		}

		throw new AlgorithmNotFoundException(algorithm + " 알고리즘이 구현되어 있지 않습니다.");
	}
	
	private String getAlias(Provider p)
	{
		String propName = "Alg.Alias." + type + "." + algorithm;
		String alias = p.getProperty(propName);
		
		if(alias == null)
			alias = algorithm;
		
		return alias;
	}

	public Provider getProvider()
	{
		return provider;
	}
	
	public Object newInstance2() throws NoSuchProviderException2, AlgorithmNotFoundException
	{
		String className = getImplName();
		
		try
		{
			// A null loader means the bootstrap loader, so Class.forName is used instead.
			ClassLoader	cl = provider.getClass().getClassLoader();
			Class<?>	cls = null;
			
			if(cl == null)
				cls = Class.forName(className);
			else
				cls = cl.loadClass(className);
			
			return cls.newInstance();
		}
		catch(ClassNotFoundException e)
		{
			throw new AlgorithmNotFoundException("클래스를 찾을 수 없습니다.\n" + e.toString());
		}
		catch(InstantiationException e)
		{
			throw new AlgorithmNotFoundException("클래스를 초기화할 수 없습니다.\n" + e.toString());
		}
		catch(IllegalAccessException e)
		{
			throw new AlgorithmNotFoundException("클래스에 접근할 수 없습니다.\n" + e.toString());
		}
	}
}

/*
 * Wraps an AlgorithmParametersSpi found through ServiceFinder under the service type
 * "AlgorithmParameters" and forwards each call to it. Any of the three init overloads sets the
 * initialized flag, but only after the spi's init returns, so an init that throws leaves the flag
 * as it was. Until the flag is set, both getEncoded overloads throw IOException and toString
 * returns null instead of the spi's algorithm name. getParameterSpec is forwarded without this
 * check.
 */
package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;

import java.io.IOException;

public class AlgorithmParameters
{
    public AlgorithmParametersSpi spi;
    public Provider provider;
    public String algorithm;
    public boolean initialized = false ;

    public AlgorithmParameters(AlgorithmParametersSpi spi,Provider provider,String algorithm)
    {
        this.spi = spi;
        this.provider = provider;
        this.algorithm = algorithm;
    }

    public static final AlgorithmParameters getInstance(String algorithm) throws AlgorithmNotFoundException
    {
        try
        {
            // Passes a null provider name; a NoSuchProviderException2 from that lookup becomes an
            // AlgorithmNotFoundException with no message.
            return getInstance(algorithm, null);
        }
        catch(NoSuchProviderException2 e)
        {
            throw new AlgorithmNotFoundException();
        }
    }

    public static final AlgorithmParameters getInstance(String algorithm,String provider) throws NoSuchProviderException2, AlgorithmNotFoundException
    {
        ServiceFinder finder = new ServiceFinder(algorithm,"AlgorithmParameters",provider);
        final AlgorithmParametersSpi spi = (AlgorithmParametersSpi)finder.newInstance3();

        // Records the provider the finder resolved, not the requested name, which may be null.
        return new AlgorithmParameters(spi,finder.getProvider(),algorithm);
    }

    public final AlgorithmParameterSpec getParameterSpec(Class paramSpec) throws InvalidParameterSpecException
    {
        return spi.getParameterSpec(paramSpec);
    }

    public final void init(AlgorithmParameterSpec paramSpec) throws InvalidParameterSpecException
    {
        spi.init(paramSpec);
        // Reached only if spi.init did not throw; a failed init leaves the object uninitialized,
        // or keeps an earlier true.
        initialized = true ;
    }

    public final void init(byte[] params) throws IOException
    {
        spi.init(params);
        initialized = true ;
    }

    public final void init(byte[] params, String format) throws IOException
    {
        spi.init(params,format);
        initialized = true ;
    }

    public final byte[] getEncoded() throws IOException
    {
        if( initialized )
            return spi.getEncoded();
        else
            throw new IOException("Object not initialized") ;
    }

    public final Provider getProvider()
    {
        return provider;
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public final byte[] getEncoded(String format) throws IOException
    {
        if( initialized )
            return spi.getEncoded(format);
        else
            throw new IOException("Object not initialized") ;
    }
   
    public final String toString() 
    {
        if( initialized )
            return spi.getAlgorithm(); 
        else
            return null ;
    }
}

/*
 * Abstract signature engine whose final public methods check a state field before delegating to
 * the subclass Impl methods. The state starts as UNINITIALIZED and becomes SIGN after initSign or
 * VERIFY after initVerify; each value is set only after the Impl call returns without throwing.
 * Both update overloads accept either state, while sign requires SIGN and verify requires VERIFY,
 * otherwise NotInitializedException is thrown. sign and verify leave the state unchanged.
 * Instances come from ProviderRegistry rather than from a ServiceFinder lookup.
 */
package com.normerio.hsjpki.crypto;

public abstract class Signature2
{
    public static final int UNINITIALIZED = 0;

    /** 전자서명 파라메터에서 서명용으로 사용함을 의미한다. */
    public static final int SIGN = 1;

    public static final int VERIFY = 2;

    public String algorithm;

    /**
     * Holds UNINITIALIZED, SIGN or VERIFY; in this class, only the constructor and the two init
     * methods write it.
     */
    public int state;

    public Signature2(String algorithm)
    {
        this.algorithm = algorithm;
        this.state = UNINITIALIZED;
    }

    public abstract void initSignImpl(PrivateKey2 key) throws InvalidKeyException2;

    public abstract void initVerifyImpl(PublicKey2 key) throws InvalidKeyException2;

    public abstract void updateImpl(byte b);

    public abstract void updateImpl(byte[] buffer,int off,int len);

    public abstract byte[] signImpl() throws NotInitializedException;

    public abstract boolean verifyImpl(byte[] signature) throws NotInitializedException;

    public static Signature2 getInstance(String algorithm,String provider) throws AlgorithmNotFoundException, NoSuchProviderException2
    {
        return ProviderRegistry.getSignature(algorithm,provider);
    }
    
    public static Signature2 getInstance(String algorithm) throws AlgorithmNotFoundException
    {
        try
        {
            // Passes a null provider name to ProviderRegistry.
            return Signature2.getInstance(algorithm,null);
        }
        catch(NoSuchProviderException2 e)
        {
            // A NoSuchProviderException2 becomes an AlgorithmNotFoundException with the message
            // "Internal Error".
            throw new AlgorithmNotFoundException("Internal Error");
        }
    }

    public abstract Object getParameter(String param);

    public final void update(byte data) throws NotInitializedException
    {
        if(state == Signature2.UNINITIALIZED)
        {
            throw new NotInitializedException("Not initialized.");
        }
        updateImpl(data);
    }

    public final void initSign(PrivateKey2 privateKey) throws InvalidKeyException2
    {
        initSignImpl(privateKey);
        // Set only after initSignImpl succeeds; a later initVerify switches the same object to
        // VERIFY.
        state = SIGN;
    }

    public final void initVerify(PublicKey2 publicKey) throws InvalidKeyException2
    {
        initVerifyImpl(publicKey);
        state = VERIFY;
    }

    public abstract void setParameter(String param, Object value);

    public final void update(byte[] buffer) throws NotInitializedException
    {
        // A null buffer fails here with NullPointerException before the state check runs.
        update(buffer,0,buffer.length);
    }

    public final void update(byte[] buffer,int off,int len) throws NotInitializedException
    {
        if(state == Signature2.UNINITIALIZED)
        {
            throw new NotInitializedException("Not initialized.");
        }
        updateImpl(buffer,off,len);
    }

    public final byte[] sign() throws NotInitializedException
    {
        if(state != SIGN)
        {
            throw new NotInitializedException("Not in signing state.");
        }
        return signImpl();
    }

    public Object clone() throws CloneNotSupportedException
    {
        // Copies only when the runtime subclass implements Cloneable; Object.clone then makes a
        // field-by-field shallow copy that shares any referenced objects.
        if (this instanceof Cloneable)
        {
            return super.clone();
        } 
        else 
        {
            throw new CloneNotSupportedException("This class does not implement the Cloneable interface.");
        }
    }

    public final String getAlgorithm()
    {
        return algorithm;
    }

    public final boolean verify(byte[] signature) throws NotInitializedException
    {
        // A signer in SIGN state is rejected here, as is an uninitialized one.
        if(state != VERIFY)
        {
            throw new NotInitializedException("Not in verify state.");
        }
        return verifyImpl(signature);
    }
}

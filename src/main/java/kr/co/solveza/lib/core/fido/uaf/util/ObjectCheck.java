/*
 * Validates one value against format and length rules, throwing InvalidException tagged with
 * className when a rule fails. Callers set the value with setObject and then run the checks they
 * need on the same instance. Most checks look only at String values (emptyCheck also at Short) and
 * let other types pass, while nullCheck and missingCheck apply to any object.
 */
package kr.co.solveza.lib.core.fido.uaf.util;

import kr.co.solveza.lib.core.fido.uaf.exception.InvalidException;

public class ObjectCheck
{

    public String  className;
    public Object	obj;


    public ObjectCheck( String className )
    {
        this.className = className;
    }


    // AAID 형식확인
    public void aaidCheck(String aaid) throws InvalidException
    {
        // The id must split on '#' into exactly two parts of 4 bytes each, as in "0013#0001". A
        // trailing '#' leaves a single part, because split drops trailing empty strings, so
        // "0013#" is rejected.
        String splitAAID[] = aaid.split("#");
        if(splitAAID==null || splitAAID.length!=2)
        {
            throw new InvalidException(-12, className);
        }
        else if(splitAAID.length == 2)
        {
            if(splitAAID[0].getBytes().length != 4)
                throw new InvalidException(-12, className);
            if(splitAAID[1].getBytes().length != 4)
                throw new InvalidException(-12, className);
        }
    }
    /**
     * Length is counted in bytes of the platform default charset, so a multi-byte character counts
     * more than once. Non-String values are not checked.
     */
    public void bufferMaxCheck(int bufferSize) throws InvalidException
    {
        if(obj instanceof String)
        {
            int len = ((String) obj).getBytes().length;
            if(len > bufferSize)
            {
                throw new InvalidException(-11, className);
            }
        }
    }

    public void bufferMinCheck(int bufferSize) throws InvalidException
    {
        if(obj instanceof String)
        {
            int len = ((String) obj).getBytes().length;
            if(len < bufferSize)
            {
                throw new InvalidException(-11, className);
            }
        }
    }

    /**
     * An empty String or a Short of 0 is rejected; null and other types pass.
     */
    public void emptyCheck() throws InvalidException
    {
        if(obj instanceof String)
        {
            if( ((String)obj).isEmpty())
            {
                throw new InvalidException(-8, className);
            }
        }
        else if(obj instanceof Short)
        {
            if((Short)obj == 0)
            {
                throw new InvalidException(-8, className);
            }
        }
    }

    public String getClassName()
    {
        return className;
    }


    public Object getObject()
    {
        return obj;
    }

    public void httpUriCheck() throws InvalidException
    {
        if(obj instanceof String)
        {
            if ( ((String) obj).startsWith("https") != true )
            {
                throw new InvalidException(-12, className);
            }
        }
    }

    /**
     * obj must be non-null here, so nullCheck should run first; a value whose toString is empty is
     * rejected.
     */
    public void missingCheck() throws InvalidException
    {
        if(obj.toString().length()==0)
        {
            System.out.println("################missingCheck :");
            throw new InvalidException(-10, className);
        }
    }

    public void nullCheck() throws InvalidException
    {
        if(obj == null)
        {
            System.out.println("################nullCheck :");
            throw new InvalidException(-10, className);
        }
    }

    public void setObject(Object obj)
    {
        this.obj = obj;
    }

    /**
     * Uses exact, case-sensitive equals, and only when obj is a String.
     */
    public void strMatchCheck(String str) throws InvalidException
    {
        if(obj instanceof String)
        {
            if(obj.equals(str) != true)
            {
                throw new InvalidException(-12, className);
            }
        }
    }
}

/*
 * Gives subclasses a toString that lists, through reflection, the runtime class's own non-static,
 * non-transient fields with their values. Inherited fields do not appear, because only the
 * declared fields of the concrete class are read.
 */
package com.aldetor.pki.pkcs;

import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public abstract class ReflectiveDumpable implements Serializable 
{
	public static final long serialVersionUID = 1L;

    public static String dumpFields(Object target) 
    {
		StringBuffer sb = new StringBuffer();
		sb.append(target.getClass().getSimpleName() + " : ");
		
        Field[] fields = target.getClass().getDeclaredFields();
        // All declared fields are made accessible at once so private values can be read below.
        AccessibleObject.setAccessible(fields, true);
        for (int i = 0; i < fields.length; i++) 
        {
            Field field = fields[i];
            if (field==null) 
        	{
        		continue;
        	}
        	if (Modifier.isTransient (field.getModifiers())) 
        	{
            	continue;        		
        	}        	
        	if (Modifier.isStatic (field.getModifiers())) 
        	{
            	continue;        		
        	}        	
        	try 
        	{
            	// Each kept field is written as name= [value] followed by CR LF; arrays print as
            	// their default object text.
            	sb.append(field.getName() + "= [" + field.get(target) + "]\r\n");         		
			} 
        	catch (IllegalAccessException e) 
			{
				// An access error becomes an InternalError; any other failure is printed and that
				// field is skipped.
				throw new InternalError("Unexpected IllegalAccessException");
			} 
        	catch (Throwable t)
        	{
        		t.printStackTrace();
        	}
        }
        return sb.toString();
    }

    public String toString() 
    {
    	return dumpFields(this);
    }	
}

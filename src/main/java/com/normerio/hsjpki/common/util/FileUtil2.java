/*
 * Boolean-returning file helpers that report I/O failures through a false or null result instead
 * of throwing. copyFile checks the source before opening any stream and will not overwrite,
 * writeFile creates missing parent directories, and appendFile routes through writeFileMode with
 * append on.
 */
package com.normerio.hsjpki.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil2
{
	public static boolean copyFile(String strSourcePath, String strTargetPath)
	{
		File source;
		File target;
		FileInputStream inStream = null;
		FileOutputStream outStream = null;
		byte[] buffer;
		int count;
		
		source = new File(strSourcePath);
		target = new File(strTargetPath);
		
		if (!source.exists()) return false;
		if (!source.isFile()) return false;
		if (!source.canRead()) return false;
		
		// When the target is a directory the copy goes inside it under the source's file name; an
		// existing file at that final path makes the copy fail rather than overwrite.
		if (target.isDirectory())
			target = new File(target, source.getName());
		if (target.exists()) return false;
		
		try
		{
			inStream = new FileInputStream(source);
			outStream = new FileOutputStream(target);
			
			buffer = new byte[1024];
			
			while (true) 
			{
				count = inStream.read(buffer);
				
				if (count == -1) break;
				
				outStream.write(buffer, 0, count);
			}
		}
		catch(FileNotFoundException exception)
		{
			return false;
		}
		catch(IOException exception)
		{
			return false;
		}
		finally
		{
			if (inStream != null)
				try { inStream.close(); } catch (IOException ignore) { }
			
			if (outStream != null)
				try { outStream.close(); } catch (IOException ignore) { }
		}

		return true;
	}
	
	public static boolean writeFile(String strFile, byte[] bContent)
	{
		try
		{
			// Backslash is tried first; an index below 1 (absent, or the leading character) falls
			// back to the last slash. "C:\tmp\a.bin" yields directory "C:\tmp", "/data/a.bin"
			// yields "/data", and a bare name creates no directory.
			int separator_idx = strFile.lastIndexOf("\\");
			
			if( separator_idx<1 )
				separator_idx = strFile.lastIndexOf("/");
			
			if( separator_idx > -1 ){
				String dir_path = strFile.substring(0, separator_idx);
			
				File dirs = new File(dir_path);
				dirs.mkdirs();
			}
			
			FileOutputStream os = new FileOutputStream(strFile);
			os.write(bContent);
			os.close();
		}
		catch(Exception e)
		{
			return false;
		}
		
		return true;
	}
	
	public static boolean writeFileMode(String strFile, byte[] bContent, boolean bAppend)
	{
		try
		{
			// bAppend false truncates an existing file; unlike writeFile, no parent directories
			// are created.
			FileOutputStream os = new FileOutputStream(strFile, bAppend);
			os.write(bContent);
			os.close();
		}
		catch(Exception e)
		{
			return false;
		}
		
		return true;
	}
	
	public static byte[] readFile(String strFile)
	{
		byte[] bContent = null;

		try
		{
			File file = new File(strFile);
			FileInputStream is = new FileInputStream(file);
			
			// The array is sized from the file's length at this moment; a missing file fails in
			// the stream constructor above and yields null.
			bContent = new byte[(int)file.length()];
			is.read(bContent);
			is.close();
		}
		catch(Exception e)
		{
			return null;
		}
		
		return bContent;
	}
	
	public static boolean fileExists(String strFile)
	{
		try
		{
			File file = new File(strFile);
			return file.exists();
		}
		catch(Exception e)
		{
			// do nothing
		}
		
		return false;
	}
	
	public static boolean appendFile(String strFile, byte[] bContent)
	{
		return writeFileMode(strFile, bContent, true);
	}
}

/*
 * Reads and writes whole files as byte arrays or text with java.io streams, each call opening and
 * closing its own stream; readFileBytes drains the file through readAll, and the write methods
 * replace any existing contents.
 */
package com.normerio.hsjpki.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;

public class FileIo 
{
	public static void writeBytes(byte[] abBytes, String strTargetFile) throws IOException
	{
		FileOutputStream fos;
		
		try
		{
			fos = new FileOutputStream(strTargetFile);
			
			fos.write(abBytes);
			fos.close();
		}
		catch (IOException e)
		{
			// Only the printed message carries the cause; the caller gets a new IOException with
			// no message.
			System.out.println(e);
		    throw new IOException();
		}			
	}
	
	public static void writeBytesToDir(byte[] abBytes, String strFilename, String strDirname) throws IOException
	{
		FileOutputStream	fos;
		File 				dirs = new File(strDirname);
		
		dirs.mkdirs();
		
		try
		{
			// The path is plain concatenation, so strDirname must end with a separator: "out/" and
			// "a.bin" give "out/a.bin", while "out" gives "outa.bin".
			fos = new FileOutputStream(strDirname+strFilename);

			fos.write(abBytes);
			fos.close();
		}
		catch (IOException e)
		{
			System.out.println(e);
		    throw new IOException();
		}			
	}

	/**
	 * Copies the stream in 10240-byte chunks until read returns -1 and leaves the stream open for
	 * the caller to close.
	 */
	public static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
		byte[] buffer = new byte[10240];
		int bytes;
		
		while(true)
		{
			bytes = in.read(buffer);
			if (bytes == -1)
				break;
			baos.write(buffer, 0, bytes);
		}
		
		return baos.toByteArray();
	}
	
	public static byte[] readFileBytes(String strFilename) throws FileNotFoundException
	{
		// A missing file throws FileNotFoundException here, before the try, so only read errors
		// lead to a null return.
		FileInputStream fis = new FileInputStream(strFilename);
		byte[] abBytes = null;
		
		try
		{
			// On a read error the message is printed and null is returned.
			abBytes = readAll(fis);
		}
		catch (IOException e)
		{
			System.out.println(e);
		}
		finally
		{
			try
			{
				fis.close();
			}
			catch (IOException e)
			{
			}
		}
		
		return abBytes;
	}

	public static String readTextFile(String strFilename) throws IOException
	{
		BufferedReader br = null;
		try
		{
			br = new BufferedReader(new FileReader(strFilename));
			StringBuffer sb = new StringBuffer();
					
			while(true)
			{
				String line = br.readLine();
				if (line == null)
					break;
				// readLine strips line terminators and none are added back, so "a\nb" comes back
				// as "ab".
				sb.append(line);
			}
	    
			return sb.toString();
		}
		catch (FileNotFoundException e)
		{
			throw new FileNotFoundException("지정한 파일이 없습니다.");
		}
		catch (IOException e)
		{
		    throw new IOException("파일을 읽는 도중 입출력 오류가 발생하였습니다.");
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}

/*
 * Static helpers that read, write, append and copy files, either at a given path or under
 * FIDO_Folder on external storage. Each SD variant builds its path as the external storage root,
 * then FIDO_Folder, then the name. Most SD variants that write create missing parent directories
 * first. Failures come back as false or null rather than as exceptions. None of the methods share
 * state except the folder name.
 */
package kr.co.solveza.lib.fido.authenticator.common.auth.utility;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import kr.co.solveza.lib.core.fido.uaf.util.FIDODebug;

public class AndroidFileHelper {

	/**
	 * This is public and mutable, so assigning it moves the target folder of every SD method
	 * called afterwards.
	 */
	public static String FIDO_Folder = "FIDO1.0";

	/**
	 * <b>
	 * 파일 추가하기 <br>
	 * </b>
	 */

	public static boolean appendSDFile(final String strFileName, final String strBody)
	{
		PrintWriter fw = null;
		try
		{
			File sdCardFile = null;
			sdCardFile = new File(Environment.getExternalStorageDirectory()+File.separator+FIDO_Folder+File.separator+strFileName);
			// 상위 디렉토리가 없다면 생성
			File parentDir = sdCardFile.getParentFile();
			// The mkdirs result is ignored; if the directory can't be made, the later file
			// creation throws IOException and the method returns false.
			if (!parentDir.exists())
				parentDir.mkdirs();

			// 파일 생성
			if (!sdCardFile.exists())
				sdCardFile.createNewFile();


			// The true argument opens the file in append mode, so earlier content is kept and
			// println adds one line after it.
			FileWriter fileWriter = new FileWriter(sdCardFile, true);
			fw = new PrintWriter(fileWriter);

			FIDODebug.getDateTimeString();
			fw.println(strBody);
		}
		catch (IOException e){
			// The finally block still runs on this path and closes the writer if it was opened.
			return false;
		}
		finally {
			if (fw != null) {
				try {
					// PrintWriter reports write errors through checkError instead of throwing, so
					// a true result shows that the file could be opened.
					fw.close();
				} catch (Exception ex) {}
			}
		}

		return true;
	}

	/**
	 * <b>
	 * 파일 복사하기 <br>
	 * </b>
	 */

	public static boolean copyFile(String inFileName, String outFileName)
	{

		try
		{
			File inputFile = new File(inFileName);
			File outputFile = new File(outFileName);

			InputStream in = new FileInputStream(inputFile);
			// FileOutputStream creates or truncates the output file, but no parent directory is
			// created here; a missing parent directory gives FileNotFoundException and false.
			OutputStream out = new FileOutputStream(outputFile);

			byte[] buf = new byte[4096];
			int len;

			// read returns -1 at end of stream, which stops the loop; a 10000-byte file is copied
			// as 4096, 4096 and then 1808 bytes.
			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}

			in.close();
			out.close();
		}
		catch (FileNotFoundException fe)
		{
			// FileNotFoundException extends IOException, so it has to be caught first to get its
			// own branch; both branches print the error and return false.
			System.out.println(fe);
			return false;
		}
		catch (IOException e)
		{
			System.out.println(e);
			return false;
		}

		return true;
	}

	/**
	 * <b>
	 * 데이터 베이스 내보내기 <br>
	 * </b>
	 */

	public static boolean exportDB(final File pDB, final String strDBName)
	{

		try
		{
			// The destination under FIDO_Folder is overwritten if it already exists.
			File dbFile = new File(Environment.getExternalStorageDirectory()+File.separator+FIDO_Folder+File.separator+strDBName);
			// 상위 디렉토리가 없다면 생성
			File parentDir = dbFile.getParentFile();
			if (!parentDir.exists())
				parentDir.mkdirs();



			InputStream in = new FileInputStream(pDB);
			OutputStream out = new FileOutputStream(dbFile);

			byte[] buf = new byte[4096];
			int len;

			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}

			in.close();
			out.close();

		}
		catch (FileNotFoundException fe)
		{
			System.out.println(fe);
			return false;
		}
		catch (IOException e)
		{
			System.out.println(e);
			return false;
		}

		return true;
	}

	/**
	 * <b>
	 * 데이터 베이스 가져오기 <br>
	 * </b>
	 */

	public static boolean importDB(final String strDBName, final File pDB)
	{

		try
		{
			// The copy goes the other way from exportDB: the file under FIDO_Folder overwrites
			// pDB, and no directories are created.
			File inputFile = new File(Environment.getExternalStorageDirectory()+File.separator+FIDO_Folder+File.separator+strDBName);
			InputStream in = new FileInputStream(inputFile);
			OutputStream out = new FileOutputStream(pDB);

			byte[] buf = new byte[4096];
			int len;

			while ((len = in.read(buf)) > 0)
			{
				out.write(buf, 0, len);
			}

			in.close();
			out.close();

		}
		catch (FileNotFoundException fe)
		{
			System.out.println(fe);
			return false;
		}
		catch (IOException e)
		{
			System.out.println(e);
			return false;
		}

		return true;
	}

	public static byte[] inputFile(String strPath)
	{
		byte buffer[] = null;
		InputStream in = null;

		int nReadBytes = 0;
		try
		{
			File checkFile = new File(strPath);
			in = new FileInputStream(checkFile);
			// The buffer is sized from the file length cast to int, and a single read call fills
			// it.
			buffer = new byte[(int) checkFile.length()];
			nReadBytes = in.read(buffer);
		}
		catch (IOException e)
		{
			return null;

		}
		finally
		{
			try
			{
				// Returning here overrides the try block's result, so reaching end of stream gives
				// null. An empty file yields a zero-length array, because reading into an empty
				// buffer returns 0, not -1.
				if (nReadBytes == -1)
				{
					if (in != null)
					{
						in.close();
					}
					return null;
				}
				if (in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{

			}
		}
		return buffer;
	}

	/**
	 * <b>
	 * 파일을 불러오기 <br>
	 * </b>
	 */

	public static byte[] inputSDFile(String fName)
	{
		FileInputStream fis = null;
		try
		{
			File checkFile = new File(Environment.getExternalStorageDirectory()+File.separator+FIDO_Folder+File.separator+fName);
			fis = new FileInputStream(checkFile);
			byte [] buffer = new byte[(int)checkFile.length()];
			// The array returned keeps the full file length taken before the read, whatever count
			// read reports.
			fis.read(buffer);

			return buffer;
		}
		catch (IOException e)
		{
			return null;

		}
		finally
		{
			try
			{
				if (fis != null)
				{
					fis.close();
				}

			}
			catch (IOException e)
			{

			}
		}
	}

	public static boolean outputFile(byte[] outbyte, String strPath)
	{
		OutputStream os = null;

		try
		{
			File checkFile = new File(strPath);
			// An existing file is truncated and its parent directory must already exist.
			os = new FileOutputStream(checkFile);
			os.write(outbyte);
		}
		catch (IOException e)
		{
			return false;

		}
		finally
		{
			try
			{
				if (os != null)
				{
					os.close();
				}
			}
			catch (IOException e)
			{

			}
		}

		return true;
	}

	/**
	 * <b>
	 * 파일을 저장하기 <br>
	 * </b>
	 */

	public static boolean outputSDFile(byte[] outbyte, String fName)
	{
		FileOutputStream fos = null;

		try
		{
			File sdCardFile = new File(Environment.getExternalStorageDirectory()+File.separator+FIDO_Folder+File.separator+fName);
			// 상위 디렉토리가 없다면 생성
			File parentDir = sdCardFile.getParentFile();
			if (!parentDir.exists())
				parentDir.mkdirs();

			fos = new FileOutputStream(sdCardFile);
			fos.write(outbyte);
		}
		catch (IOException e)
		{
			return false;
		}
		finally
		{
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {}
		}
		return true;
	}

	/**
	 * <b>
	 * 파일의 내용을 읽어오기 <br>
	 * </b>
	 *
	 * @param strPath 파일 경로
	 * @param charSet character encoding (ex. UTF-8)
	 */

	public static String readFile(String strPath, String charSet)
	{
		BufferedReader fr = null;
		try
		{
			File Sourcefile = new File(strPath);
			InputStream in = new FileInputStream(Sourcefile);

			// An unknown charset name throws UnsupportedEncodingException, which is an
			// IOException, so the method returns null.
			InputStreamReader read = new InputStreamReader(in, charSet); //"UTF-8" 지정 가능
            fr = new BufferedReader(read);

			StringBuffer sb = new StringBuffer();
			String temp = null;

			// readLine strips \n, \r and \r\n, and each line gets "\n" back. For example, "a\r\nb"
			// becomes "a\nb\n", so the last line always ends with a newline.
			while((temp = fr.readLine()) != null){
				sb.append(temp);
				sb.append("\n");
			}

			return sb.toString();

		}
		catch (IOException e)
		{
			return null;

		}
		finally
		{
			try
			{
				// Closing the BufferedReader also closes the reader and file stream beneath it.
				if (fr != null)
					fr.close();
			}
			catch (IOException e)
			{}

		}
	}

	/**
	 * <b>
	 * 파일의 내용을 읽어오기 <br>
	 * </b>
	 *
	 * @param fName 파일 경로
	 * @param charSet character encoding (ex. UTF-8)
	 */

	public static String readSDFile(String fName, String charSet)
	{
		BufferedReader fr = null;
		try
		{
			// The same line handling as readFile applies, under FIDO_Folder; a missing file gives
			// null.
			File Sourcefile = new File(Environment.getExternalStorageDirectory()+File.separator+FIDO_Folder+File.separator+fName);
			InputStream in = new FileInputStream(Sourcefile);

			InputStreamReader read = new InputStreamReader(in, charSet); //"UTF-8" 지정 가능
            fr = new BufferedReader(read);

			StringBuffer sb = new StringBuffer();
			String temp = null;

			while((temp = fr.readLine()) != null){
				sb.append(temp);
				sb.append("\n");
			}

			return sb.toString();

		}
		catch (IOException e)
		{
			return null;

		}
		finally
		{
			try
			{
				if (fr != null)
					fr.close();
			}
			catch (IOException e)
			{}

		}
	}

	/**
	 * <b>
	 * 파일에 내용을 쓰기 <br>
	 * </b>
	 *
	 * @param strText 쓰고자 하는 내용
	 * @param strPath 파일 경로
	 * @param charSet character encoding (ex. UTF-8)
	 */

	public static boolean writeFile(String strText, String strPath, String charSet)
	{
		BufferedWriter fw = null;
		try
		{
			File Targetfile = new File(strPath);

            OutputStream out = new FileOutputStream(Targetfile);
            OutputStreamWriter writer = new OutputStreamWriter(out, charSet); //"UTF-8" 지정 가능
            fw = new BufferedWriter(writer);
			// The text goes to the OutputStreamWriter directly. It reaches the file when the
			// finally block closes fw, which closes and flushes the chain beneath it.
			writer.write(strText);
		}
		catch (IOException e)
		{
			return false;

		}
		finally
		{
			try
			{
				if (fw != null)
					fw.close();
			}
			catch (IOException e)
			{

			}
		}
		return true;
	}

	/**
	 * <b>
	 * 파일에 내용을 쓰기 <br>
	 * </b>
	 *
	 * @param strText 쓰고자 하는 내용
	 * @param fName 파일 경로
	 * @param charSet character encoding (ex. UTF-8)
	 */

	public static boolean writeSDFile(String strText, String fName, String charSet)
	{
		BufferedWriter fw = null;
		try
		{
			File sdCardFile = new File(Environment.getExternalStorageDirectory()+File.separator+FIDO_Folder+File.separator+fName);
			// 상위 디렉토리가 없다면 생성
			File parentDir = sdCardFile.getParentFile();
			if (!parentDir.exists())
				parentDir.mkdirs();

            OutputStream out = new FileOutputStream(sdCardFile);
            OutputStreamWriter writer = new OutputStreamWriter(out, charSet); //"UTF-8" 지정 가능
            fw = new BufferedWriter(writer);
			// The text is written as in writeFile, but parent directories are created first. Any
			// existing file is replaced.
			writer.write(strText);
		}
		catch (IOException e)
		{
			return false;

		}
		finally
		{
			try
			{
				if (fw != null) fw.close();
			}
			catch (IOException e)
			{}
		}
		return true;
	}


}

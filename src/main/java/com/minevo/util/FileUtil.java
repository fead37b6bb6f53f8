/*
 * Static file helpers that read a whole file into memory, write a byte array after creating its
 * parent folder, delete files and close streams. readFileInByteArray and writeFile print and
 * rethrow I/O errors. The other helpers only log or ignore failures.
 */
package com.minevo.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	/**
	 * Reads in 1024-byte chunks until read returns -1, so an empty file yields an empty array.
	 * Both streams are closed in finally, even when the exception is rethrown.
	 */
	public static byte[] readFileInByteArray(File f) throws IOException {
		byte[] bFile = null;

		FileInputStream raf = null;
		
		ByteArrayOutputStream baos = null;
		try {
			raf = new FileInputStream(f);

			baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			while (true) {
				int len = raf.read(buff);
				if (len == -1) break;
				baos.write(buff , 0 , len);
			}

			bFile = baos.toByteArray();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeStream(raf);
			closeStream(baos);
		}
		return bFile;
	}

	/**
	 * Runs the same loop as the File overload, opening the path given as a string.
	 */
	public static byte[] readFileInByteArray(String filepath) throws IOException {
		byte[] bFile = null;

		FileInputStream raf = null;
		File f = new File(filepath);
		ByteArrayOutputStream baos = null;
		try {
			raf = new FileInputStream(f);

			baos = new ByteArrayOutputStream();
			byte[] buff = new byte[1024];
			while (true) {
				int len = raf.read(buff);
				if (len == -1) break;
				baos.write(buff , 0 , len);
			}

			bFile = baos.toByteArray();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			closeStream(raf);
			closeStream(baos);
		}
		return bFile;
	}	

	/**
	 * Close errors are printed and dropped, so cleanup in a finally block cannot replace the
	 * exception already in flight.
	 */
	public static void closeStream(OutputStream os) {
		if (os != null) {

			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void closeStream(InputStream is) {
		if (is != null) {

			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * mkdirs also creates missing parents. A failure is only printed, so callers see it only when
	 * opening a file there fails.
	 */
	public static void createDirIfNotExist(String path) {
		File fpath = new File(path);
		if (!fpath.exists()) {
			if (!fpath.mkdirs()) {
				System.err.println("[DB_SDCARD] make dir fail : " + path);
			}
		}
	}

	public static void deleteFile(String strOfFilePath) {
		File file = new File(strOfFilePath);
		if (!file.exists()) return ;
		file.delete();
	}

	/**
	 * FileOutputStream truncates an existing file. The parent folder comes from extractDirPart, so
	 * the path must contain "/".
	 */
	public static void writeFile(String keyCertPath , byte[] buff) throws IOException {
		String keyCertPathDir = FileUtil.extractDirPart(keyCertPath);
		
		FileUtil.createDirIfNotExist(keyCertPathDir);

		DataOutputStream dos = null;

		try {
			dos = new DataOutputStream(new FileOutputStream(keyCertPath));
			for (int i = 0 ; i < buff.length ; i++) {
				dos.write(buff[i]);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			FileUtil.closeStream(dos);
		}
	}

	/**
	 * Returns everything before the last "/", so "/a/b/c.der" gives "/a/b". With no "/",
	 * lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
	 */
	public static String extractDirPart(String path) {
		int pos = path.lastIndexOf("/");
		return path.substring(0, pos);
	}

}

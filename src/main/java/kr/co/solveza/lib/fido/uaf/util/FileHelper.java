/*
 * Static helpers that move whole files between disk and byte arrays, strings or other files. Each
 * opens its streams, does the transfer and closes them, and reports I/O failure through a false or
 * null return instead of throwing. Only copyFile prints the caught exception to standard output;
 * the others fail silently.
 */
package kr.co.solveza.lib.fido.uaf.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileHelper {

	public static boolean copyFile(String src, String dest) { // 입력 매개변수는 복사할 파일의 원래 위치와 새로운 위치 
		try {
			File inputFile = new File(src);
			File outputFile = new File(dest);

			FileInputStream fis = new FileInputStream(inputFile);
			// Opening the output stream creates the destination or truncates an existing one
			// before any byte is copied.
			FileOutputStream fos = new FileOutputStream(outputFile);
			int data = 0;
			byte[] buf = new byte[4096]; // 4Kbyte 버퍼

			// Copies in 4096-byte chunks; read returns -1 at end of file, and never 0 for a
			// non-empty buffer, so the loop stops only at the end.
			while ((data = fis.read(buf)) > 0) {
				fos.write(buf, 0, data);
			}

			fis.close();
			fos.close();
			return true;

		} catch (FileNotFoundException e) {
			System.out.println(e);
			return false;
		} catch (IOException e) {
			System.out.println(e);
			return false;
		}

	}

	public static byte[] inputFile(String src) {
		InputStream in = null;

		try {
			File file = new File(src);
			in = new FileInputStream(file);
			// The array is sized from the file length at open time and filled by a single read; an
			// empty file yields a zero-length array, because a zero-length read returns 0 rather
			// than -1.
			byte fileContent[] = new byte[(int) file.length()];

			try {
				if ((in.read(fileContent)) == -1) {
					return null;
				}
			} finally {

				try {
					in.close();
				} catch (IOException e) {
				}
			}

			return fileContent;

		} catch (IOException e) {
			return null;
		}

	}

	public static boolean outputFile(byte[] src, String dest) {
		OutputStream out = null;

		try {

			File file = new File(dest);
			// Existing contents of dest are replaced, not appended to.
			out = new FileOutputStream(file);

			try {
				out.write(src);
			} finally {
				try {
					out.close();
				} catch (IOException e) {
				}
			}

			return true;

		} catch (IOException e) {
			return false;
		}

	}

	public static String readFile(String fileName, String encoding) {
		BufferedReader reader = null;
		try {
			File file = new File(fileName);
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), encoding));
			String str;
			StringBuffer strBuf = new StringBuffer();
			// readLine strips line terminators and a newline is appended after every line, so
			// "a\r\nb" is returned as "a\nb\n".
			while ((str = reader.readLine()) != null) {
				strBuf.append(str);
				strBuf.append("\n");
			}

			return strBuf.toString();
		} catch (IOException ioe) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}

	}

	public static boolean writeFile(String content, String filePath, String encoding) {
		BufferedWriter writer = null;
		try {
			File file = new File(filePath);
			// An unknown encoding name raises UnsupportedEncodingException, an IOException, so the
			// method returns false; the buffered text reaches the file only when the finally block
			// closes the writer.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), encoding));
			writer.write(content);

			return true;
		} catch (IOException ioe) {
			return false;

		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

}

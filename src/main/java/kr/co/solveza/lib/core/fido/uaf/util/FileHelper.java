/*
 * Copies files and reads or writes whole files either as raw bytes or as text in a named charset.
 * Every method opens its own streams from a path and reports failure by returning false or null
 * instead of throwing.
 */
package kr.co.solveza.lib.core.fido.uaf.util;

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

    /**
     * 파일복사
     */
    public static boolean copyFile(String orgFile, String cpyFile) {

        // Copies in 4096-byte blocks until read returns no data; any file or I/O error is printed
        // and gives false.
        try {
            File newFile = new File(orgFile);
            File cpFile = new File(cpyFile);

            InputStream in = new FileInputStream(newFile);
            OutputStream out = new FileOutputStream(cpFile);

            byte[] buffer = new byte[4096];
            int readcount = 0;
            while ((readcount = in.read(buffer)) > 0) {
                out.write(buffer, 0, readcount);
            }

            in.close();
            out.close();
            return true;
        } catch (FileNotFoundException e) {
            System.out.println(e);
        } catch (IOException ee) {
            System.out.println(ee);
        }
        return false;
    }

    /**
     * 바이트 단위 파일 입력 함수
     */
    public static byte[] inputFile(String filePath) {
        InputStream is = null;
        try {
            File file = new File(filePath);
            is = new FileInputStream(file);

            // The buffer is sized from file.length() and filled by a single read call. An empty
            // file yields an empty array, because reading into a zero-length buffer returns 0, not
            // -1.
            byte[] buf = new byte[(int) file.length()];
            if (is.read(buf) == -1) {
                return null;
            }

            return buf;

        } catch (IOException ex) {
            return null;
        } finally {
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }

        }
    }

    /**
     * 바이트 파일 저장 함수 바이트배열을 Save 한다.
     */
    public static boolean outputFile(byte[] buf, String filePath) {

        // Creates or truncates the file and writes all of buf. An error on close is ignored, so
        // only a failure while opening or writing gives false.
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            fos = new FileOutputStream(file);
            fos.write(buf);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }

        }
        return true;
    }

    /**
     * 텍스트 파일 입력함수 (문자열)
     *
     * @param enc
     *            UTF-8, EUC-KR
     */
    public static String readFile(String filePath, String enc) {
        BufferedReader br = null;
        try {
            File file = new File(filePath);
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file), enc));
            StringBuffer sb = new StringBuffer();
            // Each line is appended with "\n", so the result always ends with a newline when the
            // file has any lines, and "\r\n" endings become "\n". enc must name a supported
            // charset or null is returned.
            while (true) {
                String tmp = br.readLine();
                if (tmp != null) {
                    sb.append(tmp);
                    sb.append("\n");
                } else {
                    return sb.toString();
                }

            }
        } catch (IOException ex) {
            return null;
        } finally {
            try {
                if (br != null)
                    br.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * 문자열 파일 저장 함수 문자열을 파일로 저장한다.
     *
     * @param enc
     *            UTF-8, EUC-KR
     */
    public static boolean writeFile(String str, String filePath, String enc) {

        BufferedWriter bw = null;
        try {
            File file = new File(filePath);
            OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file), enc);
            bw = new BufferedWriter(osw);
            // Text goes straight into the OutputStreamWriter; closing bw in finally also closes
            // osw, which flushes the encoded bytes to the file.
            osw.write(str);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (bw != null)
                    bw.close();
            } catch (IOException e) {
            }
        }
    }
}

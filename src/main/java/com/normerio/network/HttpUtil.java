/*
 * Static helpers for blocking GET and POST over HttpURLConnection, plus a call that replaces the
 * default SSL socket factory. Each request opens a connection, reads the whole body into memory
 * when the status is 200, and disconnects in finally. Callers get the body bytes, an empty array
 * for any other status, or null when an exception reaches the outer handler.
 */
package com.normerio.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtil {

   /**
    * Builds a TLS context with null key and trust managers, so JSSE falls back to its default
    * managers. Its factory becomes the default for HttpsURLConnection instances created
    * afterwards; failures are only printed.
    */
   public static void trustAllCertificates() {
      try {
         SSLContext sc = SSLContext.getInstance("TLS");
         sc.init(null, null, new SecureRandom());
         HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * A shared AllHostsVerifier instance, which defers to the platform's default host name check.
    */
   public static final HostnameVerifier ALL_HOSTS_VERIFIER = new AllHostsVerifier();

   /**
    * Sample call that fetches a local HTTPS page with a 2-second timeout and prints it as text.
    */
   public static void main(String[] args) {
      String url;
      byte[] data;

      url = "https://localhost:8443/JavaScriptE2E2.0/index.jsp";
      data = HttpUtil.httpGet(url, 2);
      System.out.println("GET:[" + new String(data) + "]");
   }

   public static byte[] httpGet(String urlString, int timeoutSecond) {

      // Values outside 1 to 30 seconds fall back to 8000 ms; for example, 2 becomes 2000 ms. Only
      // the connect timeout is set.
      int timeout = (timeoutSecond < 1 || timeoutSecond > 30) ? 8000 : timeoutSecond * 1000;

      HttpURLConnection conn = null;
      InputStream is = null;

      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      try {
         URL url = new URL(urlString);
         // Both branches lead to the same handling; HTTPS connections use whatever default socket
         // factory and verifier are installed.
         if (url.getProtocol().toLowerCase().equals("https")) {
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            conn = https;
         } else {
            conn = (HttpURLConnection) url.openConnection();
         }

         if (conn != null) {
            conn.setConnectTimeout(timeout);
            conn.setUseCaches(false);
            conn.getResponseCode();
            // Any status other than 200 leaves the buffer empty, so the caller gets a zero-length
            // array, not null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
               is = conn.getInputStream();

               byte[] buffer = new byte[7500];
               int readLength = -1;
               // Reads 7500-byte chunks until read returns -1 at the end of the stream.
               while ((readLength = is.read(buffer, 0, buffer.length)) > 0) {
                  baos.write(buffer, 0, readLength);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      } finally {
         if (conn != null) {
            conn.disconnect();
         }
      }

      return baos.toByteArray();
   }

   public static byte[] httpPost(String urlString, byte[] postData, String contentType, int timeoutSecond) {

      int timeout = (timeoutSecond < 1 || timeoutSecond > 30) ? 8000 : timeoutSecond * 1000;

      HttpURLConnection conn = null;

      InputStream is = null;

      ByteArrayOutputStream baos = new ByteArrayOutputStream();

      try {
         URL url = new URL(urlString);
         if (url.getProtocol().toLowerCase().equals("https")) {
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            conn = https;
         } else {
            conn = (HttpURLConnection) url.openConnection();
         }

         if (conn != null) {
            conn.setConnectTimeout(timeout);
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            conn.setRequestMethod("POST");
            // A null content type defaults to form encoding.
            conn.setRequestProperty("Content-Type", (contentType == null) ? "application/x-www-form-urlencoded" : contentType);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setAllowUserInteraction(false);
            // Failures while writing or reading the response are caught here, not by the outer
            // handler. A null postData or a broken stream therefore returns the bytes collected so
            // far, possibly an empty array, instead of null.
            try {
               DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
               dos.write(postData);
               dos.flush();
               dos.close();
               if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                  try {
                     is = conn.getInputStream();
                     byte[] buffer = new byte[7500];
                     int readLength = -1;
                     while ((readLength = is.read(buffer, 0, buffer.length)) > 0) {
                        baos.write(buffer, 0, readLength);
                     }
                  } catch (Exception e) {
                     // A read failure keeps the partial data already in the buffer.
                     System.out.println("Net..." + e);
                  }
               }

            } catch (Exception e) {
               // the data read so far is still returned
               e.printStackTrace();
            }

         }

      } catch (Exception e) {
         e.printStackTrace();
         return null;
      } finally {
         if (conn != null)
            conn.disconnect();
      }
      return baos.toByteArray();
   }

}

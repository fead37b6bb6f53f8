/*
 * Parses one HTTP response held whole in a byte array. parse resets the status, body and length,
 * and findHeaderEnd locates the CRLFCRLF at the end of the header. parseHeader reads the status
 * code and an optional Content-Length, then parseBody copies that many bytes into body. Results
 * stay in public fields and each call overwrites them; 0 means complete.
 */
package com.normerio.network;

import common.util.text.helper.DebugLog;

public class HttpResponseParser {
   /**
    * A Content-Length above 4 MiB (4,194,304 bytes) returns TOO_LARGE.
    */
   public final int maxBodySize = 4 * 1024 * 1024;
   public byte body[] = null;
   public String rawHeader = "";
   public String lowerHeader = "";
   public int contentLength = 0;
   public int statusCode = -1;

   public String toLower(String s) {
      byte buffer[] = s.getBytes();
      for (int i = 0; i < buffer.length; i++) {
         if (buffer[i] >= 'A' && buffer[i] <= 'Z') {
            buffer[i] += ('a' - 'A');
         }
      }
      return new String(buffer);
   }

   private int parseHeader() throws Exception {
      try {
         lowerHeader = toLower(rawHeader);
         if (lowerHeader.indexOf("http/") != 0) {
            return NOT_HTTP;
         }
         // Fixed positions assume a status line such as 'http/1.1 200 ok', where characters 9 to
         // 11 are '200'; non-digits there make parseInt throw.
         statusCode = Integer.parseInt(lowerHeader.substring(9, 12));

         int ch = lowerHeader.indexOf("content-length");
         // A missing Content-Length is not an error: contentLength stays 0, parse skips parseBody
         // and body stays null.
         if (ch < 1) {
            return 0;
         }

         ch = lowerHeader.indexOf("\r\n", ch);
         if (ch < 0) {
            ch = lowerHeader.length();
         }
         // Exactly ': ' must follow the name, so 'content-length: 512' yields 512.
         int start = lowerHeader.indexOf("content-length") + "content-length".length() + 1;
         String len = lowerHeader.substring(start + 1, ch);
         long tmpLen = Integer.parseInt(len);
         contentLength = (int) tmpLen;

         if (contentLength > maxBodySize) {
            return TOO_LARGE;
         }

         return 0;
      } catch (Exception ex) {
         ex.printStackTrace();
         throw new Exception(DebugLog.appendCause(ex, new StringBuilder("MyHttpResponseParser::parseHeader::")));
      }
   }

   private int findHeaderEnd(byte buffer[]) {
      if (buffer == null) {
         return -1;
      }
      int len = buffer.length;
      for (int i = 0; i < len; i++) {
         if (i + 3 >= len) {
            break;
         }
         // This is a byte scan, so the offset is a true byte index; the i + 3 check stops the scan
         // before it reads past the end.
         if (buffer[i] == 0x0d && buffer[i + 1] == 0x0a && buffer[i + 2] == 0x0d && buffer[i + 3] == 0x0a) {
            return i;
         }
      }
      return -1;
   }

   private int parseBody(byte buffer[], int offset) throws Exception {
      try {
         int bodyDataLen = buffer.length - offset - 4;
         if (bodyDataLen < contentLength) {
            return INCOMPLETE;
         }

         body = null;

         {
            body = new byte[contentLength];
            System.arraycopy(buffer, offset + 4, body, 0, contentLength);
         }
         return 0;
      } catch (Exception ex) {
         ex.printStackTrace();
         throw new Exception(DebugLog.appendCause(ex, new StringBuilder("MyHttpResponseParser::parseQuery::")));
      }
   }

   public String getRawHeader() {
      return rawHeader;
   }

   public byte[] getBody() {
      return body;
   }

   public int getContentLength() {
      return contentLength;
   }

   public int parse(byte buffer[]) throws Exception {
      statusCode = -1;

      body = null;
      contentLength = 0;

      try {
         int offset = findHeaderEnd(buffer);
         // Also covers a null buffer, which gives -1, and an empty header, which gives 0.
         if (offset < 1) {
            return INCOMPLETE;
         }
         byte headerBuffer[] = new byte[offset];
         System.arraycopy(buffer, 0, headerBuffer, 0, headerBuffer.length);
         rawHeader = null;
         rawHeader = new String(headerBuffer);

         int s = parseHeader();
         if (s != 0) {
            return s;
         }

         if (contentLength > 0) {
            s = parseBody(buffer, offset);
            if (s != 0) {
               return s;
            }
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         throw new Exception(DebugLog.appendCause(ex, new StringBuilder("MyHttpResponseParser::parsingData::")));
      }
      return 0;
   }

   static public int INCOMPLETE = 1;
   static public int TOO_LARGE = 2;
   static public int NOT_HTTP = 3;

   public int getStatusCode() {
      return this.statusCode;
   }

}

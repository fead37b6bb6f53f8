/*
 * Parses one HTTP request held whole in a byte array, accepting only GET and POST. parse resets
 * the result fields and finds the blank line that ends the header. parseHeader then picks the
 * method and, for POST, reads Content-Length. parseBody copies the body and calls the path parser
 * for that method. Results stay in public fields, so each call overwrites the last; 0 means a
 * complete request, otherwise one of the static codes is returned.
 */
package com.normerio.network;

import common.util.text.helper.DebugLog;

public class HttpRequestParser {

   /**
    * POST bodies above 2 MiB (2,097,152 bytes) are refused with TOO_LARGE before any copy.
    */
   public final int maxBodySize = 2 * 1024 * 1024;
   public final int methodNone = -1;
   public final int methodGet = 1;
   public final int methodPost = 2;
   public String path = "";
   public byte queryBytes[] = null;
   public String rawHeader = "";
   public String lowerHeader = "";
   public int method = -1;
   public int contentLength = 0;

   /**
    * Lowercases only ASCII A to Z on the default-charset bytes and leaves other bytes as they are,
    * so ASCII text keeps its length and character positions.
    */
   private String toLower(String s) {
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
         // The method is matched only as the header prefix, ignoring case; anything else leaves
         // method at -1 and ends in UNSUPPORTED_METHOD.
         if (lowerHeader.indexOf("post") == 0) {
            method = methodPost;
         }
         if (lowerHeader.indexOf("get") == 0) {
            method = methodGet;
         }

         // A GET has no body here, so Content-Length is not read.
         if (method == methodGet) {
            return 0;
         }

         if (method == methodPost) {
            int ch = lowerHeader.indexOf("content-length");
            // A header that starts with post cannot hold the name at index 0, so a value below 1
            // means the field is missing.
            if (ch < 1) {
               return NO_LENGTH;
            }

            // The value ends at the next CRLF, or at the end of the header when it is the last
            // line, because parse cut off the final blank line.
            ch = lowerHeader.indexOf("\r\n", ch);
            if (ch < 0) {
               ch = lowerHeader.length();
            }
            // Skips 16 characters past the start of the name, so the value must follow exactly ':
            // '. For 'content-length: 42' the substring is '42'; other spacing or non-digit text
            // makes parseInt throw, and the exception is rethrown wrapped. A negative value passes
            // here and then throws when parseBody allocates the array.
            int start = lowerHeader.indexOf("content-length") + "content-length".length() + 1;
            String len = lowerHeader.substring(start + 1, ch);
            long tmpLen = Integer.parseInt(len);
            contentLength = (int) tmpLen;

            if (contentLength > maxBodySize) {
               return TOO_LARGE;
            }
            return 0;
         }
         return UNSUPPORTED_METHOD;
      } catch (Exception ex) {
         ex.printStackTrace();
         throw new Exception(DebugLog.appendCause(ex, new StringBuilder("MyHttpParser::parseHeader::")));
      }
   }

   private int parseBody(byte buffer[], int offset) throws Exception {
      try {
         if (method == methodPost) {
            // Counts the bytes after the 4-byte CRLFCRLF. A 150-byte buffer with offset 100 holds
            // 46 body bytes, so a Content-Length of 60 returns INCOMPLETE; bytes beyond
            // Content-Length are ignored.
            int bodyDataLen = buffer.length - offset - 4;
            if (bodyDataLen < contentLength) {
               return INCOMPLETE;
            }

            queryBytes = null;

            {
               queryBytes = new byte[contentLength];
               System.arraycopy(buffer, offset + 4, queryBytes, 0, contentLength);
            }
            parseRequestPath();
         } else if (method == methodGet) {
            parseGetPathAndQuery();
         } else {
            return UNSUPPORTED_METHOD;
         }
         return 0;
      } catch (Exception ex) {
         ex.printStackTrace();
         throw new Exception(DebugLog.appendCause(ex, new StringBuilder("MyHttpParser::parseQuery::")));
      }
   }

   private void parseRequestPath() {
      // post /path ...
      int start = 5;
      int end;
      // Takes the path from after 'post ' up to the next space, and takes it from the lowercased
      // header, so POST paths come back lowercased.
      end = lowerHeader.indexOf(" ", 5);
      String path = lowerHeader.substring(start, end);
      this.path = null;
      this.path = path;
   }

   private void parseGetPathAndQuery() {
      // GET /path?query ...
      int pathStart = 4;
      int pathEnd = 0;

      pathEnd = lowerHeader.indexOf(" ", 4);
      // Positions found in the lowercased copy are applied to rawHeader to keep the original case;
      // they line up only while lowercasing kept every character in place.
      String pathAndQuery = rawHeader.substring(pathStart, pathEnd);
      int queryStart = pathAndQuery.indexOf("?");
      // 'GET /a?x=1 HTTP/1.1' gives path '/a' and queryBytes 'x=1'. Without a '?' the whole target
      // is the path; a '?' at index 0 gives an empty path and no query.
      if (queryStart > 0) {
         path = pathAndQuery.substring(0, queryStart);
         queryBytes = pathAndQuery.substring(queryStart + 1, pathAndQuery.length()).getBytes();
      } else if (queryStart < 0) {
         path = pathAndQuery;
      } else {
         path = pathAndQuery.substring(0, queryStart);
      }
   }

   public byte[] getQueryBytes() {
      return queryBytes;
   }

   public int getMethod() {
      return method;
   }

   public String getRawHeader() {
      return rawHeader;
   }

   public String getPath() {
      return path;
   }

   public int parse(byte buffer[]) throws Exception {
      method = -1;
      path = "";

      queryBytes = null;
      contentLength = 0;

      int offset;

      try {
         {
            // The CRLFCRLF index is found in the decoded string and then used as a byte offset, so
            // the header must decode to one char per byte. An index of 0, where the first line is
            // blank, counts as not found.
            String data = new String(buffer);
            offset = data.indexOf("\r\n\r\n");
            if (offset < 1) {
               return INCOMPLETE;
            }
         }

         byte headerBuffer[] = new byte[offset];
         System.arraycopy(buffer, 0, headerBuffer, 0, headerBuffer.length);

         rawHeader = null;
         rawHeader = new String(headerBuffer);

         {
            {
               int s = parseHeader();
               if (s != 0) {
                  return s;
               }
            }
         }
         {
            int s = parseBody(buffer, offset);
            if (s != 0) {
               return s;
            }

         }

      } catch (Exception ex) {
         ex.printStackTrace();
         throw new Exception(DebugLog.appendCause(ex, new StringBuilder("MyHttpParser::parsingData::")));
      }
      return 0;
   }

   /**
    * These status codes are public static and not final.
    */
   static public int INCOMPLETE = 1;
   static public int NO_LENGTH = 2;
   static public int TOO_LARGE = 3;
   static public int UNSUPPORTED_METHOD = 4;

}

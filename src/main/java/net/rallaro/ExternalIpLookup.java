/*
 * Splits URL strings into host and port, and walks a fixed list of public IP-echo URLs in order to
 * learn the external address. queryFrom sends a GET for URLS[index] with an ExternalIpCallback,
 * which calls queryFrom again with index + 1 on failure. Past the last URL, it either sleeps and
 * restarts at index 0 when retry is set, or reports an IoError to the callback.
 */
package net.rallaro;

import app.async.AsyncCallback;
import app.config.ConfigReport;
import app.error.IoError;
import http.HttpMethod;
import app.ui13.GameBase;

public abstract class ExternalIpLookup {    public static String getHost(final String url) {
          if (url != null) {
             int i;
             String host = toHostPart(url);
             if (host.startsWith("[")) {
                // A bracketed IPv6 host such as "[::1]:8080" returns "::1".
                return host.substring(host.indexOf('[') + 1, host.lastIndexOf(']'));
             } else {
                // Otherwise everything from the last colon on is treated as a port, so "host:8080"
                // gives "host".
                i = host.lastIndexOf(":");
                if (i >= 0) {
                   return host.substring(0, i);
                } else return host;
             }
          } else return null;
       }

       public static String toHostPart(final String url) {
          if (url != null) {
             int i;
             String host = url;
             i = host.indexOf("://");
             if (i >= 0) host = host.substring(i + 3);
             i = host.indexOf("/");
             if (i >= 0) host = host.substring(0, i);
             return host;
          }
          else return url;
       }

       public static int getPort(final int defaultPort, final String url) {
          if (url != null) {
             String host = toHostPart(url);

             // Host w/out port?
             boolean useDefault = true;
             if (host != null) {
                int i = host.lastIndexOf(']');
                if (i >= 0) host = host.substring(i + 1);
                i = host.lastIndexOf(":");
                if (i >= 0) host = host.substring(i + 1);
                if (host.length() >= 1) {
                   try {
                      Integer.parseInt(host);
                      useDefault = false;
                   } catch(final Exception ex) {}
                }
             }

             // Original host with port?
             if (!useDefault) {
                // Re-reads the full host part after its last colon, so "[::1]:8080" gives 8080.
                host = toHostPart(url);
                final int i = host.lastIndexOf(":");
                if (i >= 0) host = host.substring(i + 1);
                return Integer.parseInt(host);
             }
             else if (url.startsWith("http://")) return 80;
             else if (url.startsWith("https://")) return 443;
             else if (url.startsWith("ftp://")) return 21;
             else if (url.startsWith("ftps://")) return 990;
             else if (url.startsWith("sftp://")) return 22;
             else return defaultPort;
          }
          else return defaultPort;
       }


          public static void queryFrom(final int index, final AsyncCallback callback, final boolean retry) {
          if (index < URLS.length) {
             GameBase.sendRequest(new ExternalIpCallback(index, callback, retry), HttpMethod.GET, null, URLS[index], null, null);
          } else {
             if (retry) {
                // Blocks the calling thread for 5000 ms before restarting at the first URL;
                // because retry stays true, this repeats with no limit.
                ConfigReport.getApp().sleep(5000L);
                queryFrom(0, callback, true);
             } else {
                callback.onFailure(new IoError("Could not obtain external IP address (all places failed).", null));
             }
          }
       }

       public final static String[] URLS = new String[] {
          "https://www.game-host.example/remote.html",
          "http://www.game-host.example/remote.html",

          "https://checkip.amazonaws.com",

          "https://icanhazip.com/",
          "http://whatismyip.akamai.com/",
      };
}

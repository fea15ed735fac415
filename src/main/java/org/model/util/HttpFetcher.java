/*
 * Performs a blocking HTTP GET without a proxy and returns the response body as a string. It
 * returns null for any status other than 200 and for any exception. Connect and read timeouts are
 * 30 s each, so a call can block for a long time and belongs off the main thread.
 */
package org.model.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public class HttpFetcher
{
    public static String fetch(String url)
    {
        String result = null;
        InputStream inputStream = null;
        ByteArrayOutputStream byteArray = null;
        HttpURLConnection uRLConnection = null;

        try {
            URL url1 = new URL(url);
            uRLConnection = (HttpURLConnection) url1.openConnection(Proxy.NO_PROXY);
            uRLConnection.setReadTimeout(30 * 1000);
            uRLConnection.setConnectTimeout(30 * 1000);
            uRLConnection.setRequestMethod("GET");
            uRLConnection.setRequestProperty("accept", "*/*");
            uRLConnection.setRequestProperty("connection", "Keep-Alive");

            // Non-200 codes skip the read, so result stays null, which NoteService treats the same
            // as an empty body.
            int i = uRLConnection.getResponseCode();

            switch(i) {
                case HttpURLConnection.HTTP_OK:
                    inputStream = uRLConnection.getInputStream();
                    byteArray = null;

                    try {
                        byteArray = new ByteArrayOutputStream();
                        byte[] bytes = new byte[128];

                        // Reads up to 128 bytes at a time until read returns -1 at end of stream,
                        // appending only the readLength bytes actually filled.
                        do {
                            int readLength = inputStream.read(bytes);
                            if (readLength == -1) {
                                break;
                            }

                            byteArray.write(bytes, 0, readLength);
                        } while(true);

                        byteArray.flush();
                        // Decodes with the platform default charset.
                        result = byteArray.toString();
                    } catch (Exception exception2) {
                        exception2.printStackTrace();
                    } finally {
                        // The streams are closed on every path; a read failure is printed and
                        // result stays null.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException ioException2) {
                            }
                        }

                        if (byteArray != null) {
                            try {
                                byteArray.close();
                            } catch (IOException ioException2) {
                            }
                        }
                    }
                // HTTP_OK falls through to this empty default, which ends the switch.
                default:
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        } finally {
            // Disconnect runs on every path, including a failure while opening the connection.
            if (uRLConnection != null) {
                uRLConnection.disconnect();
            }
        }

        return result;
    }
}

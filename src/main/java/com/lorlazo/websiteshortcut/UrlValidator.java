/*
 * Checks a URL by opening an HTTP connection on a helper thread and waiting for that thread to
 * finish. Any response, whatever its status code, counts as valid; a malformed URL, a refused
 * connection or a timeout counts as invalid.
 */
package com.lorlazo.websiteshortcut;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlValidator
{
    /**
     * connection and result are set by the helper thread; the join in isValidUrl makes result
     * visible to the caller.
     */
    private String url;
    private HttpURLConnection connection;
    private Boolean result;


    public UrlValidator(String url)
    {
        this.url = url;
    }

    /**
     * Blocks the caller until the helper thread ends, which can take up to roughly 15 s to connect
     * plus 15 s to read.
     */
    public Boolean isValidUrl()
    {
        Thread urlValidationThread = new Thread(() -> {
            try
            {
                URL url = new URL(this.url);
                connection = (HttpURLConnection) url.openConnection();
                // 15000 ms, i.e. 15 s, for the connect phase and again for reading the response.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.connect();
                System.out.println("URL : " + url + " is valid");
                // Reading the response code waits for the server's reply, so reaching the next
                // line means a response arrived.
                int responseCode = connection.getResponseCode();
                System.out.println("status code from HTTP response message : " + responseCode);
                result = true;
            }
            catch (Exception e)
            {
                System.out.println("URL : " + this.url + " is not valid");
                e.printStackTrace();
                result = false;
            }
            finally
            {
                // Disconnect gets its own try, so a failure there is logged and the result already
                // set is kept.
                try
                {
                    connection.disconnect();
                    System.out.println("Manually disconnected URL validation");
                }
                catch (Exception e)
                {
                    System.out.println("Can not disconnect while URL validation");
                    e.printStackTrace();
                }
            }
        });
        urlValidationThread.start();
        try
        {
            urlValidationThread.join();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        return result;
    }

}

/*
 * Network helpers. uploadImage posts one image as a multipart/form-data body over
 * HttpURLConnection and returns the "path" field of the JSON reply. httpGet runs a GET request
 * with Apache's DefaultHttpClient. Both methods are static and create their own connection or
 * client on every call.
 */
package com.telvivio.aoeququ.net;

import com.telvivio.aoeququ.util.Logger2;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class HttpUtil {

    private DefaultHttpClient client;
    private int connectTimeout;
    private static int timeout = 30000;

    public HttpUtil()
    {
        httpMultipleChoices = 300;
        httpTempRedirect = 307;
        multipartType = "multipart/form-data";
        boundary = UUID.randomUUID().toString();
        boundaryPrefix = "--";
        lineEnd = "\r\n";
        client = null;
        connectTimeout = 30000;
    }

    /**
     * Returns the server's path on success. It returns an empty string when the reply has no first
     * line, the request throws, or the JSON has no "path" key. Errors are logged, never thrown.
     */
    public static String uploadImage(String strUrl, byte[] data, String fileName, int chatType, int targetId, String srcTaskId)
    {
    	Logger2.debug("pic#uploadImage3 strUlr:"+strUrl);
        // A one-element list, so the loop below writes exactly one part, named file0.
        List<String> filesList = new ArrayList<String>();
        filesList.add(fileName);
        HttpURLConnection urlConnection = null;
        DataOutputStream out = null;
        BufferedReader in = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection)url.openConnection();
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("POST");
            // A fixed boundary announced in the Content-Type header. Each part opens with two
            // dashes plus the boundary, which is why startLine has two more dashes than randomStr.
            String randomStr = "---------acebdf13572468";
            urlConnection.setRequestProperty("Charsert", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", (new StringBuilder("multipart/form-data; boundary=")).append(randomStr).toString());
            out = new DataOutputStream(urlConnection.getOutputStream());
            // The closing delimiter is CRLF, two dashes, the boundary, two dashes and CRLF. It
            // ends the body after the image bytes.
            String endLine = (new StringBuilder("\r\n--")).append(randomStr).append("--\r\n").toString();
            byte[] endData = endLine.getBytes();
            int size = filesList.size();
            for (int i = 0; i < size; i++) {
                // Besides name and filename, the part header carries the chat type, target id and
                // task id as quoted attributes. For example:
                // type="1";id="42";taskid="t9";name="file0";filename="a.png".
                String strDis = "Content-Disposition: form-data;type=\"" + chatType + "\";id=\"" + targetId + "\";taskid=\"" + srcTaskId + "\";name=\"file" + String.valueOf(i) + "\";filename=\""
                        + filesList.get(i) + "\"\r\n";
                String startLine = "-----------acebdf13572468\r\n";
                // The part is always declared image/png, followed by the blank line that separates
                // part headers from content.
                out.write((startLine + strDis + "Content-Type: image/png\r\n\r\n").getBytes());
                out.write(data);
                Logger2.info("file size len:" + data.length );
            }
            
            out.write(endData);
            out.flush();
            out.close();
            in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            // Only the first response line is read, so the JSON must fit on one line. For example,
            // {"path":"/img/a.png"} returns /img/a.png.
            String rsp = in.readLine();
            
            if (rsp != null) {
            	Logger2.debug("pic#line:"+rsp);
				JSONObject jsonRspObj = new JSONObject(rsp);
				return jsonRspObj.getString("path");
            }
        }
        catch (Exception e) {
            Logger2.error("TTHttpClient#uploadImage#post File fail");
            e.printStackTrace();
        }
        finally {
            // Each close has its own try, so one failure does not skip the remaining cleanup.
            if (in != null) {
                try { in.close(); } catch (IOException e) { }
            }
            if (out != null) {
                try { out.close(); } catch (IOException e) { }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        
        return "";
    }

    String boundary;
    String boundaryPrefix;
    String lineEnd;
    private final int httpMultipleChoices;
    private final int httpTempRedirect;
    private final String multipartType;

    /**
     * Returns the response, or null when execute throws a protocol or I/O error, which is printed.
     * Callers must check for null.
     */
    public static HttpResponse httpGet(String url){  
        HttpResponse httpResponse = null;  
        HttpGet get = new HttpGet(url);
        try {  
            httpResponse = new DefaultHttpClient().execute(get);   
        } catch (ClientProtocolException e) {  
            e.printStackTrace();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return httpResponse;  
    }  
}

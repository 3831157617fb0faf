/*
 * Sends requests to the backend API and hands back the result as a string, as a PapJson holding a
 * code and JSON, or as a length-checked input stream. Request URLs come from baseURL, which a
 * system property can redirect, or are passed in whole. Most calls attach one header set: device,
 * locale, app version, channel, user agent, Parse install id and Android id, plus uid and token
 * when a token is given. The private string and JSON readers record failure as a negative code on
 * the PapJson they are given (-1 protocol, -2 I/O, -3 unparsable JSON), and serverCall and
 * statusText add -4 when no code can be read. The stream getters instead throw the IOException on
 * unchecked.
 */
package com.valnomex.datainterface.api;

import com.valnomex.datainterface.api.http.HTTPPoster;
import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.datainterface.sdcard.FailSafeInputStream;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.LocaleHlp;
import com.valnomex.wl.global.stpo.Ton;
import com.parse.ParseInstallation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sends and receives information to the server API, returning usable objects.
 */
public class ValnomexApi
{
    /**
     * Computed once, when the class is initialised, so setting the property later has no effect on
     * this value.
     */
    public static final String baseURL = backendOr("https://consume.example/api/v10/");

    /**
     * The backend the "valnomex.backend" system property names (e.g. http://127.0.0.1:8099/) with
     * "api/v10/" added, or the given url when the property is not set.
     */
    public static String backendOr(String url)
    {
        String backend = System.getProperty("valnomex.backend");
        return backend == null ? url : backend + "api/v10/";
    }

    /**
     * Used both as the log tag and as the prefix of each logged message.
     */
    private static final String TAG = "ValnomexApi v10";

    
    /**
     * Converts an InputStream to a String
     * 
     * @param is_
     *            InputStream to be converted to a String
     * 
     * @return String of InputStream data
     */
    public static String convertStreamToString(InputStream is_)
            throws IOException
    {
        // To convert the InputStream to String we use the
        // Reader.read(char[] buffer) method. We iterate until the
        // Reader return -1 which means there's no more data to
        // read. We use the StringWriter class to produce the string.
        if (is_ != null)
        {
            // StringWriter grows as needed, so the body can be any length; the whole body is held
            // in memory.
            Writer writer = new StringWriter();

            // Chunk size for each read; the reader below buffers 8192 chars from the stream
            // underneath.
            char[] buffer = new char[1024];
            try
            {
                // The bytes are always decoded as UTF-8, whatever charset the response declares.
                Reader reader = new BufferedReader(new InputStreamReader(is_,
                        "UTF-8"), 8192);
                int n;
                // read returns how many chars it filled, or -1 at end of stream; only the first n
                // chars are written, because the last read can fill the buffer only partly.
                while ((n = reader.read(buffer)) != -1)
                {
                    writer.write(buffer, 0, n);
                }
            }
            finally
            {
                // Closing the source stream here runs even when a read throws, so the connection's
                // stream is not left open; the reader is not closed on its own.
                is_.close();
            }
            return writer.toString();
        }
        else
        {
            // A null stream gives an empty string rather than null.
            return "";
        }
    }

    /**
     * Posts to the given full URL (baseURL is not prepended) with no params and a timeout argument
     * of -1, and wraps the body in a FailSafeInputStream sized by Content-Length. Returns null
     * when the body is missing or Content-Length is absent, unparsable or negative. The caller
     * owns the returned stream and must close it.
     */
    public static FailSafeInputStream getFailSafeServerStream(String get_,
            PapTokenUid idtoken)
    {
        try
        {
            BasicHeader[] headers_ = null;

            // Stays null if the lookup throws, and the APID header then carries "".
            String parseInstallationObjectID = null;
            try
            {
                // Throws NullPointerException when Parse is not set up; that case is caught and
                // logged so that the request still goes out.
                parseInstallationObjectID = ParseInstallation
                        .getCurrentInstallation().getInstallationId();
            }
            catch (NullPointerException e)
            {
                StLog.warning("Parse is not setup: java.lang.NullPointerException");
            }

            // With a token, uid and token headers come first; the rest of the array is the same,
            // in the same order, as in the no-token branch.
            if (idtoken != null)
            {
                headers_ = new BasicHeader[]
                {
                        new BasicHeader("X_VALNOMEX_UID", idtoken.getUid()),
                        new BasicHeader("X_VALNOMEX_TOKEN", idtoken.getToken()),
                        new BasicHeader("X_VALNOMEX_DEVICE", "2"),
                        new BasicHeader("X_VALNOMEX_LOCALE", LocaleHlp
                                .getLocaleString()),
                        new BasicHeader("X_VALNOMEX_APP_VERSION", Ton.stWl()
                                .getAppVersionName()),
                        new BasicHeader("X_VALNOMEX_CHANNEL", Ton.stWl()
                                .getWhiteLabelId()),
                        new BasicHeader("Accept-Encoding", "gzip"),
                        new BasicHeader("HTTP_USER_AGENT", Ton.stWl()
                                .getPackageName()
                                + "/"
                                + Ton.stWl().getAppVersionName()),
                        new BasicHeader("X_VALNOMEX_APID",
                                (parseInstallationObjectID == null ? ""
                                        : parseInstallationObjectID)),
                        new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID",
                                MainActivityBase.androidId) };
            }
            else
            {
                headers_ = new BasicHeader[]
                {
                        new BasicHeader("X_VALNOMEX_DEVICE", "2"),
                        new BasicHeader("X_VALNOMEX_LOCALE", LocaleHlp
                                .getLocaleString()),
                        new BasicHeader("X_VALNOMEX_APP_VERSION", Ton.stWl()
                                .getAppVersionName()),
                        new BasicHeader("X_VALNOMEX_CHANNEL", Ton.stWl()
                                .getWhiteLabelId()),
                        new BasicHeader("Accept-Encoding", "gzip"),
                        new BasicHeader("HTTP_USER_AGENT", Ton.stWl()
                                .getPackageName()
                                + "/"
                                + Ton.stWl().getAppVersionName()),
                        new BasicHeader("X_VALNOMEX_APID",
                                (parseInstallationObjectID == null ? ""
                                        : parseInstallationObjectID)),
                        new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID",
                                MainActivityBase.androidId) };

            }

            // Stays null unless the body stream exists and a usable length was read.
            FailSafeInputStream failSafe_ = null;
            HttpResponse response_ = HTTPPoster.doAdvPost(-1,
                    get_, null, headers_);

            HttpEntity httpEntity_ = response_.getEntity();
            // The status code is only logged; a non-success status does not stop the body from
            // being streamed.
            int responseCode_ = response_.getStatusLine().getStatusCode();

            StLog.log(TAG, TAG + " HTTP RESPONSE CODE: " + responseCode_);

            // All Content-Length headers are fetched, and only the first is used.
            final Header[] clength = response_.getHeaders("Content-Length");

            InputStream inputStream_ = httpEntity_.getContent();

            // -1 marks the length as unknown. It stays -1 when the header is missing or not a
            // number, as in "abc", and the method then returns null.
            int len_ = -1;
            if (clength != null && clength.length > 0) try
            {
                len_ = Integer.parseInt(clength[0].getValue());

            }
            catch (NumberFormatException e)
            {

            }

            // A length of 0 passes this check, so an empty body still gets a stream.
            if (inputStream_ != null && len_ >= 0)
            {
                final Header contentEncoding = response_
                        .getFirstHeader("Content-Encoding");

                // The comparison ignores case, so "GZIP" and "gzip" are both decoded.
                if (contentEncoding != null
                        && contentEncoding.getValue()
                                .equalsIgnoreCase("gzip"))
                {
                    // Content-Length counts the compressed bytes, so they are checked below the
                    // decompression, and the decompressed stream above it has no length to meet.
                    inputStream_ = new GZIPInputStream(new FailSafeInputStream(inputStream_, len_));
                    // For example, Content-Length 512 with gzip: the inner wrapper gets 512, and
                    // the outer wrapper gets 0 instead of 512.
                    len_ = 0;
                }

                failSafe_ = new FailSafeInputStream(inputStream_, len_);
            }

            // Null here tells the caller that no usable length was received; it is not an error
            // code.
            return failSafe_;
        }
        catch (IOException e)
        {
            // rethrowUnchecked never returns, because it always throws; the throw keyword only
            // lets the compiler see that this path ends.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * A plain GET to a full URL. Unlike the method above, it builds none of this class's headers
     * and never decodes gzip, so the stream carries the raw body with its Content-Length. It
     * returns null on the same length rules.
     */
    public static FailSafeInputStream getFailSafeServerStreamCloudFront(
            String full_url)
    {
        try
        {
            FailSafeInputStream failSafe_ = null;
            // No timeout is given here, unlike doAdvPost.
            HttpResponse response_ = HTTPPoster.doGet(full_url);

            HttpEntity httpEntity_ = response_.getEntity();

            final Header[] clength = response_.getHeaders("Content-Length");
            
            InputStream inputStream_ = httpEntity_.getContent();

            int len_ = -1;

            // The same parse as above: a missing or unparsable header leaves len_ at -1.
            if (clength != null && clength.length > 0) try
            {
                len_ = Integer.parseInt(clength[0].getValue());
            }
            catch (NumberFormatException e)
            {

            }

            // Without a known length no wrapper is built, and the open entity stream is not
            // returned.
            if (inputStream_ != null && len_ >= 0)
            {
                failSafe_ = new FailSafeInputStream(inputStream_, len_);
            }

            // The caller must close a non-null result.
            return failSafe_;
        }
        catch (IOException e)
        {
            throw rethrowUnchecked(e);
        }
    }

    /**
     * HTTP Post
     * 
     * @param get_
     *            Full url to server
     * @param response_
     *            If the request fails, the code in the response is set to a
     *            client error code
     * @return String received or null on error
     */
    private static String getServerAdvPostResponseString(int timeoutSeconds_,
            String get_, HashMap params_, BasicHeader[] headers_, PapJson response_)
    {

        // Stays null if any exception below is caught, so null together with a negative code on
        // response_ marks failure.
        String responeString_ = null;

        HttpResponse httpResponse_ = null;
        try
        {
            // No status code is checked; an error page is read and returned like any other body.
            httpResponse_ = HTTPPoster.doAdvPost(timeoutSeconds_, get_, params_, headers_);
            HttpEntity httpEntity_ = httpResponse_.getEntity();

            // Get hold of the response entity
            InputStream inputStream_ = httpEntity_.getContent();
            // Decompress if needed
            final Header contentEncoding = httpResponse_
                    .getFirstHeader("Content-Encoding");

            // The stream is decoded only when the server says so; the Accept-Encoding header is up
            // to the caller's headers.
            if (contentEncoding != null
                    && contentEncoding.getValue()
                            .equalsIgnoreCase("gzip"))
            {
                inputStream_ = new GZIPInputStream(inputStream_);
                StLog.log(TAG, TAG + " getServerResponseString | recievied GZIP inputstream");
            }
            else
            {
                StLog.log(TAG, TAG + " getServerResponseString | recievied REGULAR (not GZIP) inputstream");
            }

            // Log the content length
            final Header contentLength = httpResponse_
                    .getFirstHeader("Content-Length");
            // Content-Length is parsed only for logging and does not limit the read. The else
            // belongs to the if, so it runs only when the header is missing.
            if (contentLength != null) try
            {
                int nCl = Integer.parseInt(contentLength.getValue());
                StLog.log(TAG, TAG + " getServerResponseString | Content-Length: "
                        + nCl);
            }
            catch (NumberFormatException e)
            {
                StLog.log(TAG, TAG + " getServerResponseString | Content-Length: NumberFormatException: "
                        + e.getMessage());
            }
            else
            {
                StLog.log(TAG, TAG + " getServerResponseString | Content-Length is NULL");
            }

            // Reads the whole body and closes the stream.
            responeString_ = convertStreamToString(inputStream_);

        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is a subclass of IOException, so it must be caught first; in
            // the other order this catch could never be reached and the code would not compile.
            response_.setCode(-1);
            StLog.log(TAG, TAG + " getServerResponseString | ClientProtocolException: " + e.getMessage());
        }
        catch (IOException e)
        {
            // -2 covers any other I/O failure, including a failed connect, a broken read or a bad
            // gzip stream.
            response_.setCode(-2);
            StLog.log(TAG, TAG + " getServerResponseString | IOException: " + e.getMessage());
        }

        // Exceptions other than these two kinds are not caught and reach the caller.
        return responeString_;
    }
    
    /**
     * HTTP Get
     * 
     * @param get_
     *            Full url to server
     * @param response_
     *            If the request fails, the code in the response is set to a
     *            client error code
     * @return String received or null on error
     */
    private static String getServerGetResponseString(String get_, PapJson response_)
    {

        // Null unless the body was read in full.
        String responeString_ = null;

        HttpResponse httpResponse_ = null;
        try
        {
            // Sends a GET with no headers from this class and no params.
            httpResponse_ = HTTPPoster.doGet(get_);
            HttpEntity httpEntity_ = httpResponse_.getEntity();

            // Get hold of the response entity
            InputStream inputStream_ = httpEntity_.getContent();
            // Decompress if needed
            final Header contentEncoding = httpResponse_
                    .getFirstHeader("Content-Encoding");

            // The server may still send gzip, and it is decoded here if so.
            if (contentEncoding != null
                    && contentEncoding.getValue()
                            .equalsIgnoreCase("gzip"))
            {
                inputStream_ = new GZIPInputStream(inputStream_);
                StLog.log(TAG, TAG + " getServerResponseString | recievied GZIP inputstream");
            }
            else
            {
                StLog.log(TAG, TAG + " getServerResponseString | recievied REGULAR (not GZIP) inputstream");
            }

            // Log the content length
            final Header contentLength = httpResponse_
                    .getFirstHeader("Content-Length");
            // Parsed only for logging, as in the POST variant.
            if (contentLength != null) try
            {
                int nCl = Integer.parseInt(contentLength.getValue());
                StLog.log(TAG, TAG + " getServerResponseString | Content-Length: "
                        + nCl);
            }
            catch (NumberFormatException e)
            {
                StLog.log(TAG, TAG + " getServerResponseString | Content-Length: NumberFormatException: "
                        + e.getMessage());
            }
            else
            {
                StLog.log(TAG, TAG + " getServerResponseString | Content-Length is NULL");
            }

            // The result is whatever text the body held, whatever the status code.
            responeString_ = convertStreamToString(inputStream_);

        }
        catch (ClientProtocolException e)
        {
            // Must stay ahead of the IOException catch, since it is the subclass.
            response_.setCode(-1);
            StLog.log(TAG, TAG + " getServerResponseString | ClientProtocolException: " + e.getMessage());
        }
        catch (IOException e)
        {
            // -2 for any other I/O failure while connecting or reading.
            response_.setCode(-2);
            StLog.log(TAG, TAG + " getServerResponseString | IOException: " + e.getMessage());
        }

        return responeString_;
    }

    /**
     * HTTP Post
     * 
     * @param get_
     *            Full url to server
     * @param response_
     *            If the request fails, the code in the response is set to a
     *            client error code
     * @return JSON received or null on error
     */
    private static JSONObject getServerResponseJSON(int timeoutSeconds_,
            String get_, HashMap params_, BasicHeader[] headers_, PapJson response_)
    {
        // Null unless the body parsed as a JSON object.
        JSONObject responeObject_ = null;

        HttpResponse httpResponse_ = null;
        try
        {
            // The status code is not checked here either, so an error status with a JSON body
            // still counts as a success.
            httpResponse_ = HTTPPoster.doAdvPost(timeoutSeconds_, get_, params_, headers_);

            HttpEntity httpEntity_ = httpResponse_.getEntity();

            // Get hold of the response entity
            InputStream inputStream_ = httpEntity_.getContent();
            // Decompress if needed
            final Header contentEncoding = httpResponse_
                    .getFirstHeader("Content-Encoding");
            
            // Decoding happens before reading, so the JSON parse below sees the plain text.
            if (contentEncoding != null
                    && contentEncoding.getValue()
                            .equalsIgnoreCase("gzip"))
            {
                inputStream_ = new GZIPInputStream(inputStream_);
                StLog.log(TAG, TAG + " getServerResponseJSON | recievied GZIP inputstream");
            }
            else
            {
                StLog.log(TAG, TAG + " getServerResponseJSON | recievied REGULAR (not GZIP) inputstream");
            }

            // Log the content length
            final Header contentLength = httpResponse_
                    .getFirstHeader("Content-Length");
            // Logging only; it does not affect the read.
            if (contentLength != null) try
            {
                int nCl = Integer.parseInt(contentLength.getValue());
                StLog.log(TAG, TAG + " getServerResponseJSON | Content-Length: "
                        + nCl);
            }
            catch (NumberFormatException e)
            {
                StLog.log(TAG, TAG + " getServerResponseJSON | Content-Length: NumberFormatException: "
                        + e.getMessage());
            }
            else
            {
                StLog.log(TAG, TAG + " getServerResponseJSON | Content-Length is NULL");
            }

            // An empty body gives "", which the JSONObject constructor rejects, so it ends in the
            // -3 path.
            String responeString_ = convertStreamToString(inputStream_);

            // Create JSONObject
            responeObject_ = new JSONObject(responeString_);
        }
        catch (ClientProtocolException e)
        {
            // Caught before IOException because it is the subclass.
            response_.setCode(-1);
            StLog.log(TAG, TAG + " getServerResponseJSON | ClientProtocolException: " + e.getMessage());
        }
        catch (IOException e)
        {
            // Any I/O failure, including a truncated gzip stream.
            response_.setCode(-2);
            StLog.log(TAG, TAG + " getServerResponseJSON | IOException: " + e.getMessage());
        }
        catch (JSONException e)
        {
            // Could not parse the response as JSON
            response_.setCode(-3);

            // Code -3 means the request worked but the body was not a JSON object, for example an
            // HTML error page.
            StLog.log(TAG, TAG + " getServerResponseJSON | JSONException: " + e.getMessage());
        }

        // When it returns null, one of -1, -2 or -3 has been set on response_; on success
        // response_'s code is left as it was.
        return responeObject_;
    }


    /**
     * Returns the raw entity stream for a GET to a full URL, with no length check and no gzip
     * decoding. The caller must close it, and I/O failures are thrown on unchecked.
     */
    public static InputStream getServerStreamCloudFront(String get_)
    {
        try
        {
            HttpResponse httpResponse_ = HTTPPoster.doGet(get_);

            HttpEntity httpEntity_ = httpResponse_.getEntity();

            // Get hold of the response entity
            InputStream inputStream_ = httpEntity_.getContent();

            return inputStream_;
        }
        catch (IOException e)
        {
            throw rethrowUnchecked(e);
        }
    }

    public static PapJson serverCall(int timeoutSeconds_, String save_,
            PapTokenUid idtoken_, HashMap params_)
    {
        // Carries both the failure code set by getServerResponseJSON and, on success, the JSON and
        // its code.
        PapJson res_ = new PapJson();

        String get_ = baseURL + save_;
        // Get install ID to send with the request headers
        String parseInstallationObjectID = null;
        try
        {
            parseInstallationObjectID = ParseInstallation
                    .getCurrentInstallation().getInstallationId();

        }
        catch (NullPointerException e)
        {
            // Thrown if Parse isn't setup
            StLog.warning("Parse is not setup: java.lang.NullPointerException");
        }

        // These header arrays repeat those in getFailSafeServerStream; a header change must be
        // made in each place.
        BasicHeader[] headers_ = null;
        if (idtoken_ != null)
        {
            headers_ = new BasicHeader[]
            {
                    new BasicHeader("X_VALNOMEX_UID", idtoken_.getUid()),
                    new BasicHeader("X_VALNOMEX_TOKEN", idtoken_.getToken()),
                    new BasicHeader("X_VALNOMEX_DEVICE", "2"),
                    new BasicHeader("X_VALNOMEX_LOCALE", LocaleHlp
                            .getLocaleString()),
                    new BasicHeader("X_VALNOMEX_APP_VERSION", Ton.stWl()
                            .getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_CHANNEL", Ton.stWl()
                            .getWhiteLabelId()),
                    new BasicHeader("Accept-Encoding", "gzip"),
                    new BasicHeader("HTTP_USER_AGENT", Ton.stWl()
                            .getPackageName()
                            + "/"
                            + Ton.stWl().getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_APID",
                            (parseInstallationObjectID == null ? ""
                                    : parseInstallationObjectID)),
                    new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID",
                            MainActivityBase.androidId) };
        }
        else
        {
            headers_ = new BasicHeader[]
            {
                    new BasicHeader("X_VALNOMEX_DEVICE", "2"),
                    new BasicHeader("X_VALNOMEX_LOCALE", LocaleHlp
                            .getLocaleString()),
                    new BasicHeader("X_VALNOMEX_APP_VERSION", Ton.stWl()
                            .getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_CHANNEL", Ton.stWl()
                            .getWhiteLabelId()),
                    new BasicHeader("Accept-Encoding", "gzip"),
                    new BasicHeader("HTTP_USER_AGENT", Ton.stWl()
                            .getPackageName()
                            + "/"
                            + Ton.stWl().getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_APID",
                            (parseInstallationObjectID == null ? ""
                                    : parseInstallationObjectID)),
                    new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID",
                            MainActivityBase.androidId) };
            
        }
        
        try
        {
            // On failure it returns null and has already set a negative code on res_, which the
            // check below relies on.
            JSONObject resultJSON_ = getServerResponseJSON(
                    timeoutSeconds_,
                    get_,
                    params_,
                    headers_,
                    res_);
            
            // Negative codes mark a failed request;
            // only assigning a new code to the object if request completed
            if (res_.getCode() >= 0)
            {            
                // The JSON is stored before "code" is read, so it is kept even when the next line
                // throws.
                res_.setJson(resultJSON_);
                // getInt throws JSONException when "code" is missing or not a number; for example,
                // {"data":1} keeps its JSON but ends with code -4.
                res_.setCode(resultJSON_.getInt("code"));
            }
            
            
        }
        catch (JSONException e)
        {
            // Reached only when the "code" field could not be read, because getServerResponseJSON
            // catches its own parse errors.
            StLog.log(TAG, TAG + " JSONException: "
                    + e.getMessage());
            // -4 means no code received
            if (res_.getCode() == 0)
                res_.setCode(-4);
        }
        // Never null; callers tell failure apart by a negative code.
        return res_;
    }
    
    /**
     * Unlike serverCall, save_ is used as the full URL, and baseURL is not prepended.
     */
    public static String serverCallRaw(int timeoutSeconds_, String save_,
            PapTokenUid idtoken_, HashMap params_)
    {
        // Local only, so any failure code set on it is lost; callers see only a null result.
        PapJson res_ = new PapJson();

        
        // Get install ID to send with the request headers
        String parseInstallationObjectID = null;
        try
        {
            parseInstallationObjectID = ParseInstallation
                    .getCurrentInstallation().getInstallationId();

        }
        catch (NullPointerException e)
        {
            // Thrown if Parse isn't setup
            StLog.warning("Parse is not setup: java.lang.NullPointerException");
        }

        BasicHeader[] headers_ = null;
        if (idtoken_ != null)
        {
            headers_ = new BasicHeader[]
            {
                    new BasicHeader("X_VALNOMEX_UID", idtoken_.getUid()),
                    new BasicHeader("X_VALNOMEX_TOKEN", idtoken_.getToken()),
                    new BasicHeader("X_VALNOMEX_DEVICE", "2"),
                    new BasicHeader("X_VALNOMEX_LOCALE", LocaleHlp
                            .getLocaleString()),
                    new BasicHeader("X_VALNOMEX_APP_VERSION", Ton.stWl()
                            .getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_CHANNEL", Ton.stWl()
                            .getWhiteLabelId()),
                    new BasicHeader("Accept-Encoding", "gzip"),
                    new BasicHeader("HTTP_USER_AGENT", Ton.stWl()
                            .getPackageName()
                            + "/"
                            + Ton.stWl().getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_APID",
                            (parseInstallationObjectID == null ? ""
                                    : parseInstallationObjectID)),
                    new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID",
                            MainActivityBase.androidId) };
        }
        else
        {
            headers_ = new BasicHeader[]
            {
                    new BasicHeader("X_VALNOMEX_DEVICE", "2"),
                    new BasicHeader("X_VALNOMEX_LOCALE", LocaleHlp
                            .getLocaleString()),
                    new BasicHeader("X_VALNOMEX_APP_VERSION", Ton.stWl()
                            .getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_CHANNEL", Ton.stWl()
                            .getWhiteLabelId()),
                    new BasicHeader("Accept-Encoding", "gzip"),
                    new BasicHeader("HTTP_USER_AGENT", Ton.stWl()
                            .getPackageName()
                            + "/"
                            + Ton.stWl().getAppVersionName()),
                    new BasicHeader("X_VALNOMEX_APID",
                            (parseInstallationObjectID == null ? ""
                                    : parseInstallationObjectID)),
                    new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID",
                            MainActivityBase.androidId) };
            
        }
        
        // Returns the raw body text, or null on a protocol or I/O failure.
        return ValnomexApi.getServerAdvPostResponseString(
                timeoutSeconds_,
                save_,
                params_,
                headers_,
                res_);
        
    }
    
    /**
     * A GET to a full URL with no headers; null on failure, with the code discarded.
     */
    public static String serverCallRaw(String url_)
    {
        PapJson res_ = new PapJson();

        return ValnomexApi.getServerGetResponseString(
                url_, 
                res_);
    
    }
        
    /**
     * Fetches the status text from a fixed path, sending no token headers and no params.
     */
    public static PapJson statusText()
    {
        String parseInstallationObjectID = null;
        PapJson res_ = new PapJson();
        
        String get_ = baseURL;

        // Appended to baseURL, so it follows the system-property override too.
        get_ += "index/androidStatusText/";

        try
        {
            parseInstallationObjectID = ParseInstallation
                    .getCurrentInstallation().getInstallationId();

        }
        catch (NullPointerException e)
        {
            StLog.warning("Parse is not setup: java.lang.NullPointerException");
        }

        // This set has no Accept-Encoding header, but a gzip body would still be decoded because
        // the reader checks Content-Encoding.
        BasicHeader[] headers_ = new BasicHeader[]
        {
                new BasicHeader("X_VALNOMEX_DEVICE", "2"),
                new BasicHeader("X_VALNOMEX_LOCALE", LocaleHlp
                        .getLocaleString()),
                new BasicHeader("X_VALNOMEX_APP_VERSION", Ton.stWl()
                        .getAppVersionName()),
                new BasicHeader("X_VALNOMEX_CHANNEL", Ton.stWl()
                        .getWhiteLabelId()),
                
                new BasicHeader("HTTP_USER_AGENT", Ton.stWl()
                        .getPackageName()
                        + "/"
                        + Ton.stWl().getAppVersionName()),
                
                new BasicHeader("X_VALNOMEX_APID",
                        (parseInstallationObjectID == null ? ""
                                : parseInstallationObjectID)),
                new BasicHeader("X_VALNOMEX_ANDROID_DEVICE_ID",
                        MainActivityBase.androidId) };

        // Left null if getServerResponseJSON fails, and then the code check below keeps it from
        // being used.
        JSONObject resultJSON_ = null;
        try
        {
            // Timeout argument -1, the same value that ApiHlp's no-timeout overloads pass down.
            resultJSON_ = getServerResponseJSON(
                    -1,
                    get_,
                    null,
                    headers_,
                    res_);
            
            if (res_.getCode() >= 0)
			{            
            	// The code is read before the JSON is stored, the reverse of serverCall, so a
            	// missing "code" leaves the JSON unset here.
            	res_.setCode(resultJSON_.getInt("code"));
            	res_.setJson(resultJSON_);
			}
        }
        catch (JSONException e)
        {
            // Failed requests already got their code from getServerResponseJSON
            if (res_.getCode() == 0)
                res_.setCode(-4);

        }

        // Never null; a negative code marks failure.
        return res_;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // The cast to T is unchecked and erased at runtime, so the original exception, such as an
        // IOException, is thrown as it is, without being wrapped and without a throws clause on
        // the callers.
        throw (T) thrown;
    }
}

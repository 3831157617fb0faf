package com.valnomex.network;

import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.ValnomexApi;
import com.valnomex.wl.global.MainActivityBase;
import com.valnomex.wl.global.StLog;
import com.valnomex.wl.global.stpo.LocaleHlp;
import com.valnomex.wl.global.stpo.Ton;
import com.parse.ParseInstallation;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import unnamed.GetResponseCallback;
import unnamed.PostResponseCallback;

/**
 * Use the NetworkApi to directly make any kind of HTTP call.
 */
@SuppressWarnings("unused")
public class NetworkApi {
    public static final String BaseURL = ValnomexApi.backendOr("https://consume.service.example/api/v10/");
    /**
     * One client is shared by every synchronous and asynchronous call in this class.
     */
    private static final OkHttpClient mClient = new OkHttpClient();

    public static final class HeaderKeys {
        public static final String DEVICE = "X_VALNOMEX_DEVICE";
        public static final String LOCALE = "X_VALNOMEX_LOCALE";
        public static final String APP_VERSION = "X_VALNOMEX_APP_VERSION";
        public static final String WHITELABEL_CHANNEL = "X_VALNOMEX_CHANNEL";
        public static final String URBAN_AIRSHIP_ID = "X_VALNOMEX_APID";
        public static final String USER_TOKEN = "X_VALNOMEX_TOKEN";
        public static final String USER_ID = "X_VALNOMEX_UID";
        public static final String HTTP_USER_AGENT = "HTTP_USER_AGENT";
        public static final String ANDROID_DEVICE_ID = "X_VALNOMEX_ANDROID_DEVICE_ID";
        public static final String LIMIT = "limit";
        public static final String KEYWORD = "keyword";
    }

    /**
     * Adds the common headers to every request. The uid and token headers are added only when
     * credentials are given.
     */
    private static void applyHeaders(final Request.Builder requestBuilder,
                                     /*@Nullable*/ final PapTokenUid credentials) {
        if (credentials != null) {
            requestBuilder.header(HeaderKeys.USER_ID, credentials.getUid())
                    .addHeader(HeaderKeys.USER_TOKEN, credentials.getToken());
        }
        String appId = null;
        // A NullPointerException here is taken to mean Parse is not set up. The request still goes
        // out, and the header is sent empty.
        try {
             appId = ParseInstallation.getCurrentInstallation().getInstallationId();
        } catch (NullPointerException ex) {
            StLog.warning("Parse is not setup: java.lang.NullPointerException");
        }
        // The device header is always the fixed value "2". The user agent header joins package
        // name and version, e.g. "com.example.app" and "3.1" give "com.example.app/3.1".
        requestBuilder.addHeader(HeaderKeys.DEVICE, "2")
                .addHeader(HeaderKeys.LOCALE, LocaleHlp.getLocaleString())
                .addHeader(HeaderKeys.APP_VERSION, Ton.stWl().getAppVersionName())
                .addHeader(HeaderKeys.WHITELABEL_CHANNEL, Ton.stWl().getWhiteLabelId())
                .addHeader(HeaderKeys.HTTP_USER_AGENT, Ton.stWl().getPackageName()
                        + "/" + Ton.stWl().getAppVersionName())
                .addHeader(HeaderKeys.URBAN_AIRSHIP_ID, appId == null ? "" : appId)
                .addHeader(HeaderKeys.ANDROID_DEVICE_ID, MainActivityBase.androidId);
    }

    /**
     * Synchronous GET on BaseURL + urlMotd.
     * @param urlMotd The rest of the url, appended to BaseURL.
     * @param fromHeaderUser Nullable; when set, its uid and token are sent as headers.
     * @return Synchronous response.
     * @throws java.io.IOException
     */
    public static Response valnomexSynchronousGet(final String urlMotd,
                                            /*@Nullable*/ final PapTokenUid fromHeaderUser)
            throws IOException {
        // BaseURL already ends with '/', so urlMotd is appended without a separator and should not
        // start with one.
        final Request.Builder requestBuilder = new Request.Builder().url(BaseURL + urlMotd);
        applyHeaders(requestBuilder, fromHeaderUser);
        // execute() blocks the calling thread until the response arrives, so this must not run on
        // the Android main thread.
        return mClient.newCall(requestBuilder.build()).execute();
    }

    /**
     * Synchronous form POST on BaseURL + urlMotd.
     * @param urlMotd The rest of the url, appended to BaseURL.
     * @param fromHeaderUser Nullable; when set, its uid and token are sent as headers.
     * @param parameters Key value pairs; an unpaired last value is dropped.
     * @return Synchronous response.
     * @throws IOException
     */
    public static Response valnomexSynchronousPost(final String urlMotd,
                                             /*@Nullable*/ final PapTokenUid fromHeaderUser,
                                                         final String... parameters)
        throws IOException {
        final FormEncodingBuilder formBuilder = new FormEncodingBuilder();
        // Null parameters still send a POST, with an empty form body.
        if (parameters != null) {
            // With an odd count, e.g. 5 values, stopLoop becomes 4 and only pairs (0,1) and (2,3)
            // are sent.
            int stopLoop = parameters.length;
            if (parameters.length % 2 != 0) {
                stopLoop--; // incomplete pairs result in dropped parameters
            }
            for (int index = 0; index < stopLoop; index += 2) {
                formBuilder.add(parameters[index], parameters[index+1]);
            }
        }

        final Request.Builder requestBuilder = new Request.Builder().url(BaseURL + urlMotd)
                .post(formBuilder.build());
        applyHeaders(requestBuilder, fromHeaderUser);
        return mClient.newCall(requestBuilder.build()).execute();
    }

    /**
     * This is fully asynchronous.
     * @param url The full url.
     * @param fromHeaderUser Nullable.
     * @param responseCallback See okhttp library, Not null.
     */
    public static void asynchronousGet(final String url, /*@Nullable*/ final PapTokenUid fromHeaderUser,
                                          final Callback responseCallback) {
        final Request.Builder requestBuilder = new Request.Builder().url(url);
        applyHeaders(requestBuilder, fromHeaderUser);
        final Call call = mClient.newCall(requestBuilder.build());
        // enqueue() returns at once. OkHttp calls responseCallback on its own worker thread, not
        // on the UI thread.
        call.enqueue(responseCallback);
    }

    /**
     * @param errorString        Passed to the response callback.
     * @param urlEnding          eg product/latest. Adds the prefix automatically.
     * @param fromHeaderUser     Nullable.
     * @param success
     * @param fail
     */
    public static void valnomexGet(final String errorString, final String urlEnding,
                                       /*@Nullable*/final PapTokenUid fromHeaderUser,
                                   final StringRunnable success, final Runnable fail) {
        // BaseURL is prefixed here, because asynchronousGet expects a full url.
        asynchronousGet(BaseURL + urlEnding, fromHeaderUser, new GetResponseCallback(success, errorString, fail));
    }

    /**
     * Use to do a fully asynchronous post.
     * @param params key value pairs. An unpaired last value is dropped.
     */
    public static void asynchronousFormPost(final String url, /*@Nullable*/ final PapTokenUid credentials,
                                            /*@Nullable*/ final String[] params, final Callback responseCallback) {
        final FormEncodingBuilder form = new FormEncodingBuilder();

        // Null params still send a POST, with an empty form body.
        if (params != null) {
            int stopLoop = params.length;
            if (params.length % 2 != 0) {
                stopLoop--; // incomplete pairs result in dropped parameters
            }
            for (int index = 0; index < stopLoop; index += 2) {
                form.add(params[index], params[index+1]);
            }
        }

        final Request.Builder requestBuilder = new Request.Builder().url(url).post(form.build());
        applyHeaders(requestBuilder, credentials);
        final Call call = mClient.newCall(requestBuilder.build());
        call.enqueue(responseCallback);
    }

    /**
     * This is almost fully asynchronous; only applyHeaders runs on the calling thread.
     * @param methodName Passed to the response callback.
     */
    public static void valnomexPost(final String methodName, final String suffix,
                                       /*@Nullable*/ final PapTokenUid credentials, final StringRunnable success,
                                    final Runnable fail, final String... params) {
        // params can arrive as null if a caller passes null explicitly; asynchronousFormPost
        // accepts that.
        asynchronousFormPost(BaseURL + suffix, credentials, params,
                new PostResponseCallback(success, methodName, fail));
    }
}

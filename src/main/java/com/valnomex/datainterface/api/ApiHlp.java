package com.valnomex.datainterface.api;

import com.valnomex.datainterface.api.json.PapJson;
import com.valnomex.wl.global.StLog;

import java.util.HashMap;

import unnamed.RawApiRequestTask;
import unnamed.JsonApiRequestTask;

/**
 * Api helper.
 */
public class ApiHlp
{
    // Helper classes will return api call result like this
    static public String threadReturnString = null;
    /**
     * Both slots are shared by every caller. The synchronized call methods below stop two requests
     * from overwriting each other's result.
     */
    static public PapJson threadReturnPapJson = null;

    /**
     * Set up a json api request with post params
     */
    static public PapJson callApi(int timeoutSeconds, String method, String what, PapTokenUid token, String... params)
    {
        // An empty or odd-length params list sends no post params at all, e.g. ("a","1","b")
        // becomes null.
        return callApiOnThread(timeoutSeconds, method, what, token, getKeyValMap(params));
    }

    /**
     * Set up a json api request with no params
     */
    static public PapJson callApi(String method, String what)
    {
        return callApiOnThread(-1, method, what, null, null);
    }


    /**
     * Set up a json api request with no params but using a token
     */
    static public PapJson callApi(String method, String what, PapTokenUid token)
    {
        return callApiOnThread(-1, method, what, token, null);
    }

    /**
     * Set up a json api request with post params and token
     */
    static public PapJson callApi(String method, String what, PapTokenUid token, String... params)
    {
        return callApiOnThread(-1, method, what, token, getKeyValMap(params));
    }

    /**
     * Runs the api request as a JsonApiRequestTask on a Thread, waits for it and returns the
     * result the task left in threadReturnPapJson.
     */
    static private synchronized PapJson callApiOnThread(int timeoutSeconds, String method, String what,
                                                  PapTokenUid token, HashMap postParams)
    {
        // NETWORK SHOULD BE DONE ON ITS OWN THREAD
        final Thread t = new Thread(new JsonApiRequestTask(timeoutSeconds, method, what, token, postParams));
        // Both call methods lock the ApiHlp class, so a raw call and a json call also wait for
        // each other.
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            StLog.error("ApiHlp", "Network thread interrupted: "+e.getMessage());
            joinAfterInterrupt(t);
        }

        // Return result, reset thread return data for next call
        PapJson retStr = threadReturnPapJson;
        // Cleared so that a later task which stores nothing yields null rather than this result.
        threadReturnPapJson = null;

        return retStr;
    }

    /**
     * Runs the api request as a RawApiRequestTask on a Thread, waits for it and returns the
     * result the task left in threadReturnString.
     */
    static public synchronized String callApiRawOnThread(int timeoutSeconds, String url, PapTokenUid token, HashMap postParams)
    {
        // No thread is started here, and threadReturnString is left as it is.
        if (url == null) return "";
        // NETWORK SHOULD BE DONE ON ITS OWN THREAD
        final Thread t = new Thread(new RawApiRequestTask(timeoutSeconds, url, token, postParams));
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            StLog.error("ApiHlp", "Network thread interrupted: "+e.getMessage());
            joinAfterInterrupt(t);
        }

        // Return result, reset thread return data for next call
        String retStr = threadReturnString;
        threadReturnString = null;

        return retStr;
    }

    /**
     * Waits on for a request whose caller was interrupted, so that its result is this caller's and
     * is not left in the slot for the next one, then sets the interrupt again for the caller.
     */
    static private void joinAfterInterrupt(Thread t)
    {
        while (t.isAlive()) {
            try {
                t.join();
            } catch (InterruptedException again) {
                // Still waiting; the interrupt is set again below.
            }
        }
        Thread.currentThread().interrupt();
    }

    /**
     * Maps each even-index entry of the array as a key to the entry following it as its value
     */
    static private HashMap getKeyValMap(String... spec)
    {
        // Null, empty or odd-length input gives null, e.g. ("a","1","b") returns null, not a map
        // of one entry.
        if (spec == null || spec.length == 0 || spec.length % 2 != 0) return null;
        HashMap params = new HashMap();

        for (int i = 0; i < spec.length; i += 2) {
            // A repeated key keeps its last value: ("a","1","a","2") gives {a=2}.
            params.put(spec[i], spec[i+1]);
        }


        return params;
    }
}

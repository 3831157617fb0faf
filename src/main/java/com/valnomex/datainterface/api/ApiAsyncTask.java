package com.valnomex.datainterface.api;

import android.os.AsyncTask;

import com.valnomex.datainterface.api.json.PapJson;

/**
 * Runs one ApiHlp.callApi (method, what, token, key/value params) off the UI thread and hands
 * the PapJson to its ApiPostExecutionInterface on the UI thread. Start it with execute().
 */
public class ApiAsyncTask extends AsyncTask<Void, Void, PapJson>
{
    /**
     * Receives the api result on the UI thread.
     */
    public interface ApiPostExecutionInterface
    {
        void onPostExecute(PapJson papJson);
    }

    private final ApiPostExecutionInterface postExecution;
    private final String method;
    private final String what;
    private final PapTokenUid token;
    private final String[] params;

    public ApiAsyncTask(ApiPostExecutionInterface postExecution, String method, String what,
                        PapTokenUid token, String... params)
    {
        this.postExecution = postExecution;
        this.method = method;
        this.what = what;
        this.token = token;
        this.params = params;
    }

    @Override
    protected PapJson doInBackground(Void... unused)
    {
        return ApiHlp.callApi(method, what, token, params);
    }

    @Override
    protected void onPostExecute(PapJson result)
    {
        postExecution.onPostExecute(result);
    }
}

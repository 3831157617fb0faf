/*
 * Holds the arguments of one server call and passes them unchanged to ValnomexApi.serverCall when
 * run. The result goes to a static field that every JsonApiRequestTask shares, so a caller reads
 * it after run returns and before another task's run replaces it.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.ValnomexApi;

import java.util.HashMap;

/**
 * Runs one json api call (method + what under the api base) and leaves the result in
 * ApiHlp.threadReturnPapJson.
 */
public final class JsonApiRequestTask implements Runnable
{
	private final int timeoutSeconds;
	private final String method;
	private final String what;
	private final PapTokenUid token;
	private final HashMap postParams;

	public JsonApiRequestTask(int timeoutSeconds, String method, String what, PapTokenUid token, HashMap postParams)
	{
		this.timeoutSeconds = timeoutSeconds;
		this.method = method;
		this.what = what;
		this.token = token;
		this.postParams = postParams;
	}

	@Override
	public final void run()
	{
		// method and what are joined with no separator, so "user/" + "login" becomes "user/login"
		// and any slash must already be in one of them.
		ApiHlp.threadReturnPapJson = ValnomexApi.serverCall(timeoutSeconds, method + what, token, postParams);
	}
}

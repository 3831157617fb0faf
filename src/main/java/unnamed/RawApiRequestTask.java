/*
 * Holds the arguments of one raw server call and passes them to ValnomexApi.serverCallRaw when
 * run, with the url used whole and no method prefix. The text lands in a static field that every
 * RawApiRequestTask shares, so the caller reads it after run returns.
 */
package unnamed;

import com.valnomex.datainterface.api.ApiHlp;
import com.valnomex.datainterface.api.PapTokenUid;
import com.valnomex.datainterface.api.ValnomexApi;

import java.util.HashMap;

/**
 * Posts to a full URL and leaves the response text (null on failure) in
 * ApiHlp.threadReturnString.
 */
public final class RawApiRequestTask implements Runnable
{
	private final int timeoutSeconds;
	private final String url;
	private final PapTokenUid token;
	private final HashMap postParams;

	public RawApiRequestTask(int timeoutSeconds, String url, PapTokenUid token, HashMap postParams)
	{
		this.timeoutSeconds = timeoutSeconds;
		this.url = url;
		this.token = token;
		this.postParams = postParams;
	}

	@Override
	public final void run()
	{
		ApiHlp.threadReturnString = ValnomexApi.serverCallRaw(timeoutSeconds, url, token, postParams);
	}
}

package unnamed;

import com.valnomex.network.StringRunnable;
import com.valnomex.wl.global.StLog;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * OkHttp callback of NetworkApi's GET requests: a successful body goes to the StringRunnable, a
 * failed request or an error status runs the fail Runnable, both on OkHttp's thread.
 */
public class GetResponseCallback implements Callback
{
	private final StringRunnable success;
	private final String label;
	private final Runnable fail;

	public GetResponseCallback(StringRunnable success, String label, Runnable fail)
	{
		this.success = success;
		this.label = label;
		this.fail = fail;
	}

	@Override
	public final void onFailure(Request request, IOException e)
	{
		StLog.error("NetworkApi", label + " failed: " + e.getMessage());
		fail.run();
	}

	@Override
	public final void onResponse(Response response) throws IOException
	{
		if (response.isSuccessful()) {
			success.run(response.body().string());
		} else {
			response.body().close();
			StLog.error("NetworkApi", label + " HTTP " + response.code());
			fail.run();
		}
	}
}

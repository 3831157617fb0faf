package unnamed;

import com.valnomex.network.StringRunnable;

/**
 * OkHttp callback of NetworkApi's form POSTs; it answers as GetResponseCallback does.
 */
public final class PostResponseCallback extends GetResponseCallback
{
	public PostResponseCallback(StringRunnable success, String label, Runnable fail)
	{
		super(success, label, fail);
	}
}

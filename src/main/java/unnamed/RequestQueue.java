package unnamed;

import java.util.Vector;

import mcf.Application;

public final class RequestQueue implements Runnable
{
	private static boolean running;
	private Vector queue = new Vector();

	/**
	 * Singleton object.
	 */
	private static RequestQueue instance = null;

	/**
	 * Singleton accessor.
	 */
	public static RequestQueue getInstance()
	{
		if (instance == null)
			instance = new RequestQueue();

		return instance;
	}

	/*
	 * Ctor
	 */
	private RequestQueue()
	{
	}

	/**
	 * Enqueues a network request.
	 */
	public final synchronized void enqueue(final HttpRequest request)
	{
		if ((queue != null) && (request != null))
		{
			queue.addElement(request);

			// Only one worker is started. The worker clears running and exits when it finds the
			// queue empty.
			if (!running)
			{
				running = true;
				new Thread(this).start();
			}
		}
	}

	// runnable interface
	public final void run()
	{
		// Requests run one at a time in FIFO order. Once the application is destroyed, the rest
		// stay unsent.
		while (!Application.destroyed)
		{
			if (queue != null && queue.size() > 0)
			{
				final Object request = queue.elementAt(0);
				queue.removeElementAt(0);
				// validate
				if (request instanceof HttpRequest)
					((HttpRequest) request).execute();
			}
			// stop if we have no more requests to process; enqueue holds the same lock, so a
			// request added meanwhile is either seen here or starts a new worker
			synchronized (this)
			{
				if (((queue != null) ? queue.size() : 0) == 0)
				{
					running = false;
					return;
				}
			}
		}
	}

}

package unnamed;

import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP GET that RequestQueue runs on its own thread; the response is read and dropped.
 */
public class HttpRequest
{

	private final String url;

	public HttpRequest(String url, String body)
	{
		this.url = url;
	}

	public void execute()
	{
		HttpConnection connection = null;
		InputStream in = null;
		try
		{
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			in = connection.openInputStream();
			while (in.read() != -1)
			{
			}
		}
		catch (Exception e)
		{
			// The report is best effort: a failed request is dropped.
		}
		finally
		{
			try
			{
				if (in != null)
					in.close();
				if (connection != null)
					connection.close();
			}
			catch (Exception e)
			{
			}
		}
	}
}

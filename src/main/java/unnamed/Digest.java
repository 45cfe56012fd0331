package unnamed;

import java.security.MessageDigest;

/**
 * Hashes a value (MD5) and gives it as a hex string.
 */
public class Digest
{

	public String digest(byte[] data)
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data, 0, data.length);
			byte[] hash = new byte[16];
			md.digest(hash, 0, hash.length);
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < hash.length; i++)
			{
				hex.append(Integer.toHexString((hash[i] & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}

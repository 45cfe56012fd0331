package unnamed;

/**
 * A fact about one animal: the animal's name, a title and a subtitle, shown on the shelf.
 */
public class Bait
{

	public String itemName = "";
	public String title = "";
	public String subtitle = "";

	public Bait()
	{
	}

	public Bait(String itemName, String title, String subtitle)
	{
		this.itemName = itemName;
		this.title = title;
		this.subtitle = subtitle;
	}
}

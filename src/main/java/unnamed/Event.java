package unnamed;

/**
 * One recipe: two parents (parent1, parent2) and up to three results (result1, result2, result3;
 * an empty name is no result). recorded is set once the recipe stands in the log.
 */
public class Event
{

	public String parent1;
	public String parent2;
	public String result1;
	public String result2;
	public String result3;
	public boolean recorded;

	public Event(String parent1, String parent2, String result1, String result2, String result3)
	{
		this.parent1 = parent1;
		this.parent2 = parent2;
		this.result1 = result1;
		this.result2 = result2;
		this.result3 = result3;
	}

	public Event(Event other)
	{
		this(other.parent1, other.parent2, other.result1, other.result2, other.result3);
		this.recorded = other.recorded;
	}
}

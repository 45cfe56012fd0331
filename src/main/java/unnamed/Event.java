package unnamed;

/**
 * One recipe: two parents (first, second) and up to three results (third, fourth, fifth; an
 * empty name is no result). recorded is set once the recipe stands in the log.
 */
public class Event
{

	public String first;
	public String second;
	public String third;
	public String fourth;
	public String fifth;
	public boolean recorded;

	public Event(String parent1, String parent2, String result1, String result2, String result3)
	{
		this.first = parent1;
		this.second = parent2;
		this.third = result1;
		this.fourth = result2;
		this.fifth = result3;
	}

	public Event(Event other)
	{
		this(other.first, other.second, other.third, other.fourth, other.fifth);
		this.recorded = other.recorded;
	}
}

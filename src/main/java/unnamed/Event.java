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

	public Event(String first, String second, String third, String fourth, String fifth)
	{
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
		this.fifth = fifth;
	}

	public Event(Event other)
	{
		this(other.first, other.second, other.third, other.fourth, other.fifth);
		this.recorded = other.recorded;
	}
}

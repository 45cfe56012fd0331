package unnamed;

/**
 * One pointer event as GameScene passes it on: kind 1 pressed, 2 dragged, 4 released, at x, y.
 */
public class TouchEvent
{

	public int action;
	public float x;
	public float y;

	public TouchEvent(int kind, float x, float y)
	{
		set(kind, x, y);
	}

	public void set(int kind, float x, float y)
	{
		this.action = kind;
		this.x = x;
		this.y = y;
	}
}

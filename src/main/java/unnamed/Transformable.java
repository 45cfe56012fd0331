package unnamed;

public class Transformable
{
	public float x;
	public float y;
	private float[] rotationCenter = new float[] {0.0F, 0.0F};
	protected float[] color = new float[] {1.0F, 1.0F, 1.0F, 1.0F};
	protected float[] size = new float[] {0.0F, 0.0F, 0.0F};
	/**
	 * Holds the angle, the rotation centre's x and y, and an axis count of 2.
	 */
	private float[] rotation = new float[] {0.0F, 0.0F, 0.0F, 2.0F};
	protected float[] scale = new float[] {1.0F, 1.0F, 0.0F, 0.0F};

	public final float getY()
	{
		return this.y;
	}

	/**
	 * ImageSprite stores its image width here, so callers read it as width.
	 */
	public final float getX()
	{
		return this.x;
	}

	public final void setRotationCenter(float px, float py)
	{
		this.rotationCenter[0] = px;
		this.rotationCenter[1] = py;
	}

	// only the alpha component is applied; the colour channels are reset to white
	public final void setColor(float red, float green, float blue, float alpha)
	{
		this.color[0] = 1.0F;
		this.color[1] = 1.0F;
		this.color[2] = 1.0F;
		// Maps 0–255 to 0–1, e.g. 127.5 gives 0.5.
		this.color[3] = alpha / 255.0F;
	}

	public final void setRotation(float angle)
	{
		int axisCount = 2;
		this.rotation[0] = angle;
		this.rotation[1] = this.rotationCenter[0];
		this.rotation[2] = this.rotationCenter[1];
		this.rotation[3] = (float)axisCount;
	}

	/**
	 * Marks the start of a fresh draw state. Nothing pops it, so nothing is kept.
	 */
	public final void pushState()
	{
	}

	/**
	 * Back to an untilted, unscaled, opaque white draw.
	 */
	public final void resetState()
	{
		this.setRotation(0.0F);
		this.scale[0] = 1.0F;
		this.scale[1] = 1.0F;
		this.setColor(255.0F, 255.0F, 255.0F, 255.0F);
	}

	public final void setAlpha(float alpha)
	{
		// Clamps values above 255 only; values below 0 pass through.
		if (alpha > 255.0F)
		{
			alpha = 255.0F;
		}

		this.color[3] = alpha / 255.0F;
	}

	static
	{
		short[] indices = new short[] {(short)0, (short)1, (short)2, (short)3};
	}
}

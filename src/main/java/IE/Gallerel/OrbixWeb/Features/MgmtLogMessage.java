/*
 * Holds one diagnostic message text together with the diagnostics mask bit it was logged under.
 */
package IE.Gallerel.OrbixWeb.Features;

public class MgmtLogMessage
{
	public String content;
	public int level;

	public MgmtLogMessage(String str, int diagMask)
	{
		content = str;
		level = diagMask;
	}

	public String toString()
	{
		return "MgmtLogMessage[level " + level + ": " + content + "]";
	}
}

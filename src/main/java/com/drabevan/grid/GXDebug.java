/*
 * Static assertion helpers throw GXGridException with a fixed message when a check fails, and
 * static print helpers write to standard output under a shared level filter or an on/off trace
 * switch. The long and Object overloads reduce to the boolean check, failing on zero or null.
 */
package com.drabevan.grid;

//========================================================================
public class GXDebug 
{	
	public static void assert_(boolean b) 
	{
		if (!b) 	throw new GXGridException("Assertation in GXGrid");
	}

	public static void assert_( long l) 
	{
		if (l == 0)
		{
			assert_(false);
		}
	}
	/**
	 * The same check as assert_(long), under the name the unreachable default branches use.
	 */
	public static void assert__2( long l)
	{
		assert_(l);
	}
	public static void assert_( Object l) 
	{
		if (l == null)
	{
			assert_(false);
		}
	}
		
	/**
	 * A message prints only when its level is at or below this shared value.
	 */
	static int m_bLevel = 0x7f;  // print everything by default

	public static int setLevel(int bLevel)
	{
		// A negative argument only reads the current level and leaves it unchanged.
		if (bLevel < 0)
			return m_bLevel;

		int bPrevLevel = m_bLevel;
		m_bLevel = bLevel;
		return bPrevLevel;
	}
	
	public static boolean print(String str, int bLevel)
	{
		if (bLevel <= m_bLevel)
		{
			System.out.print(str);
			return true;
		}
		return false;
	}

	public static boolean println(String str, int bLevel)
	{
		if (bLevel <= m_bLevel)
		{
			System.out.println(str);
			return true;
		}
		return false;
	}

	
	static boolean m_bDebugEnabled = true; // whether or not trace is enabled

	public static void setDebugEnabled(boolean bEnabled)
	{
		m_bDebugEnabled = bEnabled;
	}
	
	public static void msg(String info)
	{
		if (m_bDebugEnabled)
		{
			System.out.println(info);
		}
	}
}

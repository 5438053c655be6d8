package com.drabevan.grid;

// this is thrown when something in GXGrid fails
//========================================================================
public class GXGridException extends RuntimeException
{
	public GXGridException()
	{
	}
	
	/**
	 * Unchecked, so code calling GXDebug.assert_ need not declare it.
	 */
	public GXGridException(String s)
	{
		super(s);
	}
}

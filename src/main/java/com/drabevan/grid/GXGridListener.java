package com.drabevan.grid;

import java.util.EventListener;

/**
The interface GXGridListener defines the method that receives grid events.
*/
public interface GXGridListener
	extends EventListener
{
   /**
	* Called when a grid event is dispatched to this listener.
	*/
	public abstract void onGXGridEvent(GXGridEvent gxgridevent);
}

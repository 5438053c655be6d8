/*
 * Base for undoable grid commands: a subclass's execute acts on a GXCore1 source in the mode given
 * by flag, one of the four constants here.
 */
package com.drabevan.grid;

import java.io.Serializable;


public abstract class GXCmd implements Serializable 
	{
	
	public final static int gxDo = 0;
	public final static int gxRollback = 1;   
	public final static int gxUndo = 2;
	public final static int gxRedo = 3;

	abstract public boolean execute(GXCore1 source, int flag);

	}

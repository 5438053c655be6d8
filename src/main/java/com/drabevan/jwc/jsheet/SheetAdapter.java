package com.drabevan.jwc.jsheet;

/**
 * Empty implementation of <code>SheetListener</code>; subclasses override
 * only the methods they need.
 * @see         SheetEvent
 * @see         Sheet
 * @see         SheetListener
 */
public abstract class SheetAdapter implements SheetListener {
  /**
   * cellValueUpdated.
   * @param  event   SheetEvent.
   */
  public void cellValueUpdated(SheetEvent event)
  { }

  /**
   * insertedRight.
   * @param  event   SheetEvent.
   */
  public void insertedRight(SheetEvent event)
  { }

  /**
   * insertedDown.
   * @param  event   SheetEvent.
   */
  public void insertedDown(SheetEvent event)
  { }

  /**
   * deletedLeft.
   * @param  event   SheetEvent.
   */
  public void deletedLeft(SheetEvent event)
  { }

  /**
   * deletedUp.
   * @param  event   SheetEvent.
   */
  public void deletedUp(SheetEvent event)
  { }

  /**
   * cellStyleUpdated.
   * @param  event   SheetEvent.
   */
  public void cellStyleUpdated(SheetEvent event)
  { }

  /**
   * rangeStyleUpdated.
   * @param  event   SheetEvent.
   */
  public void rangeStyleUpdated(SheetEvent event)
  { }

  /**
   * styleIndexCleared.
   * @param  event   SheetEvent.
   */
  public void styleIndexCleared(SheetEvent event)
  { }

  /**
   * rowHeightUpdated.
   * @param  event   SheetEvent.
   */
  public void rowHeightUpdated(SheetEvent event)
  { }

  /**
   * colWidthUpdated.
   * @param  event   SheetEvent.
   */
  public void colWidthUpdated(SheetEvent event)
  { }

  /**
   * sheetPropertiesUpdated.
   * @param  event   SheetEvent.
   */
  public void sheetPropertiesUpdated(SheetEvent event)
  { }

  /**
   * topRowChanged.
   * @param  event   SheetEvent.
   */
  public void topRowChanged(SheetEvent event)
  { }

  /**
   * leftColChanged.
   * @param  event   SheetEvent.
   */
  public void leftColChanged(SheetEvent event)
  { }

  /**
   * textModified.
   * @param  event   SheetEvent.
   */
  public void textModified(SheetEvent event)
  { }

  /**
   * activeCellChanged.
   * @param  event   SheetEvent.
   */
  public void activeCellChanged(SheetEvent event)
  { }

  /**
   * doubleClicked.
   * @param  event   SheetEvent.
   */
  public void doubleClicked(SheetEvent event)
  { }
}

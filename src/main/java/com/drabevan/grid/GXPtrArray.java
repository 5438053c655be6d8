/*
 * Wraps java.util.Vector in an index-based list API with getAt, setAt, insertAt and deleteAt, and
 * pads with nulls instead of failing when an index lies past the end. The multi-element insert and
 * move operations are built on the single-element insertAt, so the padding applies to them too.
 */
package com.drabevan.grid;

import java.util.Vector;

//////////////////////////////////////////////////////////////////////////////
//
// GXPtrArray
//


public class GXPtrArray extends Vector
{
    public Object getAt(int nIndex)
    {
        // An index at or past the end yields null; a negative index still throws from elementAt.
        if (nIndex < size())
            return (Object) super.elementAt(nIndex);
        else
            return null;
    }

    public void setAt(int nIndex, Object newElement)
    {
        super.setElementAt(newElement, nIndex);
    }

    public void setAtGrow(int nIndex, Object newElement)
    {
        if (nIndex < size())
            super.setElementAt(newElement, nIndex);
        else
            insertAt(nIndex, newElement);
    }

    public boolean add(Object newElement)
    {
        boolean stat = true;
        super.addElement(newElement);
        return stat;
    }

    public void insertAt(int nIndex, Object newElement)
    {
      int s = size();
      // Nulls are padded in first: at size 2, insertAt(5, x) inserts three nulls at 2 and then x
      // at 5, leaving size 6.
      if (nIndex > s)
         insertAt(s, null, nIndex - s);
        super.insertElementAt(newElement, nIndex);
    }

    public void insertAt(int nStartIndex, Object newElement, int nCount)
    {
        // Each pass inserts at the same start index, so the nCount copies end up side by side.
        for (int i = 0; i < nCount; i++)
            insertAt(nStartIndex, newElement);
    }

    public void insertAt(int nStartIndex, GXPtrArray pNewArray)
    {
        int npaSize = pNewArray.size();
        for (int i=0; i< npaSize; i++)
        {
            insertAt(i+nStartIndex, pNewArray.getAt(i));
        }
    }

    public int getUpperBound()
    {
        return size() - 1;
    }

    public void deleteAt(int nIndex, int nCount)
    {
        // It removes at the same index again and again, so later elements slide into it; once the
        // list is too short the remaining passes do nothing.
        for (int i = 0; i < nCount; i++)
        {
            // failures while removing are ignored
            try {
              if (nIndex < size())
                removeElementAt(nIndex);
            } catch(Exception ex) {
            }
        }
    }

    public void move(int nStartIndex, int nCount, int nNewStartIndex)
    {
   if ((nNewStartIndex == nStartIndex) || (nCount == 0) ||
      (getUpperBound() < nStartIndex && getUpperBound() < nNewStartIndex))
      return;

   // in order to be able to move all elements we tempoary enlarge the
   // list by the count to move and then delete them at the end of the
   // method

   if (nNewStartIndex < nStartIndex)
    nStartIndex += nCount;

   // The block lands right after index nNewStartIndex. When moving back, the source sits behind
   // the inserted nulls, hence the shift above: on [A,B,C,D,E], move(3,2,0) gives [A,D,E,B,C], and
   // move(0,2,3) gives [C,D,A,B,E].
   insertAt(nNewStartIndex + 1, null, nCount);

   for (int i = 0; nStartIndex + i <= getUpperBound() && i < nCount; i++)
   {
    // A null source is skipped, which leaves the inserted null in its place.
    if (this.getAt(nStartIndex + i) != null)
      setAt(nNewStartIndex + 1 + i, this.getAt(nStartIndex + i));
   }

   if (nStartIndex <= getUpperBound())
     deleteAt(nStartIndex, Math.min(nCount, getUpperBound() - nStartIndex + 1));
    }
}

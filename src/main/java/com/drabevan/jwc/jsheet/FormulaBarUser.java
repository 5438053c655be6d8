/*
 * Callbacks to a formula bar's owner on text edits, enter and cancel.
 */
package com.drabevan.jwc.jsheet;

interface FormulaBarUser
{
  public void onInputTextChanged(String text);

  public void onEnterKey(boolean cellUpdated);

  public void onCancelKey(boolean cellUpdated);
}

/*
 * Java form of a three-way discriminated union: an int label selects whether the single payload
 * field holds a CValue (1), a CBookRange (2) or a ValueMatrix (3). Each setter stores the payload
 * and its label together. Each getter checks the label before casting, so a read succeeds only for
 * the branch last set. The no-arg constructor leaves the label at 0 with no payload, and none of
 * the is_ tests accept 0.
 */
package com.drabevan.jwc.orb;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;

public final class EvaluateValue implements Cloneable {

  private int discriminator;
  private Object payload;

  public EvaluateValue() {
  }

  /**
   * Accepts only labels 1 to 3, and any other value throws BAD_PARAM. The payload stays null until
   * a setter is called.
   */
  public EvaluateValue(int initial) {
    switch (initial) {
      case 1:
      case 2:
      case 3:
        this.discriminator = initial;
        return;
    }
    throw new BAD_PARAM("Discriminator out of range");
  }

  public int discriminator() {
    return this.discriminator;
  }

  /**
   * Labels other than 1, 2 and 3 all test false, including 0 from the no-arg constructor and the
   * label set by __default.
   */
  private boolean is_value(int d) {
    switch (d) {
      case 1:
        return true;
      case 2:
      case 3:
        return false;
    }
    return false;
  }

  public boolean is_value() {
    return is_value(this.discriminator);
  }

  /**
   * Throws BAD_OPERATION when the current label is not 1, so a range or matrix payload is never
   * handed out cast as a CValue.
   */
  public CValue value() {
    if (!is_value())
      throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
    return (CValue)this.payload;
  }

  public void value(CValue val) {
    this.discriminator = 1;
    this.payload = val;
  }

  private boolean is_range(int d) {
    switch (d) {
      case 2:
        return true;
      case 1:
      case 3:
        return false;
    }
    return false;
  }

  public boolean is_range() {
    return is_range(this.discriminator);
  }

  public CBookRange range() {
    if (!is_range())
      throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
    return (CBookRange)this.payload;
  }

  public void range(CBookRange val) {
    this.discriminator = 2;
    this.payload = val;
  }

  private boolean is_matrix(int d) {
    switch (d) {
      case 3:
        return true;
      case 1:
      case 2:
        return false;
    }
    return false;
  }

  public boolean is_matrix() {
    return is_matrix(this.discriminator);
  }

  public ValueMatrix matrix() {
    if (!is_matrix())
      throw new BAD_OPERATION(12245, CompletionStatus.COMPLETED_NO);
    return (ValueMatrix)this.payload;
  }

  public void matrix(ValueMatrix val) {
    this.discriminator = 3;
    this.payload = val;
  }

  public void __default () {
    // Uses Integer.MAX_VALUE as a label outside every branch, so every is_ test returns false
    // afterwards, and drops the payload.
    this.discriminator = 2147483647;
    this.payload = null;
  }

  public Object clone() {
    try {
      EvaluateValue copy = (EvaluateValue)super.clone();
      // A union with no payload needs no deep copy, so the shallow copy is returned as it is.
      if (this.payload == null)
        return copy;
      // Deep-copies the payload according to the label, so the clone shares no branch object with
      // the original. Labels outside 1 to 3 keep the shallow copy.
      switch (this.discriminator) {
        case 1:
          copy.payload = (CValue)((CValue)this.payload).clone(); break;
        case 2:
          copy.payload = (CBookRange)((CBookRange)this.payload).clone(); break;
        case 3:
          copy.payload = (ValueMatrix)((ValueMatrix)this.payload).clone();
      }return copy;
    } catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so super.clone is not expected to throw. Any such failure
      // is rethrown as an unchecked Error.
      throw new Error(e.getMessage());
    }
  }
}

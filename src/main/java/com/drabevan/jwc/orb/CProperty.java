/*
 * Describes one property: a name, a description, a current CValue, a flag, a minimum and maximum,
 * and a list of strings. CSession.getUserPropertyList returns arrays of it, and clone copies it so
 * that it does not share its value or list array with the original.
 */
package com.drabevan.jwc.orb;

public final class CProperty implements Cloneable {

  public  String    name;
  public  String    description;
  public  CValue    value;
  public  int       valueFlag;
  public  int       minimum;
  public  int       maximum;
  public  String    list[];


  public CProperty() {
  }


  public CProperty(String name, String description, CValue value, int valueFlag, int minimum, int maximum, String[] list) {
    this.name = name;
    this.description = description;
    this.value = value;
    this.valueFlag = valueFlag;
    this.minimum = minimum;
    this.maximum = maximum;
    this.list = list;
  }


  public Object clone() {
    try {
      // super.clone copies valueFlag, minimum and maximum, and at first shares every reference,
      // which the steps below replace.
      CProperty cloned = (CProperty)super.clone();
      if (name != null)
        cloned.name = new String(name);
      if (description != null)
        cloned.description = new String(description);
      if (value != null)
        cloned.value = (CValue)value.clone();
      if (list != null)
        cloned.list = (String[])list.clone();
      return cloned;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}

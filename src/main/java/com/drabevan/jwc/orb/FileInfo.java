/*
 * Plain data record describing a file by name, numeric type, a double date stamp and server name.
 * FileInfoHelper streams its public fields in declaration order.
 */
package com.drabevan.jwc.orb;

public final class FileInfo implements Cloneable {

  public String fileName;
  public int fileType;
  public double dateStamp;
  public String server;

  public FileInfo() {
  }

  public FileInfo(String fileName, int fileType, double dateStamp, String server) {
    this.fileName = fileName;
    this.fileType = fileType;
    this.dateStamp = dateStamp;
    this.server = server;
  }

  /**
   * Copies both strings into new String objects. The int and double fields come across in the
   * shallow copy.
   */
  public Object clone() {
    try {
      FileInfo copy = (FileInfo)super.clone();
      if (this.fileName != null)
        copy.fileName = new String(this.fileName);
      if (this.server != null)
        copy.server = new String(this.server);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new Error(e.getMessage());
    }
  }
}

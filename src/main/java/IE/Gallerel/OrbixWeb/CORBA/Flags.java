/*
 * Static helpers that set, clear and test bits in an int flag word; each returns a new value
 * instead of changing the caller's variable.
 */
package IE.Gallerel.OrbixWeb.CORBA;

public class Flags {

  public static final int setf(int flags, int bits) {
    return flags |= bits;
  }

  public static final int clrf(int flags, int bits) {
    return flags &= ~bits;
  }

  /**
   * Clears the low four bits, then ORs in arg: flags 0x23 with arg 5 gives 0x20 | 5 = 0x25.
   */
  public static final int setArgDef(int flags, int arg) {
    return setf(clrf(flags, 15), arg);
  }

  public static final boolean isSet(int flags, int bits) {
    if ((flags & bits) == 0) {
      return false;
    }
    return true;
  }

  public static final boolean isSetAny(int flags, int bits) {
    return isSet(flags, bits);
  }

  /**
   * True only if every bit in bits is set; isSet needs just one, so with bits 0 isSetAll is true
   * and isSet is false.
   */
  public static final boolean isSetAll(int flags, int bits) {
    if (bits != (bits & flags)) {
      return false;
    }
    return true;
  }
}

/*
 * Client-side proxy for a remote spreadsheet book: it turns each CBook call into a CORBA dynamic
 * invocation on the object this ObjectImpl is bound to. Each remote operation method builds a
 * Request named after the operation and adds in and out arguments in signature order. It declares
 * the reply type either as a primitive TypeCode or through a Holder placed in the return Any, then
 * calls invoke. Afterwards most methods look in the request environment: a CException from the
 * server is unpacked and rethrown, and any other user exception becomes MARSHAL. Results are then
 * read from the return Any, the out-argument Anys, or the Holder inserted before the call.
 */
package com.drabevan.jwc.orb;

/**
 * ObjectImpl supplies _request and the delegate that carries every call. The stub keeps no
 * per-instance fields, so all calls on one instance go through that single delegate. The stub only
 * works once a delegate has been set, because ObjectImpl raises BAD_OPERATION when none is
 * present.
 */
public class _CBookStub extends org.omg.CORBA.portable.ObjectImpl implements CBook
{
  /**
   * The pattern used here repeats through the class. It creates the request, declares CException,
   * types the return slot, invokes, translates any user exception, and finally extracts the
   * result. A reply is only read after the exception check passes.
   */
  public String getFullName () throws CException
  {
    // The operation name must match the server's operation exactly, case included, because it is
    // sent as-is in the request.
    org.omg.CORBA.Request __r = _request ("getFullName");
    // Registering the CException TypeCode tells the ORB which user exception this operation may
    // raise, so a CException reply can be recognised and carried back inside an
    // UnknownUserException.
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    // ORB.init() with no arguments returns the shared singleton ORB, which is enough to build
    // TypeCodes. The return type has to be set before invoke so the reply is decoded as a string;
    // extract_string on an Any of another type would fail.
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    // The call is synchronous: control comes back only once the reply or a failure has been
    // received, and this code then reads any raised exception from env().
    __r.invoke ();
    // Both checks are needed because env() may give no environment and an environment may carry no
    // exception; either way the call succeeded and the result is read.
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      // A declared user exception arrives wrapped. Its except field is an Any whose TypeCode
      // identifies the concrete exception.
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        // If a server raises CException, the wrapped Any carries CException's TypeCode, equal()
        // matches, and the rebuilt CException reaches the caller as a checked exception.
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        // A wrapped user exception of any other type cannot be unpacked by this stub, so it is
        // rethrown as a MARSHAL system exception carrying the original exception's text.
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_string ();
  } // getFullName

  /**
   * Structured results use a Holder instead of a primitive TypeCode. The Holder is placed into the
   * return Any before invoke, and its value field is read afterwards.
   */
  public CSheet getSheet (short sheetIndex) throws CException
  {
    org.omg.CORBA.Request __r = _request ("getSheet");
    __r.exceptions ().add (CExceptionHelper.type ());
    // The short is written as an IDL short, so an index is limited to the Java short range of
    // -32768 to 32767 on the caller's side.
    __r.add_in_arg ().insert_short (sheetIndex);
    org.omg.CORBA.Any __result = __r.return_value ();
    CSheetHolder sheet_h = new CSheetHolder ();
    // Inserting the Streamable gives the return Any both the CSheet TypeCode and the object the
    // reply will be read into.
    __result.insert_Streamable ( sheet_h );
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    // No extract call follows: the method relies on the reply having been decoded into sheet_h
    // through the return Any, and gives back its value field.
    return sheet_h.value;
    
  } // getSheet

  /**
   * Arguments go on the wire in the order they are added. For a call insertSheetAt(2, "Q1"), the
   * short 2 is marshalled first and the string "Q1" second, matching the operation's parameter
   * order; the server's short reply is returned.
   */
  public short insertSheetAt (short sheetIndex, String sheetName) throws CException
  {
    org.omg.CORBA.Request __r = _request ("insertSheetAt");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short (sheetIndex);
    __r.add_in_arg ().insert_string (sheetName);
    org.omg.CORBA.Any __result = __r.return_value ();
    // The reply is typed as an IDL short so extract_short below can read it; a mismatched TypeCode
    // would make extraction fail.
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_short ();
  } // insertSheetAt

  /**
   * With no return slot typed, the only observable outcome is normal return or a thrown exception.
   */
  public void deleteSheet ( short sheetIndex) throws CException
  {
    org.omg.CORBA.Request __r = _request ("deleteSheet");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( sheetIndex);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  } // deleteSheet

  /**
   * Parameter order is significant: fSheet is marshalled before toSheet, so swapping the Java
   * arguments sends a request with the two sheets reversed.
   */
  public void moveSheet (short fSheet , short toSheet) throws CException
  {
    org.omg.CORBA.Request __r = _request ("moveSheet");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( fSheet);
    __r.add_in_arg ().insert_short ( toSheet);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  } // moveSheet

  /**
   * Reads back the value set by setInitialSheet as an IDL short.
   */
  public short getInitialSheet() throws CException
  {
    org.omg.CORBA.Request __r = _request ("getInitialSheet");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_short ();
  } // getInitialSheet

  /**
   * Sends one short and expects no reply value, so success is signalled only by the absence of an
   * exception.
   */
  public void setInitialSheet ( short sheetIndex) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setInitialSheet");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( sheetIndex);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  } // setInitialSheet

  /**
   * The Holder class used here is SheetInfoArrayHolder, while the Java result is CSheetInfo[]; the
   * array is taken from the Holder's value after the call.
   */
  public CSheetInfo[] getSheetNames() throws CException
  {
    org.omg.CORBA.Request __r = _request ("getSheetNames");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    SheetInfoArrayHolder array_h = new SheetInfoArrayHolder();
    __result.insert_Streamable ( array_h );
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return array_h.value;
  } // getSheetNames

  /**
   * Like insertSheetAt, the short comes first and the string second; the number identifies the
   * sheet to rename.
   */
  public void setSheetName ( short number, String name) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setSheetName");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( number);
    __r.add_in_arg ().insert_string ( name);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  } // setSheetName

  /**
   * Besides the CRange[] result, the sheet index comes back through an out argument, copied into
   * the caller's ShortHolder after invoke.
   */
  public CRange[] undo ( org.omg.CORBA.ShortHolder sheetIndex) throws CException
  {
    org.omg.CORBA.Request __r = _request ("undo");
    __r.exceptions ().add (CExceptionHelper.type ());
    // An out argument is added to the request with no value; only its TypeCode is set, so the ORB
    // knows how to decode what the server sends back for it.
    org.omg.CORBA.Any _sheetIndex = __r.add_out_arg();
    _sheetIndex.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short));

    org.omg.CORBA.Any _result = __r.return_value();
    RangeArrayHolder rangeArrayH = new RangeArrayHolder(); 
    // The return slot holds a RangeArrayHolder, so the CRange[] reply is decoded into rangeArrayH
    // rather than extracted by type afterwards.
    _result.insert_Streamable ( rangeArrayH ); 
    
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    // This copy runs only after the exception check, so when the server raises CException the
    // caller's ShortHolder keeps whatever value it had before the call.
    sheetIndex.value = _sheetIndex.extract_short();
    
    return rangeArrayH.value;
  } // undo

  /**
   * Same request shape as undo: one short out argument for the sheet index and a CRange[] result,
   * with the out value copied only on success.
   */
  public CRange[] redo ( org.omg.CORBA.ShortHolder sheetIndex) throws CException
  {
    org.omg.CORBA.Request __r = _request ("redo");
    __r.exceptions ().add (CExceptionHelper.type ());

    org.omg.CORBA.Any _sheetIndex = __r.add_out_arg();
    _sheetIndex.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short));

    org.omg.CORBA.Any _result = __r.return_value();
    RangeArrayHolder rangeArrayH = new RangeArrayHolder(); 
    _result.insert_Streamable ( rangeArrayH ); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    // The out value is copied first and the ranges returned second; both come from the same reply.
    sheetIndex.value = _sheetIndex.extract_short();
    return rangeArrayH.value;
  } // redo
   
  /**
   * Typed as tk_boolean, so the reply is read with extract_boolean.
   */
  public boolean isUndoable() throws CException
  {
    org.omg.CORBA.Request __r = _request ("isUndoable");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_boolean ();
  } // isUndoable

  /**
   * Mirrors isUndoable with the operation name changed; the two must stay distinct strings because
   * the server routes on the name.
   */
  public boolean isRedoable ()throws CException 
  {
    org.omg.CORBA.Request __r = _request ("isRedoable");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_boolean ();
  } // isRedoable

  /**
   * This operation declares no CException and does not look at env() after invoke, so the method
   * has no checked exception and returns as soon as invoke does.
   */
  public void recalc ( boolean onOff)
  {
    org.omg.CORBA.Request __r = _request ("recalc");
    // The flag is sent as an IDL boolean; no reply value is requested.
    __r.add_in_arg ().insert_boolean ( onOff);
    __r.invoke ();
  } // recalc
   
  /**
   * The range is marshalled through CRangeHelper.insert, which writes the structure into the
   * argument Any. Like recalc, no user exception is registered and no result is read.
   */
  public void recalcRange ( short nSheet, CRange range)
  {
    org.omg.CORBA.Request __r = _request ("recalcRange");
    __r.add_in_arg ().insert_short ( nSheet);
    CRangeHelper.insert (__r.add_in_arg () , range);
    __r.invoke ();
  } // recalcRange

  /**
   * Sets a boolean mode on the server; getRecalcMode reads the same setting back as a boolean
   * reply.
   */
  public void setRecalcMode ( boolean on) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setRecalcMode");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_boolean ( on);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  } // setRecalcMode

  public boolean getRecalcMode () throws CException
  {
    org.omg.CORBA.Request __r = _request ("getRecalcMode");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_boolean ();
  } // getRecalcMode

  /**
   * insert_long writes an IDL long, which is 32 bits and maps to Java int, so a value such as 100
   * travels as a 4-byte integer, not as a Java long.
   */
  public void setRecalcIterationNum( int number) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setRecalcIterationNum");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long ( number);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  } // setRecalcIterationNum
  
  /**
   * tk_long here again means a 32-bit IDL long, read back into a Java int by extract_long.
   */
  public int getRecalcIterationNum () throws CException
  {
    org.omg.CORBA.Request __r = _request ("getRecalcIterationNum");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_long ();
  }  // getRecalcIterationNum

  /**
   * Four in arguments are marshalled in a fixed order: sheet short, CRange struct, eps as an IDL
   * double, and the count as a 32-bit long. For example (0, range, 0.001, 100) sends exactly those
   * values in that sequence.
   */
  public void setRecalcIterationRange ( short nSheet, CRange range, double eps, int number) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setRecalcIterationRange");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( nSheet);
    CRangeHelper.insert (__r.add_in_arg () , range);
    __r.add_in_arg ().insert_double ( eps);
    __r.add_in_arg ().insert_long ( number);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  } // setRecalcIterationRange
  
  /**
   * The setter's four values come back as four out arguments in the same order. Each is delivered
   * through a Holder supplied by the caller.
   */
  public void getRecalcIterationRange ( org.omg.CORBA.ShortHolder nSheet, CRangeHolder range, 
                                        org.omg.CORBA.DoubleHolder eps,org.omg.CORBA.IntHolder number) throws CException 
  {
    org.omg.CORBA.Request __r = _request ("getRecalcIterationRange");
    __r.exceptions ().add (CExceptionHelper.type ());
    
    org.omg.CORBA.Any _nSheet = __r.add_out_arg();
    // The sheet index out argument is typed tk_short and later copied into nSheet.
    _nSheet.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short));
    
    org.omg.CORBA.Any _range = __r.add_out_arg();
    // The caller's own CRangeHolder is placed into this out Any, so it takes part in decoding
    // directly; no separate copy step follows for it below.
    _range.insert_Streamable (range);
    
    org.omg.CORBA.Any _eps = __r.add_out_arg();
    // eps is declared as an IDL double so extract_double can read it after the call.
    _eps.type (org.omg.CORBA.ORB.init().get_primitive_tc (org.omg.CORBA.TCKind.tk_double));

    org.omg.CORBA.Any _number = __r.add_out_arg();
    _number.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
  
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    // The three primitive outs are copied only after the exception check passes, so on a
    // CException the caller's holders are not written by this code.
    nSheet.value = _nSheet.extract_short();
    eps.value = _eps.extract_double();
    number.value = _number.extract_long();
  } // getRecalcIterationRange
  
  /**
   * The type value is sent as a 32-bit IDL long; its meaning is defined by the server, not by this
   * stub.
   */
  public void setRecalcType (/* in */ int type) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setRecalcType");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long (type);
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  public int getRecalcType () throws CException
  {
    org.omg.CORBA.Request __r = _request ("getRecalcType");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_long ();
  }
  
  /**
   * The name is sent first as a string and the NamedRange structure second, written into its Any
   * by NamedRangeHelper.insert.
   */
  public void setNamedRange ( /* in */ String rangeName , NamedRange range ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setNamedRange");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( rangeName );
    NamedRangeHelper.insert(__r.add_in_arg(), range);

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Looks up a range by name; the NamedRange reply is decoded into namedRangeHolder, whose value
   * is returned.
   */
  public NamedRange getNamedRange ( /* in */ String rangeName ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("getNamedRange");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( rangeName );
    org.omg.CORBA.Any _result = __r.return_value();
    NamedRangeHolder namedRangeHolder = new NamedRangeHolder();
    _result.insert_Streamable (namedRangeHolder);

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return namedRangeHolder.value;
  }
  
  /**
   * The list of names comes back as a string array through StringArrayHolder; the same Holder type
   * is used by getUserList and getCustomFormats.
   */
  public String[] getNamedRanges () throws CException 
  {
    org.omg.CORBA.Request __r = _request ("getNamedRanges");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any _result = __r.return_value();
    StringArrayHolder stringArrayH = new StringArrayHolder(); 
    _result.insert_Streamable (  stringArrayH  ); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return  stringArrayH.value  ;
  }
  
  /**
   * oldName is marshalled before newName; reversing the arguments would ask the server to rename
   * in the opposite direction.
   */
  public void renameRangeName ( /* in */ String oldName , /* in */ String newName ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("renameRangeName");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( oldName );
    __r.add_in_arg ().insert_string ( newName );
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Sends only the name; removal is confirmed solely by the absence of an exception.
   */
  public void removeRangeName ( /* in */ String RangeName ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("removeRangeName");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( RangeName );
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Here the range is passed as a string, unlike recalcRange, which sends a CRange structure; mode
   * follows as a 32-bit long.
   */
  public void addProtection ( /* in */ String range , /* in */ int mode ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("addProtection");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( range ); 
    __r.add_in_arg ().insert_long ( mode ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Same argument layout as addProtection: range string first, then the mode as an IDL long.
   */
  public void removeProtection ( /* in */ String range , /* in */ int mode ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("removeProtection");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( range ); 
    __r.add_in_arg ().insert_long ( mode ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Returns the book-wide protection entries as CProtection[] read from a ProtectionArrayHolder.
   */
  public CProtection[] getProtectionList () throws CException
  {
    org.omg.CORBA.Request __r = _request ("getProtectionList");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any _result = __r.return_value();
    ProtectionArrayHolder cProtectionArrayH = new ProtectionArrayHolder(); 
    _result.insert_Streamable (cProtectionArrayH);

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return cProtectionArrayH.value;
  }
  
  /**
   * No arguments and no result: the request carries only the operation name, and any CException is
   * rethrown as usual.
   */
  public void removeAllProtection () throws CException
  {
    org.omg.CORBA.Request __r = _request ("removeAllProtection");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Three in arguments in order: sheet as short, text as string, mode as 32-bit long.
   */
  public void addSheetProtection ( /* in */ short sheet , /* in */ String text, /* in */ int mode ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("addSheetProtection");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( sheet ); 
    __r.add_in_arg ().insert_string ( text ); 
    __r.add_in_arg ().insert_long ( mode ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Takes the same three arguments as addSheetProtection in the same order.
   */
  public void removeSheetProtection ( /* in */ short sheet , /* in */ String text, /* in */ int mode ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("removeSheetProtection");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( sheet ); 
    __r.add_in_arg ().insert_string ( text ); 
    __r.add_in_arg ().insert_long ( mode ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * The sheet-scoped variant of getProtectionList; the sheet short is the only in argument, and
   * the array comes back through a ProtectionArrayHolder.
   */
  public CProtection[] getSheetProtectionList ( /* in */ short sheet ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("getSheetProtectionList");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( sheet ); 
    org.omg.CORBA.Any _result = __r.return_value();
    ProtectionArrayHolder cProtectionArrayH = new ProtectionArrayHolder(); 
    _result.insert_Streamable (cProtectionArrayH);

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return cProtectionArrayH.value;
  }
  
  /**
   * The book-level protection value comes back as a 32-bit IDL long; getSheetProtection below
   * reads the same kind of value for one sheet.
   */
  public int getProtection () throws CException
  {
    org.omg.CORBA.Request __r = _request ("getProtection");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_long ();
  }
  
  /**
   * The sheet index is added before the return slot is typed; in-argument order is what matters on
   * the wire, not where return_value is called.
   */
  public int getSheetProtection ( /* in */ short sheet ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("getSheetProtection");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_short ( sheet ); 
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_long ();
  }
  
  /**
   * Both password strings are placed into the request as in arguments, old before new, followed by
   * the boolean flag.
   */
  public void setPassword ( /* in */ java.lang.String oldPassword , 
                            /* in */ java.lang.String newPassword , 
                            /* in */ boolean wRecommended ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("setPassword");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( oldPassword ); 
    __r.add_in_arg ().insert_string ( newPassword ); 
    __r.add_in_arg ().insert_boolean ( wRecommended ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * The boolean argument selects which password to ask about, and the answer is a boolean reply.
   */
  public boolean isPasswordSet ( /* in */ boolean wRecommended ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("isPasswordSet");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_boolean ( wRecommended ); 
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_boolean ();
  }
  
  /**
   * No arguments and no return value: the request carries only the operation name.
   */
  public void save () throws CException
  {
    org.omg.CORBA.Request __r = _request ("save");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * The save type is a 32-bit long sent before the path string.
   */
  public void saveAsType ( /* in */ int saveType, /*in */ java.lang.String lpszPathName ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("saveAsType");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long ( saveType ); 
    __r.add_in_arg ().insert_string ( lpszPathName ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Only the path string is sent; the reply carries no value.
   */
  public void saveCopy ( /* in */ java.lang.String lpszPathName ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("saveCopy");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( lpszPathName ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }

  /**
   * The reply is an IDL long rather than a boolean, so callers get an int and must interpret its
   * values themselves.
   */
  public int isSaveable() throws CException
  {
    org.omg.CORBA.Request __r = _request ("isSaveable");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_long ();
  }
  
  /**
   * Also returns an int, not a boolean, read as a 32-bit IDL long.
   */
  public int isModified () throws CException
  {
    org.omg.CORBA.Request __r = _request ("isModified");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_long ();
  }
  
  /**
   * The when argument is a 32-bit long; no result is read.
   */
  public void clearModified ( /* in */ int when ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("clearModified");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long ( when ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Sends the threshold as a long and the flag as a boolean, in that order, and returns the
   * server's int reply, read as an IDL long.
   */
  public int addFacet ( /* in */ int threshold, /* in */ boolean includeCenterTick ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("addFacet");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long ( threshold ); 
    __r.add_in_arg ().insert_boolean ( includeCenterTick ); 
    org.omg.CORBA.Any __result = __r.return_value ();
    __result.type (org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long));
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return __result.extract_long ();
  }
  
  /**
   * The facet identifier is sent as a 32-bit long.
   */
  public void deleteFacet ( /* in */ int facetID ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("deleteFacet");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long ( facetID ); 
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * LongArrayHolder carries a sequence of IDL longs, which in Java are ints, so the result type is
   * int[].
   */
  public int[] facetList ( /* in */ int currentFacet ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("facetList");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long ( currentFacet ); 
    org.omg.CORBA.Any _result = __r.return_value();
    LongArrayHolder facetsListH = new LongArrayHolder(); 
    _result.insert_Streamable (facetsListH); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return facetsListH.value;
  }
  
  /**
   * The facet is identified by an int and returned as a CFacet decoded into facetH.
   */
  public CFacet getFacet ( /* in */ int facetID ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("getFacet");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_long ( facetID ); 

    org.omg.CORBA.Any _result = __r.return_value();
    CFacetHolder facetH = new CFacetHolder(); 
    _result.insert_Streamable ( facetH ); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return facetH.value;
  }
  
  /**
   * CBookObserverHelper.insert places the observer object reference into the argument Any. The
   * server's reply is an ObserverManager taken from observerH.
   */
  public ObserverManager addObserver ( /* in */ CBookObserver obsserver ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("addObserver");
    __r.exceptions ().add (CExceptionHelper.type ());
    CBookObserverHelper.insert(__r.add_in_arg(), obsserver);

    org.omg.CORBA.Any _result = __r.return_value();
    ObserverManagerHolder observerH = new ObserverManagerHolder(); 
    _result.insert_Streamable ( observerH ); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return observerH.value;
  }
  
  /**
   * The operation name keeps its capital E; sending "evaluate" would name a different operation.
   */
  public EvaluateValue Evaluate ( /* in */ String formulaString ) throws CException
  {
    org.omg.CORBA.Request __r = _request ("Evaluate");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.add_in_arg ().insert_string ( formulaString ); 

    org.omg.CORBA.Any _result = __r.return_value();
    EvaluateValueHolder result = new EvaluateValueHolder(); 
    _result.insert_Streamable ( result ); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return result.value; 

  }
  
  /**
   * Takes no arguments and reads no result.
   */
  public void closeBook () throws CException
  {
    org.omg.CORBA.Request __r = _request ("closeBook");
    __r.exceptions ().add (CExceptionHelper.type ());
    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
  }
  
  /**
   * Shares its Holder type and reply handling with getNamedRanges; only the operation name
   * differs.
   */
  public String[] getUserList () throws CException 
  {
    org.omg.CORBA.Request __r = _request ("getUserList");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any _result = __r.return_value();
    StringArrayHolder stringArrayH = new StringArrayHolder(); 
    _result.insert_Streamable (  stringArrayH  ); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return  stringArrayH.value  ;
  }
  
  /**
   * Returns the string array decoded into a fresh StringArrayHolder created for this call.
   */
  public String[] getCustomFormats () throws CException 
  {
    org.omg.CORBA.Request __r = _request ("getCustomFormats");
    __r.exceptions ().add (CExceptionHelper.type ());
    org.omg.CORBA.Any _result = __r.return_value();
    StringArrayHolder stringArrayH = new StringArrayHolder(); 
    _result.insert_Streamable (  stringArrayH  ); 

    __r.invoke ();
    if (__r.env () != null && __r.env ().exception () != null) {
      java.lang.Throwable ex = __r.env ().exception ();
      if (ex instanceof org.omg.CORBA.UnknownUserException) {
        org.omg.CORBA.UnknownUserException ex1 = (org.omg.CORBA.UnknownUserException) ex;
        if (ex1.except.type ().equal (CExceptionHelper.type ()))
          throw CExceptionHelper.extract (ex1.except);
        throw new org.omg.CORBA.MARSHAL (ex.toString ());
      }
    }
    return  stringArrayH.value  ;
  }
  
  /**
   * The repository ID identifies the remote interface this stub claims to implement.
   */
  public static final String [] _interfaces = {"IDL:CBook:1.0"};

  /**
   * Returns the shared static array itself, not a copy, so any change a caller makes to it alters
   * what every stub reports.
   */
  public String[] _ids ()
  {
    return _interfaces;
  }
  
  public Object _deref()
  {
    return null;
  }

}

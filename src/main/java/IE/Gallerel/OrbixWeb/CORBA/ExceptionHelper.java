/*
 * Turns an exception reported in a reply into a Java exception and records it on the request.
 * extract asks the request's coder for an exceptionDetails, then either maps a system exception's
 * class name to the matching exception class through makeSysEx, or, for a user exception, finds
 * the matching TypeCode in the operation's declared exception list with lookUp and reads the value
 * into an Any that is wrapped in UnknownUserException. A user exception the operation does not
 * declare, or any exception raised while decoding, becomes UNKNOWN instead. The public new_*
 * factories build each system exception type from explicit fields, from defaults, or from an
 * exceptionDetails, and makeSysEx calls the exceptionDetails forms.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.Features.FILTER_SUPPRESS;
import IE.Gallerel.OrbixWeb.Features.IT_SUSPEND;

import org.omg.CORBA.BAD_CONTEXT;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.FREE_MEM;
import org.omg.CORBA.IMP_LIMIT;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.INVALID_TRANSACTION;
import org.omg.CORBA.INV_FLAG;
import org.omg.CORBA.INV_IDENT;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_MEMORY;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.PERSIST_STORE;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSACTION_REQUIRED;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.UnknownUserException;

/**
 * Stateless holder of static methods; nothing is kept between calls, so the methods can be called
 * from any request without setup.
 */
public class ExceptionHelper {

  /**
   * Decodes the exception for op using the reply status and records it. The extractException call
   * sits outside the try, so only failures after it are turned into UNKNOWN. Every path through
   * the try ends with sysex set, so _setException and inReplyFailure always receive an exception
   * when control reaches them.
   */
  public static void extract(Request op, int status) {
    Exception sysex = null;
    final exceptionDetails details =
      op.getCoder().extractException(status, op);
    try {
      // A system exception is rebuilt from its class name, minor code and completion status, while
      // a user exception needs its TypeCode from the operation's exception list before its value
      // can be read.
      if (!details.isUserException()) {
        sysex = makeSysEx(details);
      } else {
        org.omg.CORBA.TypeCode ex_tc = null;
        if ((ex_tc = lookUp(op, details)) != null) {
          // The Any is created for the request's target protocol and typed before reading, so
          // read_value knows which structure to decode from the coder's input stream.
          Any any = new Any(op.targetProtocol());
          any.type(ex_tc);
          // The UnknownUserException is built before the value is read; it keeps the same Any
          // object, so the read that follows fills the value that the exception carries.
          sysex = new UnknownUserException(any);
          any.read_value(op.getCoder().create_input_stream());
        } else {
          // No declared exception has the reported repository id, so the value is not read and the
          // caller sees UNKNOWN with a fixed message.
          sysex = new UNKNOWN("A user exception occurred that is not known for this operation");
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      sysex = new UNKNOWN("A user exception occurred that is not known for this operation");
    }

    // The exception is stored on the request before inReplyFailure is called, so it is already in
    // place when the failure is reported.
    op._setException(sysex);
    op.inReplyFailure(sysex);

  }

  /**
   * Scans the request's ExceptionList from the first entry and returns the first TypeCode whose
   * repository id equals details.exceptId(). An empty list returns null. If item or id throws for
   * an entry, the scan stops at once and returns null rather than trying later entries.
   */
  private static org.omg.CORBA.TypeCode lookUp(Request from, exceptionDetails details) {
    final org.omg.CORBA.ExceptionList excs = from.exceptions();
    org.omg.CORBA.TypeCode tc = null;
    details.exceptId();

    for (int i = 0; i < excs.count(); i++) {
      try {
        tc = excs.item(i);
        if (tc.id().equals(details.exceptId())) {
          return tc;
        }
      } catch (Exception ex) {
        return null;
      }
    }
    return null;
  }

  /**
   * Picks a factory by comparing the short class name against each supported name in turn; the
   * first equal name wins and the exception is built from details.
   */
  private static SystemException makeSysEx(exceptionDetails details) {
    String className = details.className();

    // remove the "org.omg.CORBA." package prefix from the class name
    className = className.substring(14);

    // A name of exactly UNKNOWN is rebuilt as UNKNOWN with the reported reason, minor code and
    // completion status unchanged.
    if (className == null || className.equals("UNKNOWN")) {
      return ExceptionHelper.new_UNKNOWN(details);
    }

    if (className.equals("BAD_PARAM")) {
      return ExceptionHelper.new_BAD_PARAM(details);
    }

    if (className.equals("NO_MEMORY")) {
      return ExceptionHelper.new_NO_MEMORY(details);
    }

    if (className.equals("IMP_LIMIT")) {
      return ExceptionHelper.new_IMP_LIMIT(details);
    }

    if (className.equals("COMM_FAILURE")) {
      return ExceptionHelper.new_COMM_FAILURE(details);
    }

    if (className.equals("INV_OBJREF")) {
      return ExceptionHelper.new_INV_OBJREF(details);
    }

    if (className.equals("NO_PERMISSION")) {
      return ExceptionHelper.new_NO_PERMISSION(details);
    }

    if (className.equals("INTERNAL")) {
      return ExceptionHelper.new_INTERNAL(details);
    }

    if (className.equals("MARSHAL")) {
      return ExceptionHelper.new_MARSHAL(details);
    }

    if (className.equals("INITIALIZE")) {
      return ExceptionHelper.new_INITIALIZE(details);
    }

    if (className.equals("NO_IMPLEMENT")) {
      return ExceptionHelper.new_NO_IMPLEMENT(details);
    }

    if (className.equals("BAD_TYPECODE")) {
      return ExceptionHelper.new_BAD_TYPECODE(details);
    }

    if (className.equals("BAD_OPERATION")) {
      return ExceptionHelper.new_BAD_OPERATION(details);
    }

    if (className.equals("NO_RESOURCES")) {
      return ExceptionHelper.new_NO_RESOURCES(details);
    }

    if (className.equals("NO_RESPONSE")) {
      return ExceptionHelper.new_NO_RESPONSE(details);
    }

    if (className.equals("PERSIST_STORE")) {
      return ExceptionHelper.new_PERSIST_STORE(details);
    }

    if (className.equals("BAD_INV_ORDER")) {
      return ExceptionHelper.new_BAD_INV_ORDER(details);
    }

    if (className.equals("TRANSIENT")) {
      return ExceptionHelper.new_TRANSIENT(details);
    }

    if (className.equals("FREE_MEM")) {
      return ExceptionHelper.new_FREE_MEM(details);
    }

    if (className.equals("INV_IDENT")) {
      return ExceptionHelper.new_INV_IDENT(details);
    }

    if (className.equals("INV_FLAG")) {
      return ExceptionHelper.new_INV_FLAG(details);
    }

    if (className.equals("INTF_REPOS")) {
      return ExceptionHelper.new_INTF_REPOS(details);
    }

    if (className.equals("BAD_CONTEXT")) {
      return ExceptionHelper.new_BAD_CONTEXT(details);
    }

    if (className.equals("OBJ_ADAPTER")) {
      return ExceptionHelper.new_OBJ_ADAPTER(details);
    }

    if (className.equals("DATA_CONVERSION")) {
      return ExceptionHelper.new_DATA_CONVERSION(details);
    }

    if (className.equals("OBJECT_NOT_EXIST")) {
      return ExceptionHelper.new_OBJECT_NOT_EXIST(details);
    }

    // FILTER_SUPPRESS is matched by the same short name as the standard types but is built by the
    // Features class and converted with toSystemException.
    if (className.equals("FILTER_SUPPRESS")) {
      return ExceptionHelper.new_FILTER_SUPPRESS(details);
    }

    if (className.equals("INVALID_TRANSACTION")) {
      return ExceptionHelper.new_INVALID_TRANSACTION(details);
    }

    if (className.equals("TRANSACTION_REQUIRED")) {
      return ExceptionHelper.new_TRANSACTION_REQUIRED(details);
    }

    if (className.equals("TRANSACTION_ROLLEDBACK")) {
      return ExceptionHelper.new_TRANSACTION_ROLLEDBACK(details);
    }

    // Any other name, for example org.omg.CORBA.CODESET_INCOMPATIBLE with reason x, becomes
    // UNKNOWN with reason "CODESET_INCOMPATIBLE -- x", keeping the short name in the message while
    // copying the minor code and completion status.
    return ExceptionHelper.new_UNKNOWN(
      className + " -- " + details.reason(), details.minor(), details.status());
  }

  /**
   * Each standard type below has the same three factories: explicit reason, minor code and
   * completion status; the library's default constructor, which gives minor code 0 and
   * COMPLETED_NO; and an exceptionDetails form that copies reason, minor and status.
   */
  public static SystemException new_UNKNOWN(String reason, int code, CompletionStatus status) {
    return new UNKNOWN(reason, code, status);
  }

  public static SystemException new_UNKNOWN() {
    return new UNKNOWN();
  }

  /**
   * Form used by makeSysEx for an exact UNKNOWN name, keeping the remote minor code instead of the
   * combined message made for unmatched names.
   */
  public static SystemException new_UNKNOWN(exceptionDetails details) {
    return new UNKNOWN(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_BAD_PARAM(String reason, int code, CompletionStatus status) {
    return new BAD_PARAM(reason, code, status);
  }

  public static SystemException new_BAD_PARAM() {
    return new BAD_PARAM();
  }

  /**
   * The exceptionDetails forms all read the same three accessors, so a change to exceptionDetails
   * affects every type at once.
   */
  public static SystemException new_BAD_PARAM(exceptionDetails details) {
    return new BAD_PARAM(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_NO_MEMORY(String reason, int code, CompletionStatus status) {
    return new NO_MEMORY(reason, code, status);
  }

  public static SystemException new_NO_MEMORY() {
    return new NO_MEMORY();
  }

  public static SystemException new_NO_MEMORY(exceptionDetails details) {
    return new NO_MEMORY(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_IMP_LIMIT(String reason, int code, CompletionStatus status) {
    return new IMP_LIMIT(reason, code, status);
  }

  public static SystemException new_IMP_LIMIT() {
    return new IMP_LIMIT();
  }

  public static SystemException new_IMP_LIMIT(exceptionDetails details) {
    return new IMP_LIMIT(details.reason(), details.minor(), details.status());
  }

  /**
   * COMM_FAILURE keeps the completion status as reported, so callers can still tell whether the
   * remote call finished before the link failed.
   */
  public static SystemException new_COMM_FAILURE(String reason, int code, CompletionStatus status) {
    return new COMM_FAILURE(reason, code, status);
  }

  public static SystemException new_COMM_FAILURE() {
    return new COMM_FAILURE();
  }

  public static SystemException new_COMM_FAILURE(exceptionDetails details) {
    return new COMM_FAILURE(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_INV_OBJREF(String reason, int code, CompletionStatus status) {
    return new INV_OBJREF(reason, code, status);
  }

  public static SystemException new_INV_OBJREF() {
    return new INV_OBJREF();
  }

  public static SystemException new_INV_OBJREF(exceptionDetails details) {
    return new INV_OBJREF(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_NO_PERMISSION(String reason, int code, CompletionStatus status) {
    return new NO_PERMISSION(reason, code, status);
  }

  public static SystemException new_NO_PERMISSION() {
    return new NO_PERMISSION();
  }

  public static SystemException new_NO_PERMISSION(exceptionDetails details) {
    return new NO_PERMISSION(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_INTERNAL(String reason, int code, CompletionStatus status) {
    return new INTERNAL(reason, code, status);
  }

  public static SystemException new_INTERNAL() {
    return new INTERNAL();
  }

  public static SystemException new_INTERNAL(exceptionDetails details) {
    return new INTERNAL(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_MARSHAL(String reason, int code, CompletionStatus status) {
    return new MARSHAL(reason, code, status);
  }

  public static SystemException new_MARSHAL() {
    return new MARSHAL();
  }

  /**
   * MARSHAL built from details reports an error the remote side raised while encoding or decoding,
   * not one from the local decoding in extract, which is reported as UNKNOWN.
   */
  public static SystemException new_MARSHAL(exceptionDetails details) {
    return new MARSHAL(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_INITIALIZE(String reason, int code, CompletionStatus status) {
    return new INITIALIZE(reason, code, status);
  }

  public static SystemException new_INITIALIZE() {
    return new INITIALIZE();
  }

  public static SystemException new_INITIALIZE(exceptionDetails details) {
    return new INITIALIZE(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_NO_IMPLEMENT(String reason, int code, CompletionStatus status) {
    return new NO_IMPLEMENT(reason, code, status);
  }

  public static SystemException new_NO_IMPLEMENT() {
    return new NO_IMPLEMENT();
  }

  public static SystemException new_NO_IMPLEMENT(exceptionDetails details) {
    return new NO_IMPLEMENT(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_BAD_TYPECODE(String reason, int code, CompletionStatus status) {
    return new BAD_TYPECODE(reason, code, status);
  }

  public static SystemException new_BAD_TYPECODE() {
    return new BAD_TYPECODE();
  }

  public static SystemException new_BAD_TYPECODE(exceptionDetails details) {
    return new BAD_TYPECODE(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_BAD_OPERATION(String reason, int code, CompletionStatus status) {
    return new BAD_OPERATION(reason, code, status);
  }

  public static SystemException new_BAD_OPERATION() {
    return new BAD_OPERATION();
  }

  public static SystemException new_BAD_OPERATION(exceptionDetails details) {
    return new BAD_OPERATION(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_NO_RESOURCES(String reason, int code, CompletionStatus status) {
    return new NO_RESOURCES(reason, code, status);
  }

  public static SystemException new_NO_RESOURCES() {
    return new NO_RESOURCES();
  }

  public static SystemException new_NO_RESOURCES(exceptionDetails details) {
    return new NO_RESOURCES(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_NO_RESPONSE(String reason, int code, CompletionStatus status) {
    return new NO_RESPONSE(reason, code, status);
  }

  public static SystemException new_NO_RESPONSE() {
    return new NO_RESPONSE();
  }

  public static SystemException new_NO_RESPONSE(exceptionDetails details) {
    return new NO_RESPONSE(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_PERSIST_STORE(String reason, int code, CompletionStatus status) {
    return new PERSIST_STORE(reason, code, status);
  }

  public static SystemException new_PERSIST_STORE() {
    return new PERSIST_STORE();
  }

  public static SystemException new_PERSIST_STORE(exceptionDetails details) {
    return new PERSIST_STORE(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_BAD_INV_ORDER(String reason, int code, CompletionStatus status) {
    return new BAD_INV_ORDER(reason, code, status);
  }

  public static SystemException new_BAD_INV_ORDER() {
    return new BAD_INV_ORDER();
  }

  public static SystemException new_BAD_INV_ORDER(exceptionDetails details) {
    return new BAD_INV_ORDER(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_TRANSIENT(String reason, int code, CompletionStatus status) {
    return new TRANSIENT(reason, code, status);
  }

  public static SystemException new_TRANSIENT() {
    return new TRANSIENT();
  }

  /**
   * TRANSIENT from details keeps its minor code, the only value that separates different transient
   * causes once converted.
   */
  public static SystemException new_TRANSIENT(exceptionDetails details) {
    return new TRANSIENT(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_FREE_MEM(String reason, int code, CompletionStatus status) {
    return new FREE_MEM(reason, code, status);
  }

  public static SystemException new_FREE_MEM() {
    return new FREE_MEM();
  }

  public static SystemException new_FREE_MEM(exceptionDetails details) {
    return new FREE_MEM(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_INV_IDENT(String reason, int code, CompletionStatus status) {
    return new INV_IDENT(reason, code, status);
  }

  public static SystemException new_INV_IDENT() {
    return new INV_IDENT();
  }

  public static SystemException new_INV_IDENT(exceptionDetails details) {
    return new INV_IDENT(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_INV_FLAG(String reason, int code, CompletionStatus status) {
    return new INV_FLAG(reason, code, status);
  }

  public static SystemException new_INV_FLAG() {
    return new INV_FLAG();
  }

  public static SystemException new_INV_FLAG(exceptionDetails details) {
    return new INV_FLAG(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_INTF_REPOS(String reason, int code, CompletionStatus status) {
    return new INTF_REPOS(reason, code, status);
  }

  public static SystemException new_INTF_REPOS() {
    return new INTF_REPOS();
  }

  public static SystemException new_INTF_REPOS(exceptionDetails details) {
    return new INTF_REPOS(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_BAD_CONTEXT(String reason, int code, CompletionStatus status) {
    return new BAD_CONTEXT(reason, code, status);
  }

  public static SystemException new_BAD_CONTEXT() {
    return new BAD_CONTEXT();
  }

  public static SystemException new_BAD_CONTEXT(exceptionDetails details) {
    return new BAD_CONTEXT(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_OBJ_ADAPTER(String reason, int code, CompletionStatus status) {
    return new OBJ_ADAPTER(reason, code, status);
  }

  public static SystemException new_OBJ_ADAPTER() {
    return new OBJ_ADAPTER();
  }

  public static SystemException new_OBJ_ADAPTER(exceptionDetails details) {
    return new OBJ_ADAPTER(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_DATA_CONVERSION(String reason, int code, CompletionStatus status) {
    return new DATA_CONVERSION(reason, code, status);
  }

  public static SystemException new_DATA_CONVERSION() {
    return new DATA_CONVERSION();
  }

  public static SystemException new_DATA_CONVERSION(exceptionDetails details) {
    return new DATA_CONVERSION(details.reason(), details.minor(), details.status());
  }

  /**
   * OBJECT_NOT_EXIST and the transaction types list the exceptionDetails form first, but each
   * offers the same three constructions as the types above.
   */
  public static SystemException new_OBJECT_NOT_EXIST(exceptionDetails details) {
    return new OBJECT_NOT_EXIST(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_OBJECT_NOT_EXIST(String s, int i, CompletionStatus status) {
    return new OBJECT_NOT_EXIST(s, i, status);
  }

  public static SystemException new_OBJECT_NOT_EXIST() {
    return new OBJECT_NOT_EXIST();
  }

  /**
   * FILTER_SUPPRESS is built through the Features class and converted with toSystemException, so
   * callers still get a SystemException like every other factory here.
   */
  public static SystemException new_FILTER_SUPPRESS(String s, int i, CompletionStatus status) {
    return (new FILTER_SUPPRESS(s, i, status)).toSystemException();
  }

  public static SystemException new_FILTER_SUPPRESS() {
    return (new FILTER_SUPPRESS()).toSystemException();
  }

  /**
   * The details form is the one makeSysEx reaches when the reported short name is FILTER_SUPPRESS.
   */
  public static SystemException new_FILTER_SUPPRESS(exceptionDetails details) {
    return (new FILTER_SUPPRESS(details.reason(), details.minor(), details.status()))
      .toSystemException();
  }

  /**
   * IT_SUSPEND has only this explicit-field factory, and makeSysEx has no branch for it, so a
   * reported IT_SUSPEND name falls through to UNKNOWN.
   */
  public static SystemException new_IT_SUSPEND(String s, int i, CompletionStatus status) {
    return (new IT_SUSPEND(s, i, status)).toSystemException();
  }

  /**
   * Reached from makeSysEx when the short name is INVALID_TRANSACTION.
   */
  public static SystemException new_INVALID_TRANSACTION(exceptionDetails details) {
    return new INVALID_TRANSACTION(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_INVALID_TRANSACTION(String s, int i, CompletionStatus status) {
    return new INVALID_TRANSACTION(s, i, status);
  }

  public static SystemException new_INVALID_TRANSACTION() {
    return new INVALID_TRANSACTION();
  }

  public static SystemException new_TRANSACTION_REQUIRED(exceptionDetails details) {
    return new TRANSACTION_REQUIRED(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_TRANSACTION_REQUIRED(String s, int i, CompletionStatus status) {
    return new TRANSACTION_REQUIRED(s, i, status);
  }

  public static SystemException new_TRANSACTION_REQUIRED() {
    return new TRANSACTION_REQUIRED();
  }

  /**
   * The rolled-back completion status comes from details like every other field, so it is not
   * forced to any particular value.
   */
  public static SystemException new_TRANSACTION_ROLLEDBACK(exceptionDetails details) {
    return new TRANSACTION_ROLLEDBACK(details.reason(), details.minor(), details.status());
  }

  public static SystemException new_TRANSACTION_ROLLEDBACK(
    String s, int i, CompletionStatus status) {
    return new TRANSACTION_ROLLEDBACK(s, i, status);
  }

  public static SystemException new_TRANSACTION_ROLLEDBACK() {
    return new TRANSACTION_ROLLEDBACK();
  }
}

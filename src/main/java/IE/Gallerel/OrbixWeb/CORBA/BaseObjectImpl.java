/*
 * Implements the standard CORBA object operations by passing each call, with this object as the
 * target, to a Delegate held in a private field. The delegate comes from the one-argument
 * constructor or _set_delegate. Until one is set, every forwarding method and toString throw
 * BAD_OPERATION through _get_delegate. The implementation and interface lookups cast the delegate
 * to BaseObject, so they need a delegate of that type.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Base CORBA object implementation that forwards to its delegate.
 */
public class BaseObjectImpl 
	extends ObjectImpl {

  // --- Creates a new instance of BaseObjectImpl
	public BaseObjectImpl(){
	}

	public BaseObjectImpl(Delegate d){
		_delegate = d;
	}

  /**
   * This is the single check for a missing delegate; the methods below call it rather than testing
   * for null themselves.
   */
  public Delegate _get_delegate(){
  	if (_delegate != null)
			return _delegate;
  	else {
  		throw new BAD_OPERATION("The delegate is null.");	
  	}
	} //< _get_delegate

  public void _set_delegate(Delegate d){
    _delegate = d;
	} //< _set_delegate

	public String[] _ids(){
		return __ids;
	}

  /**
   * A delegate that is not a BaseObject raises ClassCastException here and in _get_interface.
   */
  public ImplementationDef _get_implementation(){
	  return ((BaseObject)_get_delegate()).get_implementation(this);
	} //< _get_implementation

  public InterfaceDef _get_interface(){
	  return ((BaseObject)_get_delegate()).get_interface(this);
	} //< _get_interface

  public org.omg.CORBA.Object _duplicate(){
	  return _get_delegate().duplicate(this);
	} //< _duplicate

	public void _release(){
	  _get_delegate().release(this);
	} //< _release

  public boolean _is_a(String repositoryId){
	  return _get_delegate().is_a(this, repositoryId);
	} //< _is_a

  public boolean _is_equivalent(org.omg.CORBA.Object that){
	  return _get_delegate().is_equivalent(this, that);
	} //< _is_equivalent

	public boolean _non_existent(){
	  return _get_delegate().non_existent(this);
	} //< _non_existent

	public int _hash(int maximum){
	  return _get_delegate().hash(this, maximum);
	} //< _hash

  public org.omg.CORBA.Request _request(String operation){
	  return _get_delegate().request(this, operation);
	} //< _request

  public org.omg.CORBA.Request _create_request(org.omg.CORBA.Context ctx,
																					 String operation,
																					 org.omg.CORBA.NVList arg_list,
																					 org.omg.CORBA.NamedValue result){
	  return _get_delegate().create_request(this, ctx, operation, arg_list, result);
	} //< _create_request

	public org.omg.CORBA.Request _create_request(org.omg.CORBA.Context ctx,
																					 String operation,
																					 org.omg.CORBA.NVList arg_list,
																					 org.omg.CORBA.NamedValue result,
																					 org.omg.CORBA.ExceptionList exclist,
																					 org.omg.CORBA.ContextList ctxlist){
	  return _get_delegate().create_request(this, ctx, operation, arg_list, result, exclist, ctxlist);
	} //< _create_request


	/**
	 * Uses the delegate's text rather than Object's default, so printing an object that has no
	 * delegate throws BAD_OPERATION.
	 */
	public String toString(){
		return _get_delegate().toString();
	} //< toString


	// --- Members

  private Delegate _delegate;

	/**
	 * Holds only the generic CORBA Object id; because it is protected, a subclass can assign its
	 * own list, which _ids then returns.
	 */
	protected String[] __ids = {"IDL:omg.org/CORBA/Object:1.0"};

} //< class BaseObjectImpl

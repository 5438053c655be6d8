/*
 * Adapts a MarshalBuffer to the CORBA portable OutputStream interface. Every typed write, array
 * write and header or discriminator insert is forwarded unchanged to the wrapped buffer, which
 * does all the encoding. The java.io byte methods write raw bytes as octets into that same buffer.
 * flush and close act on the buffer's connection: flush sends the bytes gathered so far and resets
 * the buffer, while close releases the buffer and closes the connection, so no later flush sends
 * anything.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.io.IOException;

import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *   Supports writing of IDL primitive data types to a MarshalBuffer.
 */
 
public class OutputCoder extends OutputStream
	{

private MarshalBuffer _coder;

public OutputCoder(MarshalBuffer coder) {
  _coder = coder;
}

public InputStream create_input_stream() {
  // Without a wrapped buffer there is nothing to read back, so null is returned instead of
  // failing.
  if (_coder == null) return null;
  return _coder.create_input_stream();
}

public MarshalBuffer coder() {
  return _coder;
}

public void write_boolean(boolean what) {
  _coder.write_boolean(what);
}

public void write_char(char what) {
  _coder.write_char(what);
}

public void write_wchar(char what) {
  _coder.write_wchar(what);
}

public void write_octet(byte what) {
  _coder.write_octet(what);
}
public void write_short(short what) {
  _coder.write_short(what);
}

public void write_ushort(short what) {
  _coder.write_ushort(what);
}

public void write_long(int what) {
  _coder.write_long(what);
}

public void write_ulong(int what) {
  _coder.write_ulong(what);
}

public void write_longlong(long what) {
  _coder.write_longlong(what);
}

public void write_ulonglong(long what) {
  _coder.write_ulonglong(what);
}

public void write_float(float what) {
  _coder.write_float(what);
}

public void write_double(double what) {
  _coder.write_double(what);
}

public void write_string(String  what) {
  _coder.write_string(what);
}

public void write_wstring(String  what) {
  _coder.write_wstring(what);
}

public void write_boolean_array(boolean[] what, int arrayOffset, int len) {
  _coder.write_boolean_array(what, arrayOffset, len);
}

public void write_char_array(char[] what, int arrayOffset, int len) {
  _coder.write_char_array(what, arrayOffset, len);
}

public void write_wchar_array(char[] what, int arrayOffset, int len) {
  _coder.write_wchar_array(what, arrayOffset, len);
}

public void write_octet_array(byte[] what, int arrayOffset, int len) {
  _coder.write_octet_array(what, arrayOffset, len);
}

public void write_short_array(short[] what, int arrayOffset, int len) {
  _coder.write_short_array(what, arrayOffset, len);
}

public void write_ushort_array(short[] what, int arrayOffset, int len) {
  _coder.write_ushort_array(what, arrayOffset, len);
}

public void write_long_array(int[] what, int arrayOffset, int len) {
  _coder.write_long_array(what, arrayOffset, len);
}

public void write_ulong_array(int[] what, int arrayOffset, int len) {
  _coder.write_ulong_array(what, arrayOffset, len);
}

public void write_longlong_array(long[] what, int arrayOffset, int len) {
  _coder.write_longlong_array(what, arrayOffset, len);
}

public void write_ulonglong_array(long[] what, int arrayOffset, int len) {
  _coder.write_ulonglong_array(what, arrayOffset, len);
}

public void write_float_array(float[] what, int arrayOffset, int len) {
  _coder.write_float_array(what, arrayOffset, len);
}

public void write_double_array(double[] what, int arrayOffset, int len) {
  _coder.write_double_array(what, arrayOffset, len);
}

public void write_Object(org.omg.CORBA.Object  what) {
  _coder.write_Object(what);
}
public void write_TypeCode(org.omg.CORBA.TypeCode  what) {
  _coder.write_TypeCode(what);
}

public void write_any(org.omg.CORBA.Any  what) {
  _coder.write_any(what);
}

public void write_Principal(org.omg.CORBA.Principal  what){
  _coder.write_Principal(what);
}

/* Marker for array type marshalling */
public void array_marshal(boolean array_marshal) {
  // Sets the buffer's array-marshalling flag, the same flag MarshalHelper saves and restores while
  // copying arrays and sequences.
  _coder.array_marshal(array_marshal);
}

public void insert_array_header(org.omg.CORBA.TypeCode kind, int len){
  _coder.insert_array_header(kind, len);
}

public void insert_discriminator(
  org.omg.CORBA.TypeCode kind, int discriminator) 
        throws BadKind, 	
        Bounds {
  // BadKind and Bounds from the TypeCode queries pass through to the caller rather than being
  // converted.
  _coder.insert_discriminator(kind, discriminator);
}

/*
 *
 ******** methods from java.io.OutputStream 
 */
public void close() throws IOException
{
  // Drops the buffer's storage first. The connection is then closed if present and cleared, so
  // later flush calls find no connection and do nothing.
  _coder.buffer(null);
  if (_coder._conn != null) _coder._conn.close();
  _coder._conn = null;
}

public void flush() throws IOException
{
 if (_coder._conn != null) {
   // Sends exactly length() bytes from the start of the buffer; reset then lets the next writes
   // start over, so the same bytes are never sent twice. With no connection the bytes simply stay
   // buffered.
   _coder._conn.sendBuffer(_coder.buffer(), 0, _coder.length());
   _coder.reset();
 }
}
public void write(int b) throws IOException
{
  // Only the low eight bits are kept: write(0x1FF) stores the octet 0xFF.
  _coder.write_octet((byte)b);
}

public void write(byte[] b) throws IOException
{
  // A null array fails here on b.length.
  _coder.write_octet_array(b, 0, b.length);
}

public void write(byte[] b, int off, int len) throws IOException
{
  _coder.write_octet_array(b, off, len);
}
}

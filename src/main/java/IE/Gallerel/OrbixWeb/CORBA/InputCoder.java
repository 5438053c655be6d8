package IE.Gallerel.OrbixWeb.CORBA;

import java.io.IOException;

import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;

/**
 * The base class for OrbixWeb incoming marshaling streams.
 */

public class InputCoder extends InputStream {

    /** internal constructor.
     */

    public InputCoder(MarshalBuffer coder) {
        // Only the reference is kept, so this stream and the MarshalBuffer share one read
        // position: every read here advances the buffer's own position.
        _coder = coder;
    }

    /**
     * Gives direct access to the same buffer, so reads made through it and through this stream
     * move the same position.
     */
    public MarshalBuffer coder() {
        return _coder;
    }

    /**
     * Unmarshal a boolean primitive from the stream.
     * @return a <b>boolean</b> value
     */

    public boolean read_boolean() {
        return _coder.read_boolean();
    }

    /**
     * Unmarshal a char primitive from the stream.
     * @return a <b>char</b> value
     */

    public char read_char() {
        return _coder.read_char();
    }

    /**
     * Unmarshal a wchar primitive from the stream.
     * @return a <b>char</b> value
     */

    public char read_wchar() {
        return _coder.read_wchar();
    }

    /**
     * Unmarshal an octet primitive from the stream.
     * @return a <b>byte</b> value
     */

    public byte read_octet() {
        return _coder.read_octet();
    }

    /**
     * Unmarshal a short primitive from the stream.
     * @return a <b>short</b> value
     */

    public short read_short() {
        return _coder.read_short();
    }

    /**
     * Unmarshal an unsigned short primitive from the stream.
     * @return a <b>short</b> value
     */

    public short read_ushort() {
        return _coder.read_ushort();
    }

    /**
     * Unmarshal a long primitive from the stream.
     * @return a <b>int</b> value
     */

    public int read_long() {
        return _coder.read_long();
    }

    /**
     * Unmarshal an unsigned long primitive from the stream.
     * @return a <b>int</b> value
     */

    public int read_ulong() {
        return _coder.read_ulong();
    }

    /**
     * Unmarshal a longlong primitive from the stream.
     * @return a <b>long</b> value
     */

    public long read_longlong() {
        return _coder.read_longlong();
    }

    /**
     * Unmarshal an unsigned longlong primitive from the stream.
     * @return a <b>long</b> value
     */

    public long read_ulonglong() {
        return _coder.read_ulonglong();
    }

    /**
     * Unmarshal a float primitive from the stream.
     * @return a <b>float</b> value
     */

    public float read_float() {
        return _coder.read_float();
    }

    /**
     * Unmarshal a double primitive from the stream.
     * @return a <b>double</b> value
     */

    public double read_double() {
        return _coder.read_double();
    }

    /**
     * Unmarshal a string primitive from the stream.
     * @return a <b>String</b> value
     */

    public String read_string() {
        return _coder.read_string();
    }

    /**
     * Unmarshal a wstring primitive from the stream.
     * @return a <b>String</b> value
     */

    public String read_wstring() {
        return _coder.read_wstring();
    }

    /**
     * Unmarshal an array of boolean primitives from the stream.
     */

    public void read_boolean_array(boolean value[], int offset, int length) {
        _coder.read_boolean_array(value, offset, length);
    }

    /**
     * Unmarshal an array of char primitives from the stream.
     */

    public void read_char_array(char value[], int offset, int length) {
        _coder.read_char_array(value, offset, length);
    }

    /**
     * Unmarshal an array of wchar primitives from the stream.
     */

    public void read_wchar_array(char value[], int offset, int length) {
        _coder.read_wchar_array(value, offset, length);
    }

    /**
     * Unmarshal an array of octet primitives from the stream.
     */

    public void read_octet_array(byte value[], int offset, int length) {
        _coder.read_octet_array(value, offset, length);
    }

    /**
     * Unmarshal an array of short primitives from the stream.
     */

    public void read_short_array(short value[], int offset, int length) {
        _coder.read_short_array(value, offset, length);
    }

    /**
     * Unmarshal an array of unsigned short primitives from the stream.
     */

    public void read_ushort_array(short value[], int offset, int length) {
        _coder.read_ushort_array(value, offset, length);
    }

    /**
     * Unmarshal an array of long primitives from the stream.
     */

    public void read_long_array(int value[], int offset, int length) {
        _coder.read_long_array(value, offset, length);
    }

    /**
     * Unmarshal an array of unsigned long primitives from the stream.
     */

    public void read_ulong_array(int value[], int offset, int length) {
        _coder.read_ulong_array(value, offset, length);
    }

    /**
     * Unmarshal an array of longlong primitives from the stream.
     */

    public void read_longlong_array(long value[], int offset, int length) {
        _coder.read_longlong_array(value, offset, length);
    }

    /**
     * Unmarshal an array of unsigned longlong primitives from the stream.
     */

    public void read_ulonglong_array(long value[], int offset, int length) {
        _coder.read_ulonglong_array(value, offset, length);
    }

    /**
     * Unmarshal an array of float primitives from the stream.
     */

    public void read_float_array(float value[], int offset, int length) {
        _coder.read_float_array(value, offset, length);
    }

    /**
     * Unmarshal an array of double primitives from the stream.
     */

    public void read_double_array(double value[], int offset, int length) {
        _coder.read_double_array(value, offset, length);
    }

    /**
     * Unmarshal an object reference from the stream.
     * @return an <b>Object reference</b> CORBA object value
     */

    public org.omg.CORBA.Object read_Object() {
        return _coder.read_Object();
    }

    /**
     * Unmarshal a TypeCode from the stream.
     * @return a <b>Typecode</b> value
     */

    public org.omg.CORBA.TypeCode read_TypeCode() {
        return _coder.read_TypeCode();
    }

    /**
     * Unmarshal an Any from the stream.
     * @return an <b>Any</b>CORBA Any value
     */

    public org.omg.CORBA.Any read_any() {
        return _coder.read_any();
    }

    /**
     * Unmarshal a Principal from the stream.
     * @return a <b>Principal</b>CORBA Principal value
     */

    public org.omg.CORBA.Principal read_Principal() {
        return _coder.read_Principal();
    }

    /** 
     * @param on, true if array marshaling is enabled for subsequent operations.
     */

    public void array_marshal(boolean on) {
        // The flag lives on the shared buffer, so it also affects any other stream or caller using
        // that buffer.
        _coder.array_marshal(on);
    }

    /**
     * @param c an array TypeCode.
     * @return the number of elements in the array. 
     */

    public int extract_array_header(org.omg.CORBA.TypeCode c) {
        return _coder.extract_array_header(c);
    }

    /**
     * @param c a union TypeCode.
     * @return the case index of the union. 
     * @throws <code>BadKind</code> if the TypeCode does not represent a union
     * @throws <code>Bounds</code> if the union discriminator does not match the label value or the default case index
     */

    public int extract_discriminator(org.omg.CORBA.TypeCode c)
        throws BadKind, Bounds {
        return _coder.extract_discriminator(c);
    }


    public int available() throws IOException {
        // Counts the bytes written but not yet read. For example, length 120 and position 100 give
        // 20. Nothing here blocks or refills the buffer.
        return _coder.length() - _coder.position();
    }

    public void close() throws IOException
    {
       // Only the byte array is dropped. Length and position keep their values, so available()
       // still reports the old count after close.
       _coder.buffer(null);
    }

    public int read() throws IOException
    {
       // Masks to 0..255 as the InputStream contract requires. Without the mask, an octet of 0xFF
       // would come back as -1, which callers read as end of stream. This method itself never
       // returns -1.
       return _coder.read_octet() & 0xff;
    }

    public int read(byte[] b) throws IOException {
        // Always reports b.length. There is no short read and no -1. Running out of data is
        // signalled by the buffer, not by the count. An empty array reads nothing and returns 0.
        _coder.read_octet_array(b, 0, b.length);
        return b.length;
    }

    public int read(byte[] b, int off, int len) throws IOException {
        // Returns len unchanged, on the same terms as read(byte[]).
        _coder.read_octet_array(b, off, len);
        return len;
    }

    public long skip(long n) throws IOException {
       // n is narrowed to int, so only its low 32 bits move the position (2^32 + 5 skips 5), yet n
       // itself is returned. A negative n moves the position backwards.
       _coder.skipRead((int) n);
       return n;
    }

    private MarshalBuffer _coder;
}

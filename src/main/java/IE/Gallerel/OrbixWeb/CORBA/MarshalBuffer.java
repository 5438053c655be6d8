/*
 * Holds a byte array with two cursors: `_length` marks the end of written data and `_position` the
 * next byte to read. Protocol subclasses implement the abstract read and write methods on top of
 * `writeBytes` and `readBytes`. `writeBytes` grows the array as data is appended, and `readBytes`
 * refuses to read past `_length`. The `InputCoder` and `OutputCoder` returned by the stream
 * factories delegate every call back to this buffer, so they share its cursors and contents.
 * `insert` and `extract` run generated `Streamable` code through those shared streams.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb._CORBA;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_MEMORY;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * OrbixWeb base class for marshaling streams.
 * Implementation detail: underlying marshaling machinery.
 */
public abstract class MarshalBuffer {

    public abstract int targetProtocol();

    // public getters
    public abstract boolean read_boolean();

    public abstract char read_char();

    public abstract char read_wchar();

    public abstract byte read_octet();

    public abstract short read_short();

    public abstract short read_ushort();

    public abstract int read_long();

    public abstract int read_ulong();

    public abstract long read_longlong();

    public abstract long read_ulonglong();

    public abstract float read_float();

    public abstract double read_double();

    public abstract String read_string();

    public abstract String read_wstring();

    public abstract void read_boolean_array(boolean value[], int offset,
            int length);

    public abstract void read_char_array(char value[], int offset, int length);

    public abstract void read_wchar_array(char value[], int offset, int length);

    public abstract void read_octet_array(byte value[], int offset, int length);

    public abstract void read_short_array(short value[], int offset, int length);

    public abstract void read_ushort_array(short value[], int offset,
            int length);

    public abstract void read_long_array(int value[], int offset, int length);

    public abstract void read_ulong_array(int value[], int offset, int length);

    public abstract void read_longlong_array(long value[], int offset,
            int length);

    public abstract void read_ulonglong_array(long value[], int offset,
            int length);

    public abstract void read_float_array(float value[], int offset, int length);

    public abstract void read_double_array(double value[], int offset,
            int length);

    public abstract org.omg.CORBA.Object read_Object();

    public abstract org.omg.CORBA.TypeCode read_TypeCode();

    public abstract org.omg.CORBA.Any read_any();

    public abstract org.omg.CORBA.Principal read_Principal();

    // public setters
    public abstract void write_boolean(boolean value);

    public abstract void write_char(char value);

    public abstract void write_wchar(char value);

    public abstract void write_octet(byte value);

    public abstract void write_short(short value);

    public abstract void write_ushort(short value);

    public abstract void write_long(int value);

    public abstract void write_ulong(int value);

    public abstract void write_longlong(long value);

    public abstract void write_ulonglong(long value);

    public abstract void write_float(float value);

    public abstract void write_double(double value);

    public abstract void write_string(String value);

    public abstract void write_wstring(String value);

    public abstract void write_boolean_array(boolean value[], int offset,
            int length);

    public abstract void write_char_array(char value[], int offset, int length);

    public abstract void write_wchar_array(char value[], int offset, int length);

    public abstract void write_octet_array(byte value[], int offset, int length);

    public abstract void write_short_array(short value[], int offset, int length);

    public abstract void write_ushort_array(short value[], int offset,
            int length);

    public abstract void write_long_array(int value[], int offset, int length);

    public abstract void write_ulong_array(int value[], int offset, int length);

    public abstract void write_longlong_array(long value[], int offset,
            int length);

    public abstract void write_ulonglong_array(long value[], int offset,
            int length);

    public abstract void write_float_array(float value[], int offset, int length);

    public abstract void write_double_array(double value[], int offset,
            int length);

    public abstract void write_Object(org.omg.CORBA.Object value);

    public abstract void write_TypeCode(org.omg.CORBA.TypeCode value);

    public abstract void write_any(org.omg.CORBA.Any value);

    public abstract void write_Principal(org.omg.CORBA.Principal value);

    public abstract exceptionDetails extractException(int status,
            org.omg.CORBA.Request req);

    public abstract void insertException(Exception anException);

    public abstract void insertException(org.omg.CORBA.Any anException);

    // protocol specific functions
    public abstract void insert_array_header(org.omg.CORBA.TypeCode array,
            int length);

    public abstract int extract_array_header(org.omg.CORBA.TypeCode type);

    public abstract void insert_discriminator(org.omg.CORBA.TypeCode type,
            int value) throws BadKind, Bounds;

    public abstract int extract_discriminator(org.omg.CORBA.TypeCode type)
            throws BadKind, Bounds;

    public abstract void insertStringArray(String value[], int offset);

    public abstract void insertAnyArray(org.omg.CORBA.Any value[], int offset);

    public abstract void insertTypeCodeArray(
            org.omg.CORBA.TypeCode value[], int offset);

    public abstract void insertObjectArray(org.omg.CORBA.Object value[],
            int offset);

    public abstract void insertArray(Streamable value[], int offset);

    public abstract void extractStringArray(String value[], int length);

    public abstract void extractAnyArray(org.omg.CORBA.Any value[], int length);

    public abstract void extractTypeCodeArray(
            org.omg.CORBA.TypeCode value[], int length);

    public abstract void extractObjectArray(org.omg.CORBA.Object value[],
            int length);

    public abstract void extractArray(Streamable value[], int length);

    public abstract void extractAnyValue(IntHolder fieldIndex,
            org.omg.CORBA.TypeCode anyType, org.omg.CORBA.Any after);

    public abstract void insertAnyValue(org.omg.CORBA.Any after);

    public abstract String toString();

    public abstract void fromString( String str);

    public abstract void set_oneway(int requestid);

    public abstract void _maset(org.omg.CORBA.TypeCode type, int[] array);

    public abstract void _mxset(org.omg.CORBA.TypeCode type, int[] array);

    public abstract String[] extractStringArray(int length);

    /**
     * Also records `size` as `_init_size`, so later calls to `create()` and the minimum growth
     * step in `growInsertBuffer` use it; any previous array and its contents are dropped.
     */
    protected final void create(int size) {
        _init_size = size;
        _buffer = new byte[size];
    }

    protected final void create() {
        create(_init_size);
    }

    /**
     * Compares the protocol, then `_length`, then the first `_length` bytes; read positions and
     * any bytes beyond `_length` do not affect the result.
     */
    public boolean equal(MarshalBuffer buffer) {
        if (targetProtocol() != buffer.targetProtocol())
            return false;
        if (buffer.length() != _length)
            return false;
        byte tmp_buf[] = buffer.buffer();
        for (int i = 0; i < _length; i++)
            if (tmp_buf[i] != _buffer[i])
                return false;
        return true;
    }

    /**
     * Lazily builds one `InputCoder` and returns that same object on every later call, so all
     * readers share this buffer's `_position`.
     */
    public InputStream create_input_stream() {
        if (_inputCoder == null) {
            _inputCoder = new InputCoder(this);
        }

        return _inputCoder;
    }

    /**
     * Lazily builds one `OutputCoder` and returns the same instance each time; writes through it
     * append at `_length`.
     */
    public OutputStream create_output_stream() {
        if (_outputCoder == null) {
            _outputCoder = new OutputCoder(this);
        }

        return _outputCoder;
    }

    public void insert(Streamable s) {
        if (s == null) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12021, null), 12021, CompletionStatus.COMPLETED_NO);
        }

        s._write(create_output_stream());
    }


    /**
     * A `null` value throws `BAD_PARAM` before anything is read.
     */
    public void extract(Streamable s) {
        if (s == null) {
            throw new BAD_PARAM(ErrorMsgs.getMessage(12021, null), 12021, CompletionStatus.COMPLETED_NO);
        }

        // On a `SystemException` the read cursor is restored, so a failed extraction consumes no
        // bytes; other exceptions leave `_position` wherever the partial read stopped.
        int savePos = _position;

        try {
            s._read(create_input_stream());
        } catch (SystemException e) {
            _position = savePos;

            throw e;
        }
    }

    public final boolean requestCoder() {
        return _for_request;
    }


    public final void requestCoder(boolean val) {
        _for_request = val;
    }

    public final byte[] buffer() {
        return _buffer;
    }


    public final int length() {
        return _length;
    }


    public final int position() {
        return _position;
    }


    /**
     * Has no bounds check; a position pushed past `_length` makes the next checked read fail in
     * `checkSpace` because the remaining count is negative.
     */
    public void skipRead(int num) {
        _position += num;
    }


    /**
     * Advances the end of data without writing or growing the array, so the skipped bytes keep
     * whatever the array already held.
     */
    public void skipWrite(int num) {
        _length += num;
    }


    public final boolean array_marshal() {
        return _array_marshal;
    }


    public final void buffer(byte b[]) {
        _buffer = b;
    }

    /**
     * With `dup`, a new array of `len + off2` bytes is allocated so the copy at `off2` fits;
     * without it, the current array must already be large enough. Neither cursor changes.
     */
    public final void buffer(byte b[], int off1, int off2, int len, boolean dup) {
        if (dup) {
            _buffer = new byte[len + off2];
        }

        System.arraycopy(b, off1, _buffer, off2, len);
    }

    public final void length(int len) {
        _length = len;
    }


    public final void position(int pos) {
        _position = pos;
    }


    /**
     * Set through `InputCoder.array_marshal`; `reset` and `replace` turn it off again.
     */
    public final void array_marshal(boolean val) {
        _array_marshal = val;
    }


    public final void setCoderSex(byte sex) {
        foreign_byte_sex = sex;
    }

    /**
     * Swaps only the array; `_length` and `_position` keep their values, so callers reset them
     * separately when starting fresh.
     */
    public final void beginEncoding(byte b[]) {
        _buffer = b;
    }


    /**
     * Makes the whole array readable but leaves `_position` untouched.
     */
    public final void beginDecoding(byte b[]) {
        _buffer = b;
        _length = b.length;
    }


    public final void beginDecoding(byte b[], byte sex) {
        _buffer = b;
        _length = b.length;
        foreign_byte_sex = sex;
    }


    /**
     * Reuses this array when it is at least as long as the source's, and copies the source's
     * entire array, not just its `_length` bytes. `foreign_byte_sex` and `_for_request` are not
     * copied.
     */
    public void copy(MarshalBuffer b) {
        if ((_buffer == null) || (_buffer.length < b._buffer.length))
            create(b._buffer.length);

        System.arraycopy(b._buffer, 0, _buffer, 0, b._buffer.length);
        _length = b._length;
        _position = b._position;
        _array_marshal = b._array_marshal;
    }


    /**
     * With `dup`, `b` is copied into this buffer's own array, grown if needed; a `null` `b` only
     * ensures an array exists. Without `dup`, `b` is adopted by reference. `len` becomes `_length`
     * whatever `b.length` is, and `_position` is kept.
     */
    public void replace(byte b[], int len, boolean dup) {
        if (dup) {
            if (b != null) {
                if ((_buffer == null) || (_buffer.length < b.length))
                    create(b.length);

                System.arraycopy(b, 0, _buffer, 0, b.length);
            } else if (_buffer == null)
                create(_init_size);
        } else
            _buffer = b;

        _length = len;
        _array_marshal = false;
    }


    /**
     * Keeps the array and its bytes; only the cursors and the array flag return to their start
     * state.
     */
    public void reset() {
        _length = 0;
        _position = 0;
        _array_marshal = false;
    }


    /**
     * Zeros the bytes but leaves `_length` and `_position` as they were.
     */
    public void clear() {
        if (_buffer != null) {
            for (int i = 0; i < _buffer.length; i++) {
                _buffer[i] = 0;
            }

            return;
        }
    }


    /**
     * Grows by at least `_init_size`. With an 8192-byte array and `_init_size` 8192, an increase
     * of 100 gives 16384 and an increase of 10000 gives 18192. Because `_length` never exceeds the
     * old array size, the new array always fits `_length + increase`.
     */
    public void growInsertBuffer(int increase) {
        int new_size = _buffer.length + increase;

        if (increase < _init_size) {
            new_size = _buffer.length + _init_size;
        }

        byte[] new_buffer;

        try {
            new_buffer = new byte[new_size];
        } catch (OutOfMemoryError e) {
            // Allocation failure is reported as the CORBA `NO_MEMORY` system exception instead of
            // an `Error`.
            throw new NO_MEMORY(ErrorMsgs.getMessage(10040, null), 10040, CompletionStatus.COMPLETED_NO);
        }

        System.arraycopy(_buffer, 0, new_buffer, 0, _buffer.length);
        _buffer = new_buffer;
    }

    protected final void noMoreData() {
        throw new BAD_OPERATION(ErrorMsgs.getMessage(12242, null), 12242, CompletionStatus.COMPLETED_NO);
    }

    protected final void badExtract() {
        throw new BAD_PARAM(ErrorMsgs.getMessage(12023, null), 12023, CompletionStatus.COMPLETED_NO);
    }


    /**
     * Here `size` is used as the offset into `bytes` and `start` as the byte count. Growth happens
     * even on an exact fit: with `_length` 8190, `start` 2 and an 8192-byte array, the array is
     * enlarged first.
     */
    protected void writeBytes(byte bytes[], int size,
                    int start) {
        if (_length + start >= _buffer.length) {
            growInsertBuffer(start);
        }

        System.arraycopy(bytes, size, _buffer, _length, start);
        _length = _length + start;
    }


    /**
     * `size` is the destination offset in `bytes` and `start` the count; `checkSpace` runs before
     * the copy so a short buffer throws instead of copying stale bytes.
     */
    protected void readBytes(byte bytes[],
                    int size, int start) {
        checkSpace(start);
        System.arraycopy(_buffer, _position, bytes, size, start);
        _position += start;
    }

    protected void checkSpace(int size) {
        // Remaining data is `_length - _position`; with `_length` 10 and `_position` 8, asking for
        // 4 bytes throws `BAD_OPERATION` through `noMoreData`.
        if (size > (_length - _position)) {
            noMoreData();
        }
    }


    /**
     * Returns `true` when the caller should encode a `null` and `false` for a non-null object;
     * when the ORB configuration disallows marshaling nulls, a `null` throws `MARSHAL` instead.
     */
    protected final boolean doNullMarshal(Object obj) {
        if (obj == null) {
            if (!_CORBA.Orbix.config().get_MARSHAL_NULLS_OK()) {
                throw new MARSHAL(ErrorMsgs.getMessage(12171, null), 12171, CompletionStatus.COMPLETED_NO);
            }

            return true;
        }

        return false;
    }

    //
    // Default implementations; subclasses may override them
    //
    public void allDataSent() {}

    /**
     * The default reuses this same array for the reply by rewinding both cursors.
     */
    public void getReplyCoder() {
        reset();
    }

    /**
     * The default treats every message as a single fragment.
     */
    public boolean moreFragments() {
        return false;
    }


    /**
     * Default array size and the smallest growth step used by `growInsertBuffer`.
     */
    protected int _init_size = 8192;
    /**
     * End of valid data: the write cursor while encoding and the read limit checked by
     * `checkSpace`.
     */
    protected int _length;
    protected int _position;
    protected boolean _array_marshal;
    /**
     * Stored by `setCoderSex` and `beginDecoding`; how it affects byte order is left to
     * subclasses.
     */
    public byte foreign_byte_sex; // handling byte swapping
    protected boolean _for_request; // encoding for request or reply 

    public ClientConnection _conn;

    // Implementation detail: network byte ordering.
    public static final byte BYTE_SEX = 0;
    /**
     * May be longer than `_length`; only the first `_length` bytes hold data.
     */
    protected byte[] _buffer;
    /**
     * Cached so `create_input_stream` hands back one shared instance.
     */
    private InputCoder _inputCoder;
    private OutputCoder _outputCoder;
}

/*
 * Encodes and decodes CDR in one buffer: writes advance _length, reads advance _position, and
 * every primitive passes through primRead or primWrite so alignment and space checks come first.
 * Composite values (strings, octet sequences, IORs, array headers) start with a ulong count that
 * is checked against the bytes left before anything is allocated. Object references become IORs
 * whose profiles TaggedProfile decodes and encodes, and are turned into proxies through the ORB's
 * factory table; TypeCodes and Any contents go to AnyIIOPHelper. Exception replies are mapped
 * between repository ids and org.omg.CORBA class names.
 */
package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.BaseObject;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.Principal;
import IE.Gallerel.OrbixWeb.CORBA.exceptionDetails;
import IE.Gallerel.OrbixWeb._CORBA;
import IE.Gallerel.OrbixWeb._OrbixWeb;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCodePackage.BadKind;
import org.omg.CORBA.TypeCodePackage.Bounds;
import org.omg.CORBA.UserException;
import org.omg.CORBA.portable.Streamable;

/**
 * The GIOP CDR codec. Values are aligned on their size, counted from offset 0 of the buffer (a
 * received message body starts at offset 4, so the 12-byte header keeps the 8-byte alignment).
 * Reads follow the byte order of the data (foreign_byte_sex: 0 big-endian, 1 little-endian);
 * writes are big-endian. Strings are a ulong length counting the terminating NUL, then one octet
 * per char. The alignRead/alignWrite/primRead/primWrite, string and check hooks are where
 * FragmentCoder steps to the next fragment.
 */
public class CDRcoder extends MarshalBuffer
{
    /** No buffer yet: the caller supplies one, or the first write makes one. */
    public CDRcoder() {}

    public CDRcoder(int size)
    {
        // Starts with a buffer made by create(size) instead of waiting for the first write.
        create(size);
    }

    /** Over the first len bytes of buf (copied when dup). */
    public CDRcoder(byte[] buf, int len, boolean dup)
    {
        replace(buf, len, dup);
    }

    public int targetProtocol()
    {
        return 1;
    }

    /**
     * False means the whole message is in _buffer, so read_string, readOctetSeq, extractIOR and
     * extract_array_header reject counts beyond the bytes left; an override returning true lifts
     * that check.
     */
    protected boolean writesFragments()
    {
        return false;
    }

    /** Set on a coder that reads fragments; nothing to record for a whole message. */
    public void requestId(int id) {}

    /** Writing always starts over in big-endian order. */
    public void reset()
    {
        // super.reset runs first, then the byte order is set back, so a coder that read a
        // little-endian message writes big-endian afterwards.
        super.reset();
        foreign_byte_sex = BYTE_SEX;
    }

    // ------------------------------------------------------------------
    //  alignment and space
    // ------------------------------------------------------------------

    public void alignRead(int size)
    {
        // Rounds _position up to the next multiple of size without checking the skipped bytes; for
        // example, _position 13 with size 4 gives r 1 and moves to 16.
        int r = _position % size;
        if (r != 0)
            _position += size - r;
    }

    public void alignWrite(int size)
    {
        // Pads with zero octets up to the next multiple of size, making room for the size - r pad
        // bytes first; for example, _length 10 with size 8 gives r 2, so six zeros are added and
        // _length becomes 16.
        int r = _length % size;
        if (r != 0)
        {
            checkWrite(size - r);
            for (int i = r; i < size; i++)
                _buffer[_length++] = 0;
        }
    }

    public void primRead(int size)
    {
        // Alignment must come first so checkSpace counts from the aligned position.
        alignRead(size);
        checkSpace(size);
    }

    public void primWrite(int size)
    {
        // The padding got its own space check in alignWrite; this one covers the value itself.
        alignWrite(size);
        checkWrite(size);
    }

    public void checkWrite(int size)
    {
        // With no buffer yet, one of at least _init_size bytes is created; otherwise the buffer
        // grows only when _length + size would pass its end, e.g. capacity 64, _length 62 and size
        // 4 calls growInsertBuffer(4).
        if (_buffer == null)
            create(Math.max(_init_size, size));
        else if (_length + size > _buffer.length)
            growInsertBuffer(size);
    }

    // ------------------------------------------------------------------
    //  primitives
    // ------------------------------------------------------------------

    private long readNumber(int size)
    {
        // Big-endian data is read forward and little-endian backward, each step shifting left 8; &
        // 0xff keeps a byte from sign-extending. Callers cast the long down, so big-endian FF FE
        // read as a short gives 0xFFFE, then -2.
        primRead(size);
        long v = 0;
        if (foreign_byte_sex == 0)
            for (int i = 0; i < size; i++)
                v = (v << 8) | (_buffer[_position + i] & 0xff);
        else
            for (int i = size - 1; i >= 0; i--)
                v = (v << 8) | (_buffer[_position + i] & 0xff);
        _position += size;
        return v;
    }

    private void writeNumber(long v, int size)
    {
        primWrite(size);
        // Emits the most significant byte first; the byte cast keeps the low 8 bits of each shift,
        // so negative values go out as two's-complement bytes, e.g. 0x0102 with size 2 writes 01
        // then 02.
        for (int i = size - 1; i >= 0; i--)
            _buffer[_length++] = (byte)(v >>> (8 * i));
    }

    public boolean read_boolean() { return read_octet() != 0; }

    /**
     * & 0xff maps octet 0xE9 to char 0x00E9 instead of a negative value.
     */
    public char read_char() { return (char)(read_octet() & 0xff); }

    public char read_wchar() { return (char)readNumber(2); }

    public byte read_octet()
    {
        // A size of 1 never pads, so primRead only checks space here.
        primRead(1);
        return _buffer[_position++];
    }

    public short read_short() { return (short)readNumber(2); }

    public short read_ushort() { return (short)readNumber(2); }

    public int read_long() { return (int)readNumber(4); }

    public int read_ulong() { return (int)readNumber(4); }

    public long read_longlong() { return readNumber(8); }

    public long read_ulonglong() { return readNumber(8); }

    /**
     * Floats reuse the 4- and 8-byte integer paths, so they get the same byte order and alignment.
     */
    public float read_float() { return Float.intBitsToFloat(read_long()); }

    public double read_double() { return Double.longBitsToDouble(read_longlong()); }

    public void write_boolean(boolean value) { write_octet(value ? (byte)1 : (byte)0); }

    /**
     * Only the low byte of the char is written, matching the one-octet-per-char strings.
     */
    public void write_char(char value) { write_octet((byte)value); }

    public void write_wchar(char value) { writeNumber(value, 2); }

    public void write_octet(byte value)
    {
        primWrite(1);
        _buffer[_length++] = value;
    }

    public void write_short(short value) { writeNumber(value, 2); }

    public void write_ushort(short value) { writeNumber(value, 2); }

    public void write_long(int value) { writeNumber(value, 4); }

    public void write_ulong(int value) { writeNumber(value, 4); }

    public void write_longlong(long value) { writeNumber(value, 8); }

    public void write_ulonglong(long value) { writeNumber(value, 8); }

    public void write_float(float value) { write_long(Float.floatToIntBits(value)); }

    public void write_double(double value) { write_longlong(Double.doubleToLongBits(value)); }

    // ------------------------------------------------------------------
    //  strings
    // ------------------------------------------------------------------

    public String read_string()
    {
        // The length includes the NUL, so 0 is invalid; e.g. "hi" arrives as ulong 3, then 'h',
        // 'i', 0.
        int len = read_ulong();
        if (len < 1 || (len > _length - _position && !writesFragments()))
            throw badLength(len);
        return readStringBuf(len);
    }

    /** len counts the NUL, which is skipped. */
    public String readStringBuf(int len)
    {
        checkSpace(len);
        // Builds the string from len - 1 octets through the constructor whose high byte is 0, then
        // steps past all len octets, the NUL included.
        String s = new String(_buffer, 0, _position, len - 1);
        _position += len;
        return s;
    }

    public void write_string(String value)
    {
        // When doNullMarshal(value) is true the value is sent as the empty string: ulong 1, then a
        // single NUL.
        if (doNullMarshal(value))
            value = "";
        write_ulong(value.length() + 1);
        writeStringBuf(value, value.length());
    }

    /** Writes len chars of s, one octet each, then the NUL. */
    public void writeStringBuf(String s, int len)
    {
        // One checkWrite covers both the chars and the NUL; getBytes keeps the low byte of each
        // char.
        checkWrite(len + 1);
        s.getBytes(0, len, _buffer, _length);
        _length += len;
        _buffer[_length++] = 0;
    }

    /** A wstring is its length in chars, NUL included, then two octets a char. */
    public String read_wstring()
    {
        int len = read_ulong();
        // len counts chars while _length - _position counts bytes; a len below 1 or beyond that is
        // rejected before the array is made.
        if (len < 1 || len > _length - _position)
            throw badLength(len);
        char[] c = new char[len];
        read_wchar_array(c, 0, len);
        // The last char read is the terminator and is dropped, e.g. "ab" arrives as 3 followed by
        // 'a', 'b', 0 at two octets each.
        return new String(c, 0, len - 1);
    }

    public void write_wstring(String value)
    {
        if (doNullMarshal(value))
            value = "";
        // The count includes the terminating wchar written after the loop.
        write_ulong(value.length() + 1);
        for (int i = 0; i < value.length(); i++)
            write_wchar(value.charAt(i));
        write_wchar((char)0);
    }

    /** A sequence of octets: ulong count, then the octets. */
    byte[] readOctetSeq()
    {
        int len = read_ulong();
        // A count of 0 is a valid empty sequence; since read_ulong returns an int, a count of 2^31
        // or more arrives negative and is rejected along with counts past the end.
        if (len < 0 || (len > _length - _position && !writesFragments()))
            throw badLength(len);
        byte[] b = new byte[len];
        read_octet_array(b, 0, len);
        return b;
    }

    private static MARSHAL badLength(int len)
    {
        // Returned rather than thrown, so callers write throw badLength(...) and the compiler sees
        // the path end.
        return new MARSHAL("invalid length " + len + " in the received data", 0, CompletionStatus.COMPLETED_NO);
    }

    /** A copy of the bytes written so far. */
    byte[] toByteArray()
    {
        byte[] b = new byte[_length];
        if (_length > 0)
            System.arraycopy(_buffer, 0, b, 0, _length);
        return b;
    }

    // ------------------------------------------------------------------
    //  arrays of primitives
    // ------------------------------------------------------------------

    public void read_boolean_array(boolean value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_boolean();
    }

    public void read_char_array(char value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_char();
    }

    public void read_wchar_array(char value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_wchar();
    }

    public void read_octet_array(byte value[], int offset, int length)
    {
        readBytes(value, offset, length);
    }

    public void read_short_array(short value[], int offset, int length)
    {
        // Each element goes through read_short, so only the first can need padding; once aligned,
        // every later element is already on its boundary.
        for (int i = 0; i < length; i++) value[offset + i] = read_short();
    }

    public void read_ushort_array(short value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_ushort();
    }

    public void read_long_array(int value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_long();
    }

    public void read_ulong_array(int value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_ulong();
    }

    public void read_longlong_array(long value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_longlong();
    }

    public void read_ulonglong_array(long value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_ulonglong();
    }

    public void read_float_array(float value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_float();
    }

    public void read_double_array(double value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_double();
    }

    public void write_boolean_array(boolean value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_boolean(value[offset + i]);
    }

    public void write_char_array(char value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_char(value[offset + i]);
    }

    public void write_wchar_array(char value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_wchar(value[offset + i]);
    }

    public void write_octet_array(byte value[], int offset, int length)
    {
        // The first write to an empty coder creates a buffer large enough for all length octets
        // before writeBytes runs.
        if (_buffer == null)
            create(Math.max(_init_size, length));
        writeBytes(value, offset, length);
    }

    public void write_short_array(short value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_short(value[offset + i]);
    }

    public void write_ushort_array(short value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_ushort(value[offset + i]);
    }

    public void write_long_array(int value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_long(value[offset + i]);
    }

    public void write_ulong_array(int value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_ulong(value[offset + i]);
    }

    public void write_longlong_array(long value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_longlong(value[offset + i]);
    }

    public void write_ulonglong_array(long value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_ulonglong(value[offset + i]);
    }

    public void write_float_array(float value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_float(value[offset + i]);
    }

    public void write_double_array(double value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_double(value[offset + i]);
    }

    // ------------------------------------------------------------------
    //  object references, typecodes, anys, principals
    // ------------------------------------------------------------------

    private ORB orb()
    {
        // References read from a coder tied to a connection belong to that connection's ORB;
        // otherwise they belong to the default ORB.
        return _conn != null ? _conn.orb() : _CORBA.Orbix;
    }

    /** The null reference is an IOR with an empty type id and no profiles. */
    public org.omg.CORBA.Object read_Object()
    {
        IOR ior = new IOR();
        extractIOR(ior, true);
        if (ior.numProfiles == 0)
            return null;
        ORB orb = orb();
        // The factory table picks the proxy for the reference's type id and wraps a new BaseObject
        // bound to that ORB.
        return orb.factoryTable().New(new BaseObject(ior, orb));
    }

    public void write_Object(org.omg.CORBA.Object value)
    {
        if (doNullMarshal(value))
        {
            // Writes the empty type id (ulong 1, NUL) and a zero profile count, which read_Object
            // turns back into null.
            write_string("");
            write_ulong(0);
            return;
        }
        BaseObject obj = (BaseObject)_OrbixWeb.Object(value);
        IOR ior = obj._getIORInUse();
        // An object with no IOR in use gets one from _create_ior before it is written.
        if (ior == null)
        {
            obj._create_ior();
            ior = obj._getIORInUse();
        }
        insertIOR(ior, true, true, obj._orb());
    }

    public org.omg.CORBA.TypeCode read_TypeCode()
    {
        return AnyIIOPHelper._extractTypeCode(this);
    }

    public void write_TypeCode(org.omg.CORBA.TypeCode value)
    {
        AnyIIOPHelper._insertTypeCode(this, value);
    }

    public org.omg.CORBA.Any read_any()
    {
        // The TypeCode is read first because it decides how read_value decodes the bytes that
        // follow.
        org.omg.CORBA.TypeCode tc = read_TypeCode();
        Any a = new Any();
        a.read_value(create_input_stream(), tc);
        return a;
    }

    public void write_any(org.omg.CORBA.Any value)
    {
        // TypeCode first, then the value, the order read_any expects.
        write_TypeCode(value.type());
        value.write_value(create_output_stream());
    }

    public org.omg.CORBA.Principal read_Principal()
    {
        return new Principal(readOctetSeq());
    }

    public void write_Principal(org.omg.CORBA.Principal value)
    {
        byte[] name = value.name();
        // Same layout that readOctetSeq reads back in read_Principal: ulong count, then the
        // octets.
        write_ulong(name.length);
        write_octet_array(name, 0, name.length);
    }

    /** Copies one value of anyType from this buffer into the Any's coder. */
    public void extractAnyValue(IntHolder fieldIndex, org.omg.CORBA.TypeCode anyType, org.omg.CORBA.Any after)
    {
        AnyIIOPHelper._extractAnyElem(this, anyType, after);
    }

    /** Copies the value held in the Any's coder into this buffer. */
    public void insertAnyValue(org.omg.CORBA.Any after)
    {
        // Rewinds the Any's coder so the value is copied from its beginning, even if it was read
        // before.
        _OrbixWeb.Any(after).resetPosition();
        AnyIIOPHelper._insertAnyElem(this, after.type(), after);
    }

    // ------------------------------------------------------------------
    //  IORs and encapsulations
    // ------------------------------------------------------------------

    /**
     * Writes an IOR: type id, then each profile as tag and encapsulation. IIOP profiles are
     * encoded from their parsed body, other profiles written back as they came. The flags are
     * those of the callers (all profiles wanted; IOR written for a string) and change nothing in
     * the encoding.
     */
    public void insertIOR(IOR ior, boolean allProfiles, boolean forString, ORB orb)
    {
        insertIOR(ior, allProfiles);
    }

    public void insertIOR(IOR ior, boolean allProfiles)
    {
        // A null type id is written as the empty string.
        write_string(ior.m_typeID == null ? "" : ior.m_typeID);
        write_ulong(ior.numProfiles);
        for (int i = 0; i < ior.numProfiles; i++)
        {
            TaggedProfile p = ior.profiles[i];
            // Each profile is its tag, then its body as an octet sequence (ulong length, bytes),
            // the layout extractIOR reads back through readOctetSeq.
            byte[] body = p.encode();
            write_ulong(p.profileID);
            write_ulong(body.length);
            write_octet_array(body, 0, body.length);
        }
    }

    /** Reads an IOR into ior; IIOP profile bodies (IIOP 1.0 to 1.2) are parsed. */
    public void extractIOR(IOR ior, boolean parseProfiles)
    {
        ior.m_typeID = read_string();
        int n = read_ulong();
        // The profile count gets the same range check as any length, so a garbled count fails
        // before the array is made.
        if (n < 0 || (n > _length - _position && !writesFragments()))
            throw badLength(n);
        TaggedProfile[] profiles = new TaggedProfile[n];
        for (int i = 0; i < n; i++)
        {
            int id = read_ulong();
            profiles[i] = TaggedProfile.decode(id, readOctetSeq());
        }
        // profiles and numProfiles are set together after the loop, so a MARSHAL thrown partway
        // leaves them as they were, although m_typeID is already replaced.
        ior.profiles = profiles;
        ior.numProfiles = n;
    }

    /** Reads an encapsulation (octet sequence whose first octet is its byte order). */
    public CDRcoder extractEncapsulation()
    {
        byte[] data = readOctetSeq();
        // The octets are fresh from readOctetSeq, so they are wrapped without copying; sharing
        // _conn lets references inside resolve against the same ORB.
        CDRcoder encap = new CDRcoder(data, data.length, false);
        encap._conn = _conn;
        // The first octet sets the byte order of the encapsulation alone, apart from that of the
        // enclosing message.
        encap.setCoderSex(encap.read_octet());
        return encap;
    }

    // ------------------------------------------------------------------
    //  exceptions
    // ------------------------------------------------------------------

    private static final String OMG_PREFIX = "IDL:omg.org/CORBA/";

    /**
     * Status 2 (system exception): repository id, minor code and completion status. Status 4 (user
     * exception): the repository id only; the members are read through the exception's TypeCode.
     */
    public exceptionDetails extractException(int status, org.omg.CORBA.Request req)
    {
        String id = read_string();
        // Any status other than 2 is taken as a user exception, with its members left unread after
        // the id.
        if (status != 2)
            return new exceptionDetails(id);
        int minor = read_ulong();
        int completed = read_ulong();
        // Example: IDL:omg.org/CORBA/COMM_FAILURE:1.0 loses the prefix to become COMM_FAILURE:1.0,
        // then is cut at the last colon to COMM_FAILURE, giving class org.omg.CORBA.COMM_FAILURE.
        String name = id;
        if (name.startsWith(OMG_PREFIX))
            name = name.substring(OMG_PREFIX.length());
        int colon = name.lastIndexOf(':');
        if (colon > 0)
            name = name.substring(0, colon);
        // Completion values outside 0 to 2 become COMPLETED_MAYBE instead of making from_int fail.
        CompletionStatus cs = (completed >= 0 && completed <= 2)
            ? CompletionStatus.from_int(completed) : CompletionStatus.COMPLETED_MAYBE;
        // The reason text is looked up from the minor code alone.
        String reason = ErrorMsgs.getMessage(minor, null);
        return new exceptionDetails(id, "org.omg.CORBA." + name, reason, minor, cs);
    }

    /** A system exception: repository id, minor code, completion status. */
    public void insertException(Exception anException)
    {
        // The id comes from the simple class name, e.g. org.omg.CORBA.BAD_PARAM gives
        // IDL:omg.org/CORBA/BAD_PARAM:1.0, followed by minor and completion as ulongs, the layout
        // extractException reads.
        if (anException instanceof SystemException)
        {
            SystemException se = (SystemException)anException;
            String name = se.getClass().getName();
            write_string(OMG_PREFIX + name.substring(name.lastIndexOf('.') + 1) + ":1.0");
            write_ulong(se.minor);
            write_ulong(se.completed.value());
        }
        else if (anException instanceof UserException)
            write_string("IDL:" + anException.getClass().getName().replace('.', '/') + ":1.0");
        else
            insertException(new org.omg.CORBA.UNKNOWN(anException.toString(), 0, CompletionStatus.COMPLETED_MAYBE));
    }

    /** A user exception held in an Any: its repository id, then its members. */
    public void insertException(org.omg.CORBA.Any anException)
    {
        try
        {
            // id() throws BadKind for a TypeCode that has no id; that is reported as MARSHAL with
            // minor 10175.
            write_string(anException.type().id());
        }
        catch (BadKind e)
        {
            throw new MARSHAL(ErrorMsgs.getMessage(10175, null), 10175, CompletionStatus.COMPLETED_MAYBE);
        }
        // The members follow the id, written by the Any itself.
        anException.write_value(create_output_stream());
    }

    // ------------------------------------------------------------------
    //  sequences, arrays and unions
    // ------------------------------------------------------------------

    private static org.omg.CORBA.TypeCode unalias(org.omg.CORBA.TypeCode tc) throws BadKind
    {
        // Follows alias content types until the kind is not an alias, so a typedef of a typedef
        // resolves fully.
        while (tc.kind().value() == TCKind._tk_alias)
            tc = tc.content_type();
        return tc;
    }

    /** A sequence is preceded by its length; an array is not. */
    public void insert_array_header(org.omg.CORBA.TypeCode array, int length)
    {
        try
        {
            // A count is written only for a sequence; arrays have a fixed length known from their
            // TypeCode.
            if (unalias(array).kind().value() == TCKind._tk_sequence)
                write_ulong(length);
        }
        catch (BadKind e)
        {
            throw new MARSHAL(ErrorMsgs.getMessage(10175, null), 10175, CompletionStatus.COMPLETED_NO);
        }
    }

    public int extract_array_header(org.omg.CORBA.TypeCode type)
    {
        try
        {
            org.omg.CORBA.TypeCode tc = unalias(type);
            // For an array nothing is read; its length comes from the TypeCode.
            if (tc.kind().value() != TCKind._tk_sequence)
                return tc.length();
            int n = read_ulong();
            if (n < 0 || (n > _length - _position && !writesFragments()))
                throw badLength(n);
            return n;
        }
        catch (BadKind e)
        {
            throw new MARSHAL(ErrorMsgs.getMessage(10175, null), 10175, CompletionStatus.COMPLETED_NO);
        }
    }

    private int discriminatorKind(org.omg.CORBA.TypeCode type) throws BadKind
    {
        // Both the union TypeCode and its discriminator type are unaliased before the kind is
        // taken.
        return unalias(unalias(type).discriminator_type()).kind().value();
    }

    public void insert_discriminator(org.omg.CORBA.TypeCode type, int value) throws BadKind, Bounds
    {
        // The width follows the discriminator kind: one octet for boolean, char and octet; two for
        // short and ushort; eight for longlong and ulonglong, with the int widened; four for every
        // other kind.
        switch (discriminatorKind(type))
        {
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
                write_octet((byte)value);
                break;
            case TCKind._tk_short:
            case TCKind._tk_ushort:
                write_short((short)value);
                break;
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
                write_longlong(value);
                break;
            default:
                write_long(value);
        }
    }

    public int extract_discriminator(org.omg.CORBA.TypeCode type) throws BadKind, Bounds
    {
        // Mirrors insert_discriminator; octet 0xFF comes back as -1 through the byte-to-int
        // widening, and a longlong keeps only its low 32 bits.
        switch (discriminatorKind(type))
        {
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
                return read_octet();
            case TCKind._tk_short:
            case TCKind._tk_ushort:
                return read_short();
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
                return (int)read_longlong();
            default:
                return read_long();
        }
    }

    public void insertStringArray(String value[], int offset)
    {
        // offset serves as the element count: elements 0 to offset - 1 are written.
        for (int i = 0; i < offset; i++) write_string(value[i]);
    }

    public void insertAnyArray(org.omg.CORBA.Any value[], int offset)
    {
        for (int i = 0; i < offset; i++) write_any(value[i]);
    }

    public void insertTypeCodeArray(org.omg.CORBA.TypeCode value[], int offset)
    {
        for (int i = 0; i < offset; i++) write_TypeCode(value[i]);
    }

    public void insertObjectArray(org.omg.CORBA.Object value[], int offset)
    {
        for (int i = 0; i < offset; i++) write_Object(value[i]);
    }

    public void insertArray(Streamable value[], int offset)
    {
        // Each element marshals itself through create_output_stream().
        for (int i = 0; i < offset; i++) value[i]._write(create_output_stream());
    }

    public void extractStringArray(String value[], int length)
    {
        for (int i = 0; i < length; i++) value[i] = read_string();
    }

    public String[] extractStringArray(int length)
    {
        // The array is sized by the caller's length, with no check against the bytes left.
        String[] value = new String[length];
        extractStringArray(value, length);
        return value;
    }

    public void extractAnyArray(org.omg.CORBA.Any value[], int length)
    {
        for (int i = 0; i < length; i++) value[i] = read_any();
    }

    public void extractTypeCodeArray(org.omg.CORBA.TypeCode value[], int length)
    {
        for (int i = 0; i < length; i++) value[i] = read_TypeCode();
    }

    public void extractObjectArray(org.omg.CORBA.Object value[], int length)
    {
        for (int i = 0; i < length; i++) value[i] = read_Object();
    }

    public void extractArray(Streamable value[], int length)
    {
        for (int i = 0; i < length; i++) value[i]._read(create_input_stream());
    }

    public void _maset(org.omg.CORBA.TypeCode type, int[] array)
    {
        throw new NO_IMPLEMENT();
    }

    public void _mxset(org.omg.CORBA.TypeCode type, int[] array)
    {
        throw new NO_IMPLEMENT();
    }

    // ------------------------------------------------------------------
    //  misc
    // ------------------------------------------------------------------

    /** Clears the response-expected octet of a request already encoded. */
    public void set_oneway(int index)
    {
        // Works in place on bytes already written, so it only has effect after the request header
        // is encoded, and index must lie inside the buffer.
        _buffer[index] = 0;
    }

    /** The bytes written, in hex. */
    public String toString()
    {
        // Only the first _length bytes are converted; a coder with no buffer prints as empty.
        return _buffer == null ? "" : IOR.be2ae(_buffer, _length);
    }

    public void fromString(String str)
    {
        byte[] b = IOR.ae2be(str);
        // When IOR.ae2be returns null the coder becomes empty; position(0) then starts reading at
        // the first byte.
        replace(b == null ? new byte[0] : b, b == null ? 0 : b.length, false);
        position(0);
    }
}

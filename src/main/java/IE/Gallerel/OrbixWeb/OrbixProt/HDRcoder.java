/*
 * Encodes and decodes values for the Orbix protocol on the growable byte buffer inherited from
 * MarshalBuffer. Writers append at _length and readers consume from _position. Every primitive
 * goes through putWord or getWord, which keeps the stream aligned to four bytes. Strings, packed
 * arrays and principals are written as raw bytes and then padded by pad, and readers skip that
 * padding with skipPad, so each reader must mirror its writer exactly. Object references,
 * TypeCodes and exceptions travel as strings. Anys and Streamables are handed to their own code
 * through create_input_stream, create_output_stream and MarshalHelper.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.ErrorMsgs;
import IE.Gallerel.OrbixWeb.CORBA.MarshalBuffer;
import IE.Gallerel.OrbixWeb.CORBA.MarshalHelper;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.Principal;
import IE.Gallerel.OrbixWeb.CORBA.exceptionDetails;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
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
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.Streamable;

/**
 * The Orbix protocol's coder. Everything is big-endian and takes whole 4-byte words, as in the
 * protocol's message headers (OrbixProt): octets, chars, booleans, shorts, wchars, longs and floats
 * one word each (the value in its low bytes), longlongs and doubles two words, high word first.
 * A string is its length without NUL and its chars, padded with zeros to a word; an empty string
 * may also come as length 1 holding a NUL. Octet, char and boolean arrays, and the octets of a
 * Principal, are packed one byte each and padded to a word. An object reference is its string
 * form, the empty string for nil: the Orbix string (":\host:server:marker:...") of one reached
 * over the Orbix protocol, the "IOR:..." of any other, so each keeps its protocol; a
 * TypeCode is its Orbix string (OrbixTypeCode). A system exception reply reads the word 2, the name
 * "CORBA::StExcep::NAME", the minor code, the completion status and a reason string (the canned
 * replies of OrbixProt); a user exception reply reads its repository id, then its members.
 */
public class HDRcoder extends MarshalBuffer
{
    public HDRcoder() {}

    public HDRcoder(int size)
    {
        create(size);
    }

    /** Over the first len bytes of buf (copied when dup). */
    public HDRcoder(byte[] buf, int len, boolean dup)
    {
        replace(buf, len, dup);
    }

    public int targetProtocol()
    {
        return 0;
    }

    // ------------------------------------------------------------------
    //  words
    // ------------------------------------------------------------------

    private void checkWrite(int size)
    {
        // Makes room for size more bytes at _length. A missing buffer is created at the larger of
        // _init_size and size, and an existing one grows through growInsertBuffer only when the
        // write would pass its end. Every writer calls this before storing into _buffer directly.
        if (_buffer == null)
            create(Math.max(_init_size, size));
        else if (_length + size > _buffer.length)
            growInsertBuffer(size);
    }

    private void putWord(int v)
    {
        checkWrite(4);
        // Shifts of 24, 16, 8 and 0 put the high byte first, so 0x01020304 becomes the bytes 01 02
        // 03 04.
        for (int i = 24; i >= 0; i -= 8)
            _buffer[_length++] = (byte)(v >> i);
    }

    private int getWord()
    {
        // Four bytes must remain before the read. The bytes are then folded high byte first, each
        // masked with 0xff so that a byte such as 0x80 is not sign-extended into the result.
        checkSpace(4);
        int v = 0;
        for (int i = 0; i < 4; i++)
            v = (v << 8) | (_buffer[_position++] & 0xff);
        return v;
    }

    private void pad()
    {
        // At most three zero bytes are needed to reach the next word boundary, so reserving three
        // is enough. With _length 5 the loop writes three zeros and stops at 8; with _length 8 it
        // writes none.
        checkWrite(3);
        while (_length % 4 != 0)
            _buffer[_length++] = 0;
    }

    private void skipPad()
    {
        // Rounds the read position up to a multiple of four, mirroring pad: 5 becomes 8 and 8
        // stays 8.
        _position = (_position + 3) & ~3;
    }

    // ------------------------------------------------------------------
    //  primitives
    // ------------------------------------------------------------------

    public boolean read_boolean() { return getWord() != 0; }

    /**
     * Keeps only the low byte of the word, matching write_char, which drops the char's high byte.
     */
    public char read_char() { return (char)(getWord() & 0xff); }

    /**
     * The cast keeps the low 16 bits of the word, so a whole UTF-16 code unit survives the round
     * trip.
     */
    public char read_wchar() { return (char)getWord(); }

    /**
     * write_octet stores the byte unsigned, from 0 to 255; this cast turns 255 back into -1.
     */
    public byte read_octet() { return (byte)getWord(); }

    public short read_short() { return (short)getWord(); }

    /**
     * write_ushort zero-extends, so the short -1 travels as the word 65535 and this cast restores
     * -1.
     */
    public short read_ushort() { return (short)getWord(); }

    public int read_long() { return getWord(); }

    public int read_ulong() { return getWord(); }

    /**
     * Java evaluates the left getWord first, so the first word read is the high half. The low half
     * is masked so that a negative word such as -1 does not fill the high 32 bits with ones.
     */
    public long read_longlong() { return ((long)getWord() << 32) | (getWord() & 0xffffffffL); }

    public long read_ulonglong() { return read_longlong(); }

    public float read_float() { return Float.intBitsToFloat(getWord()); }

    public double read_double() { return Double.longBitsToDouble(read_longlong()); }

    public void write_boolean(boolean value) { putWord(value ? 1 : 0); }

    public void write_char(char value) { putWord(value & 0xff); }

    public void write_wchar(char value) { putWord(value); }

    public void write_octet(byte value) { putWord(value & 0xff); }

    /**
     * The short is sign-extended, so -2 becomes 0xFFFFFFFE, whereas write_ushort gives 0x0000FFFE;
     * both read back as -2.
     */
    public void write_short(short value) { putWord(value); }

    public void write_ushort(short value) { putWord(value & 0xffff); }

    public void write_long(int value) { putWord(value); }

    public void write_ulong(int value) { putWord(value); }

    public void write_longlong(long value)
    {
        // The unsigned shift puts the high word first, the order read_longlong reads in.
        putWord((int)(value >>> 32));
        putWord((int)value);
    }

    public void write_ulonglong(long value) { write_longlong(value); }

    public void write_float(float value) { putWord(Float.floatToIntBits(value)); }

    public void write_double(double value) { write_longlong(Double.doubleToLongBits(value)); }

    // ------------------------------------------------------------------
    //  strings
    // ------------------------------------------------------------------

    public String read_string()
    {
        // The length word counts the bytes that follow, which may include a trailing NUL. It is
        // checked against the unread bytes before any indexing.
        int len = getWord();
        if (len < 0 || len > _length - _position)
            throw new MARSHAL("invalid string length " + len + " in the received data", 0, CompletionStatus.COMPLETED_NO);
        // A trailing NUL is dropped from the string but still consumed. For length 6 holding
        // "hello" and a NUL, five chars are taken, the position moves by 6, and skipPad then moves
        // it to 8 past the start. Length 0 gives the empty string.
        int chars = (len > 0 && _buffer[_position + len - 1] == 0) ? len - 1 : len;
        // With a high byte of 0, this String constructor turns each byte into the char of the same
        // value, 0 to 255, without using a charset.
        String s = new String(_buffer, 0, _position, chars);
        _position += len;
        skipPad();
        return s;
    }

    public void write_string(String value)
    {
        // A null string becomes the empty string when doNullMarshal allows it. The length word is
        // the char count, and no NUL is written.
        if (doNullMarshal(value))
            value = "";
        int len = value.length();
        putWord(len);
        checkWrite(len);
        // getBytes into an array keeps only the low byte of each char, so a char above 255 loses
        // its high byte. The checkWrite above makes sure the len bytes fit.
        value.getBytes(0, len, _buffer, _length);
        _length += len;
        pad();
    }

    /** Its length in chars, then each char as a word. */
    public String read_wstring()
    {
        int len = getWord();
        // Each char takes a whole word, so a length above a quarter of the unread bytes cannot be
        // real; it is rejected before the array is allocated.
        if (len < 0 || len > (_length - _position) / 4)
            throw new MARSHAL("invalid wstring length " + len + " in the received data", 0, CompletionStatus.COMPLETED_NO);
        char[] c = new char[len];
        read_wchar_array(c, 0, len);
        return new String(c);
    }

    public void write_wstring(String value)
    {
        if (doNullMarshal(value))
            value = "";
        putWord(value.length());
        for (int i = 0; i < value.length(); i++)
            write_wchar(value.charAt(i));
    }

    // ------------------------------------------------------------------
    //  arrays of primitives
    // ------------------------------------------------------------------

    public void read_octet_array(byte value[], int offset, int length)
    {
        // Octets are packed one per byte. The read position then skips the padding to the next
        // word, as write_octet_array pads on output.
        readBytes(value, offset, length);
        skipPad();
    }

    public void write_octet_array(byte value[], int offset, int length)
    {
        checkWrite(length);
        writeBytes(value, offset, length);
        pad();
    }

    public void read_boolean_array(boolean value[], int offset, int length)
    {
        // Booleans travel as packed bytes through the octet-array path and share its padding; any
        // nonzero byte reads as true.
        byte[] b = new byte[length];
        read_octet_array(b, 0, length);
        for (int i = 0; i < length; i++) value[offset + i] = b[i] != 0;
    }

    public void write_boolean_array(boolean value[], int offset, int length)
    {
        byte[] b = new byte[length];
        for (int i = 0; i < length; i++) b[i] = (byte)(value[offset + i] ? 1 : 0);
        write_octet_array(b, 0, length);
    }

    public void read_char_array(char value[], int offset, int length)
    {
        byte[] b = new byte[length];
        read_octet_array(b, 0, length);
        // Each byte is masked so that bytes 128 to 255 become chars 128 to 255 rather than
        // negative values.
        for (int i = 0; i < length; i++) value[offset + i] = (char)(b[i] & 0xff);
    }

    public void write_char_array(char value[], int offset, int length)
    {
        byte[] b = new byte[length];
        // The cast keeps only the low byte of each char, as write_char does for a single char.
        for (int i = 0; i < length; i++) b[i] = (byte)value[offset + i];
        write_octet_array(b, 0, length);
    }

    /**
     * Wide chars are not packed: each takes a whole word, as in every array method below, so no
     * padding follows them.
     */
    public void read_wchar_array(char value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) value[offset + i] = read_wchar();
    }

    public void read_short_array(short value[], int offset, int length)
    {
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

    public void write_wchar_array(char value[], int offset, int length)
    {
        for (int i = 0; i < length; i++) write_wchar(value[offset + i]);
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
        // A coder tied to a connection uses that connection's ORB; one without a connection uses
        // _CORBA.Orbix.
        return _conn != null ? _conn.orb() : _CORBA.Orbix;
    }

    public org.omg.CORBA.Object read_Object()
    {
        String ref = read_string();
        // The empty string stands for a nil reference and reads back as null. Any other string
        // becomes an object through the ORB's factory table.
        return ref.length() == 0 ? null : orb().factoryTable().New(ref);
    }

    public void write_Object(org.omg.CORBA.Object value)
    {
        // Where doNullMarshal allows it, a nil reference is written as the empty string that
        // read_Object maps back to null.
        write_string(doNullMarshal(value) ? "" : _OrbixWeb.Object(value)._object_to_string());
    }

    public org.omg.CORBA.TypeCode read_TypeCode()
    {
        return new OrbixTypeCode(read_string());
    }

    public void write_TypeCode(org.omg.CORBA.TypeCode value)
    {
        write_string(_OrbixWeb.TypeCode(value)._tc_string);
    }

    public org.omg.CORBA.Any read_any()
    {
        // The TypeCode comes first because it tells Any.read_value how to decode the value that
        // follows.
        org.omg.CORBA.TypeCode tc = read_TypeCode();
        Any a = new Any(0);
        a.read_value(create_input_stream(), tc);
        return a;
    }

    public void write_any(org.omg.CORBA.Any value)
    {
        // Uses the order read_any expects: the TypeCode string first, then the value.
        write_TypeCode(value.type());
        value.write_value(create_output_stream());
    }

    public org.omg.CORBA.Principal read_Principal()
    {
        int len = getWord();
        // The length is checked against the unread bytes before the name array is allocated. The
        // octets are then read packed and padded, like any octet array.
        if (len < 0 || len > _length - _position)
            throw new MARSHAL("invalid principal length " + len + " in the received data", 0, CompletionStatus.COMPLETED_NO);
        byte[] name = new byte[len];
        read_octet_array(name, 0, len);
        return new Principal(name);
    }

    public void write_Principal(org.omg.CORBA.Principal value)
    {
        byte[] name = value.name();
        // Writes the length word, then the octets packed and padded, the layout read_Principal
        // expects.
        putWord(name.length);
        write_octet_array(name, 0, name.length);
    }

    /** Copies one value of anyType from this buffer into the Any's coder. */
    public void extractAnyValue(IntHolder fieldIndex, org.omg.CORBA.TypeCode anyType, org.omg.CORBA.Any after)
    {
        MarshalHelper.remarshal(this, _OrbixWeb.Any(after).coder(), anyType);
    }

    /** Copies the value held in the Any's coder into this buffer. */
    public void insertAnyValue(org.omg.CORBA.Any after)
    {
        Any a = _OrbixWeb.Any(after);
        // The position is rewound so that copying starts at the value's first byte, whatever was
        // read from the Any before.
        a.resetPosition();
        MarshalHelper.remarshal(a.coder(), this, after.type());
    }

    // ------------------------------------------------------------------
    //  exceptions
    // ------------------------------------------------------------------

    private static final String SYSTEM_PREFIX = "CORBA::StExcep::";

    public exceptionDetails extractException(int status, org.omg.CORBA.Request req)
    {
        if (getWord() != 2)
        {
            // For any word other than 2, the four bytes are given back, so read_string reads that
            // same word again as the length of the id string.
            _position -= 4;
            return new exceptionDetails(read_string());
        }
        String name = read_string();
        // Strips the prefix that insertException writes. "CORBA::StExcep::BAD_PARAM" yields
        // BAD_PARAM, from which the repository id and the class name org.omg.CORBA.BAD_PARAM are
        // built. A name without the prefix is used as it stands.
        if (name.startsWith(SYSTEM_PREFIX))
            name = name.substring(SYSTEM_PREFIX.length());
        int minor = getWord();
        int completed = getWord();
        String reason = read_string();
        if (reason.length() == 0)
            reason = ErrorMsgs.getMessage(minor, null);
        // Only 0, 1 and 2 are CompletionStatus values. Any other word becomes COMPLETED_MAYBE, so
        // from_int never sees it.
        CompletionStatus cs = (completed >= 0 && completed <= 2)
            ? CompletionStatus.from_int(completed) : CompletionStatus.COMPLETED_MAYBE;
        return new exceptionDetails("IDL:omg.org/CORBA/" + name + ":1.0", "org.omg.CORBA." + name, reason, minor, cs);
    }

    /** A system exception, after the word 2 that OrbixProt.buildReply writes. */
    public void insertException(Exception anException)
    {
        // Any other exception is reported as UNKNOWN, with minor 0 and its toString as the reason,
        // so the reply always has the system-exception layout.
        SystemException se = (anException instanceof SystemException) ? (SystemException)anException
            : new UNKNOWN(anException.toString(), 0, CompletionStatus.COMPLETED_MAYBE);
        String name = se.getClass().getName();
        // Only the simple class name follows the prefix: org.omg.CORBA.COMM_FAILURE is written as
        // CORBA::StExcep::COMM_FAILURE, and extractException strips the prefix again.
        write_string(SYSTEM_PREFIX + name.substring(name.lastIndexOf('.') + 1));
        putWord(se.minor);
        putWord(se.completed.value());
        // A null message goes out as the empty reason, which extractException replaces with the
        // minor code's message.
        write_string(se.getMessage() == null ? "" : se.getMessage());
    }

    /** A user exception held in an Any: its repository id, then its members. */
    public void insertException(org.omg.CORBA.Any anException)
    {
        try
        {
            write_string(anException.type().id());
        }
        catch (BadKind e)
        {
            // A TypeCode whose kind has no id cannot name the exception, so BadKind becomes a
            // MARSHAL with minor 10175.
            throw new MARSHAL(ErrorMsgs.getMessage(10175, null), 10175, CompletionStatus.COMPLETED_MAYBE);
        }
        anException.write_value(create_output_stream());
    }

    // ------------------------------------------------------------------
    //  sequences, arrays and unions
    // ------------------------------------------------------------------

    private static org.omg.CORBA.TypeCode unalias(org.omg.CORBA.TypeCode tc) throws BadKind
    {
        // Follows alias chains to the real type, so an alias of an alias of a sequence is treated
        // as the sequence.
        while (tc.kind().value() == TCKind._tk_alias)
            tc = tc.content_type();
        return tc;
    }

    /** A sequence is preceded by its length; an array is not. */
    public void insert_array_header(org.omg.CORBA.TypeCode array, int length)
    {
        try
        {
            // Only a sequence carries a length word. A fixed array's length comes from its
            // TypeCode, as extract_array_header shows.
            if (unalias(array).kind().value() == TCKind._tk_sequence)
                putWord(length);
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
            if (tc.kind().value() != TCKind._tk_sequence)
                return tc.length();
            int n = getWord();
            // A sequence length above the unread byte count is rejected before the caller
            // allocates for it. This is a coarse bound, since no element takes less than one byte.
            if (n < 0 || n > _length - _position)
                throw new MARSHAL("invalid sequence length " + n + " in the received data", 0, CompletionStatus.COMPLETED_NO);
            return n;
        }
        catch (BadKind e)
        {
            throw new MARSHAL(ErrorMsgs.getMessage(10175, null), 10175, CompletionStatus.COMPLETED_NO);
        }
    }

    private int discriminatorKind(org.omg.CORBA.TypeCode type) throws BadKind
    {
        // Both the union type and its discriminator type are unaliased, so a discriminator
        // declared through a typedef is handled by its real kind.
        return unalias(unalias(type).discriminator_type()).kind().value();
    }

    /** Written as a value of the discriminator's kind. */
    public void insert_discriminator(org.omg.CORBA.TypeCode type, int value) throws BadKind, Bounds
    {
        // The discriminator takes the width of its kind: one word for boolean, char and octet
        // (through write_octet, so only the low byte is kept), two words for the 64-bit kinds, and
        // one plain word for every other kind.
        switch (discriminatorKind(type))
        {
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
                write_octet((byte)value);
                break;
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
                // The int is widened with its sign, so -1 becomes the two words 0xFFFFFFFF
                // 0xFFFFFFFF.
                write_longlong(value);
                break;
            default:
                putWord(value);
        }
    }

    public int extract_discriminator(org.omg.CORBA.TypeCode type) throws BadKind, Bounds
    {
        switch (discriminatorKind(type))
        {
            case TCKind._tk_boolean:
            case TCKind._tk_char:
            case TCKind._tk_octet:
                // read_octet returns a signed byte, so an octet discriminator written as 200 comes
                // back as -56.
                return read_octet();
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong:
                // Only the low 32 bits of a 64-bit discriminator are kept.
                return (int)read_longlong();
            default:
                return getWord();
        }
    }

    /**
     * Here and in the other insert*Array methods, the parameter named offset is the element count:
     * value[0] to value[offset - 1] are written, with no length word; insert_array_header writes
     * that for sequences.
     */
    public void insertStringArray(String value[], int offset)
    {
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
        for (int i = 0; i < offset; i++) value[i]._write(create_output_stream());
    }

    /**
     * Fills value[0] to value[length - 1]. Any length word must already have been read, for
     * example by extract_array_header.
     */
    public void extractStringArray(String value[], int length)
    {
        for (int i = 0; i < length; i++) value[i] = read_string();
    }

    public String[] extractStringArray(int length)
    {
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

    /** Sets the oneway word of a request header already encoded (OrbixProt.buildReqHeader). */
    public void set_oneway(int index)
    {
        // The header word is big-endian, so its low byte sits at index + 3. Setting that byte
        // makes the word read as 1 when its other three bytes are zero.
        _buffer[index + 3] = 1;
    }

    /** The bytes written, in hex. */
    public String toString()
    {
        return _buffer == null ? "" : IOR.be2ae(_buffer, _length);
    }

    public void fromString(String str)
    {
        byte[] b = IOR.ae2be(str);
        // A null from IOR.ae2be gives an empty buffer instead of keeping the old contents. The
        // position is reset so that decoding starts at the first byte.
        replace(b == null ? new byte[0] : b, b == null ? 0 : b.length, false);
        position(0);
    }
}

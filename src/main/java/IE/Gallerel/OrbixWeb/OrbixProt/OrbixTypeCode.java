/*
 * Converts TypeCodes to and from the Orbix string form and keeps that text as the object's string
 * value. The TypeCode constructor walks the given TypeCode depth first through build, escaping ids
 * and names with esc and turning union labels into numbers with labelValue. The String constructor
 * hands one Parser to the private Parser constructor, which reads a kind character and its list
 * and calls itself through Parser.type for every nested TypeCode, so all levels advance the same
 * cursor. label turns the numbers back into label Anys of the discriminator's type, and every
 * malformed input ends as a BAD_TYPECODE made by bad.
 */
package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.TypeCode;
import IE.Gallerel.OrbixWeb.IIOP.CDRcoder;

import java.util.Vector;

import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.UnionMember;

/**
 * The Orbix string form of a TypeCode, which is how the Orbix protocol carries TypeCodes (the
 * reply type of a dynamic request, Anys, TypeCode values) and how an Any prints. Each kind is one
 * character, the one at its kind value in CODES ("0" void, "b" boolean, "O" Object, as the
 * dispatcher's replies name them); kinds with parameters follow it with a parenthesised,
 * comma-separated list:
 * <pre>
 *   O(id,name)                    object reference (plain "O" is CORBA::Object)
 *   z(bound) W(bound)             bounded string, wstring (plain "z", "W" when unbounded)
 *   q(type,bound) A(type,length)  sequence, array
 *   D(id,name,type)               alias
 *   R(id,name,member,type,...)    struct; X(...) exception, the same way
 *   E(id,name,member,...)         enum
 *   U(id,name,discriminator type,default index,label,member,type,...)  union
 * </pre>
 * For example a struct {long a; sequence&lt;string&gt; b;} is "R(IDL:S:1.0,S,a,l,b,q(z,0))". In ids and
 * names the characters , ( ) % and any outside printable ASCII are written %XXXX (their hex
 * value), so the form holds no white space. The label of the default member is written 0.
 */
public class OrbixTypeCode extends TypeCode
{
    /**
     * Indexed by TCKind value when writing; the reader reverses it with indexOf, so a character
     * not in it is rejected.
     */
    private static final String CODES = "N0slSLfdbcoatpORUEzqADXgG?wW";

    /**
     * A reference with this id is written as the bare kind character, and a bare character reads
     * back as this id with the name "Object".
     */
    private static final String OBJECT_ID = "IDL:CORBA/Object:1.0";

    /** The string form of tc; a TypeCode this form cannot hold gets its kind character alone. */
    public OrbixTypeCode(TypeCode tc)
    {
        // The kind is known before writing starts, so it holds even when the fallback below is
        // taken.
        super(tc.kind());
        StringBuffer b = new StringBuffer();
        try
        {
            build(tc, b);
        }
        catch (Exception e)
        {
            // Any failure while writing, such as a long double anywhere inside or an accessor that
            // rejects the kind, discards the partial text and keeps only the top-level kind
            // character.
            b.setLength(0);
            b.append(CODES.charAt(tc.kind().value()));
        }
        _tc_string = b.toString();
        _orbix_tc = this;
    }

    /** The TypeCode written in s; BAD_TYPECODE if s is not one whole TypeCode. */
    public OrbixTypeCode(String s)
    {
        this(new Parser(s));
        // The parser stops after one TypeCode, so a shorter result means text was left over; for
        // example "lX" reads as a long and fails here.
        if (_tc_string.length() != s.length())
            throw bad(s);
    }

    public String toString()
    {
        return _tc_string;
    }

    /**
     * Set once by each constructor; for a parsed TypeCode it is exactly the text that was
     * consumed, nested ones included.
     */
    public String _tc_string;

    // ------------------------------------------------------------------
    //  writing
    // ------------------------------------------------------------------

    private static void build(org.omg.CORBA.TypeCode t, StringBuffer b) throws Exception
    {
        int k = t.kind().value();
        // No character stands for long double in this form, so it always fails and the constructor
        // falls back.
        if (k == TCKind._tk_longdouble)
            throw bad(t.kind().toString());
        b.append(CODES.charAt(k));
        switch (k)
        {
            case TCKind._tk_objref:
                if (!OBJECT_ID.equals(t.id()))
                    b.append('(').append(esc(t.id())).append(',').append(esc(t.name())).append(')');
                break;
            case TCKind._tk_string:
            case TCKind._tk_wstring:
                // A bound of 0 means unbounded and is left out; the reader gives 0 back when no
                // list follows.
                if (t.length() != 0)
                    b.append('(').append(t.length()).append(')');
                break;
            case TCKind._tk_sequence:
            case TCKind._tk_array:
                b.append('(');
                build(t.content_type(), b);
                // The bound or length follows the element type, so "q(z,0)" is an unbounded
                // sequence of unbounded strings.
                b.append(',').append(t.length()).append(')');
                break;
            case TCKind._tk_alias:
            case TCKind._tk_struct:
            case TCKind._tk_except:
            case TCKind._tk_enum:
            case TCKind._tk_union:
                b.append('(').append(esc(t.id())).append(',').append(esc(t.name()));
                if (k == TCKind._tk_alias)
                {
                    b.append(',');
                    build(t.content_type(), b);
                }
                else
                {
                    if (k == TCKind._tk_union)
                    {
                        b.append(',');
                        build(t.discriminator_type(), b);
                        // Written even when there is no default, so -1 appears; the reader parses
                        // it, and since no member index equals -1, every label is then rebuilt
                        // from its number.
                        b.append(',').append(t.default_index());
                    }
                    for (int i = 0; i < t.member_count(); i++)
                    {
                        if (k == TCKind._tk_union)
                            b.append(',').append(i == t.default_index() ? 0
                                : labelValue(t.member_label(i), t.discriminator_type().kind().value()));
                        b.append(',').append(esc(t.member_name(i)));
                        if (k != TCKind._tk_enum)
                        {
                            b.append(',');
                            build(t.member_type(i), b);
                        }
                    }
                }
                b.append(')');
                break;
        }
    }

    private static String esc(String s)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Characters up to and including the space, those above '~' and the four list
            // characters are escaped; the result never holds a delimiter the parser would stop at.
            if (c <= ' ' || c > '~' || ",()%".indexOf(c) >= 0)
                b.append('%').append(Integer.toHexString(0x10000 | c).substring(1));
            else
                b.append(c);
        }
        return b.toString();
    }

    /** A union label's value, read as the discriminator's kind. */
    private static long labelValue(org.omg.CORBA.Any label, int kind)
    {
        // The label is read back from its own encoding, which must match the discriminator kind
        // passed in.
        org.omg.CORBA.portable.InputStream in = label.create_input_stream();
        switch (kind)
        {
            case TCKind._tk_boolean: return in.read_boolean() ? 1 : 0;
            case TCKind._tk_char: return in.read_char();
            case TCKind._tk_short:
            case TCKind._tk_ushort: return in.read_short();
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong: return in.read_longlong();
            // Every other discriminator kind, such as long, ulong or enum, is read as a 32-bit
            // value.
            default: return in.read_long();
        }
    }

    private static org.omg.CORBA.Any label(long v, org.omg.CORBA.TypeCode discriminator)
    {
        // The number is encoded in the discriminator's kind and read back into an Any of that
        // TypeCode, so the label's type always matches the discriminator; narrower kinds truncate
        // v by the casts.
        CDRcoder c = new CDRcoder(16);
        switch (discriminator.kind().value())
        {
            case TCKind._tk_boolean: c.write_boolean(v != 0); break;
            case TCKind._tk_char: c.write_char((char)v); break;
            case TCKind._tk_short:
            case TCKind._tk_ushort: c.write_short((short)v); break;
            case TCKind._tk_longlong:
            case TCKind._tk_ulonglong: c.write_longlong(v); break;
            default: c.write_long((int)v);
        }
        Any a = new Any();
        a.read_value(c.create_input_stream(), discriminator);
        return a;
    }

    // ------------------------------------------------------------------
    //  reading
    // ------------------------------------------------------------------

    private static BAD_TYPECODE bad(String s)
    {
        // Returned rather than thrown, so callers write "throw bad(...)".
        return new BAD_TYPECODE("not an Orbix typecode string: " + s, 0, CompletionStatus.COMPLETED_NO);
    }

    /** The text read so far; a list item ends at ',' or ')', and the ',' is taken with it. */
    private static class Parser
    {
        /**
         * Cursor over the whole string; every nested TypeCode and item advances the same pos.
         */
        Parser(String s) { this.s = s; }

        char next()
        {
            // Running off the end of the text always fails here, so an unclosed list becomes
            // BAD_TYPECODE.
            if (pos >= s.length())
                throw bad(s);
            return s.charAt(pos++);
        }

        boolean at(char c)
        {
            return pos < s.length() && s.charAt(pos) == c;
        }

        void separator()
        {
            if (at(','))
                pos++;
        }

        String item()
        {
            StringBuffer b = new StringBuffer();
            // An item may be empty: "O(,)" reads an empty id and name.
            while (!at(',') && !at(')'))
            {
                char c = next();
                if (c == '%')
                {
                    // Exactly four hex digits are taken; too few left throws
                    // StringIndexOutOfBoundsException and bad hex NumberFormatException, both
                    // turned into BAD_TYPECODE by the constructor.
                    c = (char)Integer.parseInt(s.substring(pos, pos + 4), 16);
                    pos += 4;
                }
                b.append(c);
            }
            separator();
            return b.toString();
        }

        int number()
        {
            return Integer.parseInt(item());
        }

        OrbixTypeCode type()
        {
            // Recursion into the private constructor, which leaves pos just after the nested
            // TypeCode.
            OrbixTypeCode t = new OrbixTypeCode(this);
            separator();
            return t;
        }

        String s;
        int pos;
    }

    /** Reads one TypeCode at the parser's position into this one. */
    private OrbixTypeCode(Parser p)
    {
        // Starts empty; the kind and the fields below are filled as the text is read.
        super();
        int start = p.pos;
        // start is kept so the text of this TypeCode alone can be cut out at the end.
        char code = p.next();
        int k = CODES.indexOf(code);
        if (k < 0 || k == TCKind._tk_longdouble)
            throw bad(p.s);
        _kind = TCKind.from_int(k);
        _index = (k == TCKind._tk_union) ? -2 : -1;
        boolean list = p.at('(');
        if (list)
            p.pos++;
        try
        {
            switch (k)
            {
                case TCKind._tk_objref:
                    _id = list ? p.item() : OBJECT_ID;
                    _name = list ? p.item() : "Object";
                    break;
                case TCKind._tk_string:
                case TCKind._tk_wstring:
                    // _index holds the bound of strings and the bound or length of sequences and
                    // arrays.
                    _index = list ? p.number() : 0;
                    break;
                case TCKind._tk_sequence:
                case TCKind._tk_array:
                    _contents_type = p.type();
                    _index = p.number();
                    break;
                case TCKind._tk_alias:
                case TCKind._tk_struct:
                case TCKind._tk_except:
                case TCKind._tk_enum:
                case TCKind._tk_union:
                    _id = p.item();
                    _name = p.item();
                    if (k == TCKind._tk_alias)
                    {
                        _contents_type = p.type();
                        break;
                    }
                    // Stays -1 for structs, exceptions and enums, which no member count can equal.
                    int defaultIndex = -1;
                    if (k == TCKind._tk_union)
                    {
                        // For unions the discriminator type is kept in _contents_type, and label
                        // builds each label Any from it.
                        _contents_type = p.type();
                        defaultIndex = p.number();
                    }
                    Vector<Object> members = new Vector<Object>();
                    // Members are read until ')', so "R(id,S)" gives a struct with no members.
                    while (!p.at(')'))
                    {
                        // Order matches build: label, then name, then type.
                        long label = (k == TCKind._tk_union) ? Long.parseLong(p.item()) : 0;
                        String name = p.item();
                        if (k == TCKind._tk_enum)
                            members.addElement(name);
                        else if (k == TCKind._tk_union)
                        {
                            org.omg.CORBA.Any l;
                            // The default member gets the octet 0 label, as CORBA uses for a
                            // default case, not the number that was written.
                            if (members.size() == defaultIndex)
                            {
                                l = new Any();
                                l.insert_octet((byte)0);
                            }
                            else
                                l = label(label, _contents_type);
                            members.addElement(new UnionMember(name, l, p.type(), null));
                        }
                        else
                            members.addElement(new StructMember(name, p.type(), null));
                    }
                    // The member array's element type follows the kind: names for enums,
                    // UnionMember for unions, StructMember otherwise.
                    _members = (k == TCKind._tk_enum) ? members.toArray(new String[0])
                        : (k == TCKind._tk_union) ? members.toArray(new UnionMember[0])
                        : members.toArray(new StructMember[0]);
                    break;
                default:
                    // Kinds without parameters must not be followed by a list.
                    if (list)
                        throw bad(p.s);
            }
        }
        catch (NumberFormatException e)
        {
            throw bad(p.s);
        }
        catch (StringIndexOutOfBoundsException e)
        {
            throw bad(p.s);
        }
        // Checked only when a list was opened; a missing ')' or an extra item fails here.
        if (list && p.next() != ')')
            throw bad(p.s);
        _tc_string = p.s.substring(start, p.pos);
        _orbix_tc = this;
    }
}

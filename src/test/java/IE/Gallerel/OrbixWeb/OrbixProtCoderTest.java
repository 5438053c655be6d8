/*
 * Checks the Orbix protocol's own encoding without a network. TypeCodes are turned into their
 * Orbix string form, parsed back by OrbixTypeCode and compared both ways. Values are written
 * through an HDRcoder and read back from the same coder, and the hex dump is checked word by word.
 * Exceptions are encoded into a coder and decoded as system or user exceptions. An Any is sent
 * with its TypeCode and checked to keep both type and contents. All TypeCodes are built by the
 * singleton ORB that the class setup stores in tcs.
 */
package IE.Gallerel.OrbixWeb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.ORB;
import IE.Gallerel.OrbixWeb.CORBA.exceptionDetails;
import IE.Gallerel.OrbixWeb.IIOP.IOR;
import IE.Gallerel.OrbixWeb.OrbixProt.HDRcoder;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixProt;
import IE.Gallerel.OrbixWeb.OrbixProt.OrbixTypeCode;

import com.drabevan.jwc.orb.CException;
import com.drabevan.jwc.orb.CExceptionHelper;
import com.drabevan.jwc.orb.EvaluateValueHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

/**
 * The Orbix protocol's own encoding: the string form of TypeCodes and the HDRcoder's words,
 * strings, exception replies and Anys.
 */
public class OrbixProtCoderTest
{
    /**
     * Singleton ORB used only as a TypeCode factory by prim and the tests.
     */
    private static org.omg.CORBA.ORB tcs;

    @BeforeClass
    public static void orb()
    {
        // The package's own ORB is initialised with no arguments and no properties before the
        // singleton is fetched.
        ORB.init(new String[0], null);
        tcs = org.omg.CORBA.ORB.init();
    }

    private static TypeCode prim(TCKind k)
    {
        // Primitive TypeCodes come from the singleton so that they can be compared by equal with
        // those the package builds.
        return tcs.get_primitive_tc(k);
    }

    @Test
    public void typeCodePrintsInOrbixFormAndReadsBackEqual() throws Exception
    {
        // A user exception's form carries its repository id, its name, then each member name
        // followed by that member type's code.
        assertEquals("X(IDL:CException:1.0,CException,errorNum,s,errorText,z)",
            _OrbixWeb.TypeCode(CExceptionHelper.type())._tc_string);

        Any one = new Any();
        one.insert_long(1);
        Any other = new Any();
        other.insert_octet((byte)0);
        // The union has a long discriminator. Member "b" is labelled by an octet 0, which in CORBA
        // marks the default member.
        TypeCode union = tcs.create_union_tc("IDL:U:1.0", "U", prim(TCKind.tk_long), new UnionMember[] {
            new UnionMember("a", one, prim(TCKind.tk_double), null),
            new UnionMember("b", other, tcs.create_wstring_tc(0), null)});
        // The repository id holds commas, parentheses and a percent sign, and the name holds a
        // space. The members cover every constructed kind the form must carry, including an
        // interface inside a sequence and a value type.
        TypeCode struct = tcs.create_struct_tc("IDL:Odd,(name)%:1.0", "S x", new StructMember[] {
            new StructMember("s", tcs.create_string_tc(8), null),
            new StructMember("q", tcs.create_sequence_tc(0, tcs.create_interface_tc("IDL:CBook:1.0", "CBook")), null),
            new StructMember("a", tcs.create_array_tc(3, prim(TCKind.tk_octet)), null),
            new StructMember("e", tcs.create_enum_tc("IDL:E:1.0", "E", new String[] {"x", "y"}), null),
            new StructMember("t", tcs.create_alias_tc("IDL:T:1.0", "T", prim(TCKind.tk_ulonglong)), null),
            new StructMember("o", prim(TCKind.tk_objref), null),
            new StructMember("u", union, null),
            new StructMember("v", EvaluateValueHelper.type(), null)});

        String form = _OrbixWeb.TypeCode(struct)._tc_string;
        // A TypeCode's toString ends with its Orbix form in quotes, so the form can be read from
        // diagnostics.
        assertTrue(struct.toString().endsWith(",OrbixType=\"" + form + "\"]"));
        // The name "S x" contains a space, yet the form may hold no whitespace, so the space must
        // be encoded away.
        assertFalse(form.matches(".*\\s.*"));
        OrbixTypeCode back = new OrbixTypeCode(form);
        // Equality is checked in both directions, because the parsed OrbixTypeCode and the
        // singleton's TypeCode are different classes.
        assertTrue(back.equal(struct));
        assertTrue(struct.equal(back));
        // The parsed TypeCode prints to the same form again, so the round trip is stable.
        assertEquals(form, _OrbixWeb.TypeCode(back)._tc_string);
        // The special characters in the id survive the round trip unchanged.
        assertEquals("IDL:Odd,(name)%:1.0", back.id());
        // Member 6 is the union u. Its default is the second member, "b", so default_index must be
        // 1.
        assertEquals(1, back.member_type(6).default_index());
    }

    @Test
    public void malformedTypeCodeStringsAreRefused()
    {
        // Each string must throw BAD_TYPECODE from the constructor; any accepted string fails the
        // test.
        for (String s : new String[] {"", "?", "l(", "R(IDL:S:1.0,S,a)", "q(l,x)", "ll", "b(1)", "%"})
        {
            try
            {
                new OrbixTypeCode(s);
                fail("refused: " + s);
            }
            catch (BAD_TYPECODE e)
            {
                // as expected
            }
        }
        try
        {
            // Parsing through the Any constructor reports an unterminated form as BAD_PARAM rather
            // than BAD_TYPECODE, with minor code 10020.
            new Any("q(l,0");
            fail("BAD_PARAM expected");
        }
        catch (BAD_PARAM e)
        {
            assertEquals(10020, e.minor);
        }
    }

    @Test
    public void valuesTakeWholeWordsAndStringsArePadded()
    {
        HDRcoder c = new HDRcoder(4);
        c.write_octet((byte)-1);
        c.write_boolean(true);
        c.write_short((short)-2);
        c.write_string("abcd");
        c.write_string("");
        c.write_octet_array(new byte[] {1, 2, 3, 4, 5}, 0, 5);
        c.write_double(1.5);
        c.write_string("xyz");
        // Every value fills at least one 4-byte word. An octet or boolean becomes a full word, and
        // the short -2 is sign-extended to fffffffe. A string is its length word followed by
        // exactly that many bytes, so "abcd" needs no padding and "" is a single zero word. The
        // five octets and "xyz" are padded with zeros to 8 bytes.
        assertEquals("000000ff" + "00000001" + "fffffffe" + "0000000461626364" + "00000000"
            + "0102030405000000" + "3ff8000000000000" + "0000000378797a00", c.toString());

        // Reads start from the beginning of the same coder while the writes stay in place, so
        // reading and writing keep separate positions.
        assertEquals(-1, c.read_octet());
        assertTrue(c.read_boolean());
        assertEquals(-2, c.read_short());
        assertEquals("abcd", c.read_string());
        assertEquals("", c.read_string());
        byte[] b = new byte[5];
        c.read_octet_array(b, 0, 5);
        assertEquals(5, b[4]);
        assertEquals(1.5, c.read_double(), 0);
        assertEquals("xyz", c.read_string());

        // as OrbixProt's request header writes an empty string: length 1, a NUL
        HDRcoder h = new HDRcoder(IOR.ae2be("0000000100000000"), 8, false);
        // Position 8 shows that the single NUL byte was consumed together with its padding to a
        // whole word.
        assertEquals("", h.read_string());
        assertEquals(8, h.position());
    }

    @Test
    public void exceptionRepliesReadAsSystemOrUserExceptions()
    {
        // The protocol's timeout buffer decodes as a system COMM_FAILURE with minor code 10087 and
        // COMPLETED_MAYBE.
        exceptionDetails d = new OrbixProt().timeoutBuffer().extractException(2, null);
        assertFalse(d.isUserException());
        assertEquals("org.omg.CORBA.COMM_FAILURE", d.className());
        assertEquals(10087, d.minor());
        assertEquals(CompletionStatus.COMPLETED_MAYBE, d.status());

        HDRcoder c = new HDRcoder(64);
        c.write_long(2);
        // A system exception keeps its class, reason, minor code and completion status across
        // insertException and extractException.
        c.insertException(new org.omg.CORBA.BAD_PARAM("bad", 12021, CompletionStatus.COMPLETED_NO));
        d = c.extractException(2, null);
        assertEquals("org.omg.CORBA.BAD_PARAM", d.className());
        assertEquals("bad", d.reason());
        assertEquals(12021, d.minor());
        assertEquals(CompletionStatus.COMPLETED_NO, d.status());

        Any ex = new Any(0);
        CExceptionHelper.insert(ex, new CException((short)7, "no"));
        c = new HDRcoder(64);
        // A user exception is inserted as an Any that holds the exception.
        c.insertException(ex);
        d = c.extractException(2, null);
        assertTrue(d.isUserException());
        assertEquals("IDL:CException:1.0", d.exceptId());
        Any got = new Any(0);
        // After extractException has read the repository id, an input stream from the coder reads
        // the exception's members.
        got.read_value(c.create_input_stream(), CExceptionHelper.type());
        assertEquals("no", CExceptionHelper.extract(got).errorText);
    }

    @Test
    public void anyTravelsWithItsTypeAndPrintsInOrbixForm()
    {
        // The sequence's element type is a user exception, so its TypeCode has to travel with the
        // value.
        TypeCode seq = tcs.create_sequence_tc(0, CExceptionHelper.type());
        Any value = new Any(1);
        value.type(seq);
        org.omg.CORBA.portable.OutputStream o = value.create_output_stream();
        // The sequence is written by hand: a count of 2, then each element's short and string.
        o.write_ulong(2);
        CExceptionHelper.write(o, new CException((short)1, "one"));
        CExceptionHelper.write(o, new CException((short)2, "two"));

        HDRcoder c = new HDRcoder(16);
        // write_any sends the TypeCode ahead of the value, which lets read_any rebuild an Any of
        // the same type.
        c.write_any(value);
        org.omg.CORBA.Any back = c.read_any();
        assertTrue(back.type().equal(seq));
        // An Any's toString is the Orbix form of type and value, and the Any(String) constructor
        // parses it back into an equal Any.
        assertTrue(value.equal(new Any(value.toString())));
        org.omg.CORBA.portable.InputStream in = back.create_input_stream();
        assertEquals(2, in.read_ulong());
        // The first element is skipped so that the check can show the second element decodes at
        // the right offset.
        in.read_short();
        in.read_string();
        assertEquals(2, in.read_short());
        assertEquals("two", in.read_string());
    }
}

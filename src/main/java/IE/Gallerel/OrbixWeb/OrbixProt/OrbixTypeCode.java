package IE.Gallerel.OrbixWeb.OrbixProt;

import IE.Gallerel.OrbixWeb.CORBA.TypeCode;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * The Orbix protocol's string form of a TypeCode. Only the kind and id are written for now; the
 * full Orbix form, and reading it back, belong with the Orbix protocol (a later step).
 */
public class OrbixTypeCode extends TypeCode
{
    public OrbixTypeCode(TypeCode tc)
    {
        super(tc.kind());
        String s = String.valueOf(tc.kind().value());
        try
        {
            if (tc.id() != null)
                s += ":" + tc.id();
        }
        catch (Exception e)
        {
            // kinds without an id
        }
        _tc_string = s;
    }

    public OrbixTypeCode(String s)
    {
        super();
        throw new NO_IMPLEMENT("Orbix typecode strings are not read yet", 0, CompletionStatus.COMPLETED_NO);
    }

    public String toString()
    {
        return _tc_string;
    }

    public String _tc_string;
}

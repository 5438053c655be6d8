/*
 * A single method giving a short text form of an object.
 */
package IE.Gallerel.OrbixWeb.Features;

/**
 * An object that can name itself briefly in diagnostics.
 */
public interface Stringable
{
    public String toShortString();
}

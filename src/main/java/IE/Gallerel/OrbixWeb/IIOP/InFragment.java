/*
 * Holds the bytes and byte order of one received fragment, linked through next into a queue.
 */
package IE.Gallerel.OrbixWeb.IIOP;

/**
 * One received GIOP fragment waiting in a FragmentInQueue.
 */
class InFragment
{
    InFragment(byte[] buffer, byte byte_sex)
    {
        this.buffer = buffer;
        this.byte_sex = byte_sex;
    }

    byte[] buffer;
    byte byte_sex;
    InFragment next;
}

package IE.Gallerel.OrbixWeb.IIOP;

import IE.Gallerel.OrbixWeb.CORBA.ClientConnection;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;

import java.io.ByteArrayOutputStream;

/**
 * Coder whose buffer holds one GIOP fragment at a time. Reads pull the next fragment from a
 * FragmentInQueue when the current one runs out. Writes send the full buffer and reuse it for the
 * next fragment, so inserting at an earlier point is refused.
 */
public class FragmentCoder extends CDRcoder {

    // -----------------------------------------------------------------
    //  constructors - one for incoming & one for outgoing
    // -----------------------------------------------------------------

    public FragmentCoder(FragmentInQueue frags )
    {
        // Incoming side; _conn stays null here, so allDataSent does nothing for this coder.
        _inFrags = frags;
    }

    /**
     * Outgoing side; every fragment written is sent on conn under req_id.
     */
    public FragmentCoder(ClientConnection conn, int req_id) {
        _conn  = conn;
        _reqId = req_id;
    }

    // -----------------------------------------------------------------
    //  send the current buffer as a fragment and start a new one
    // -----------------------------------------------------------------

    private void writeNextFragment()
    {
        // set the "more fragments" bit

        _buffer[6]    |= 0x02;

        // extract fragments length

        int sendLen = _length;

        // now write the message size (position 8) - excludes the 12 byte header

        _length = 8;
        // write_ulong writes at _length, so setting it to 8 first puts the size in header bytes
        // 8-11. For example, 1024 bytes sent gives a size of 1012.
        write_ulong(sendLen - 12);

        // now dispatch fragment for this request id

        _conn.sendFragment(_buffer, 0, sendLen, _reqId);

        // now clear the flags, turn on fragment message type and
        // point beyond the header ready to write more data into
        // this buffer (if more data)

        _buffer[6]    &= 0;
        // Byte 7 is the message type. Every buffer after the first goes out as type 7 (Fragment).
        _buffer[7] = 7;
        // New data goes right after the 12-byte header of the reused buffer.
        _length = 12;
    }

    // -----------------------------------------------------------------
    //  read next fragment and skip its leading bytes
    // -----------------------------------------------------------------

    private void readNextFragment()
    {
        // Swaps in the next fragment's buffer, length and byte order. It blocks until one arrives
        // and throws CancelRequest if the request was cancelled.
        _inFrags.getIncomingFragment(this);

        // scan beyond the first four bytes of the fragment

        _position = 4;
    }

    // -----------------------------------------------------------------
    //  call this method after all data sent
    // -----------------------------------------------------------------

    public synchronized void allDataSent()
    {
        // Only the first call reports the end. Clearing _conn makes later calls, including the one
        // from finalize, do nothing.
        if ( _conn != null ) {

            _conn.lastFragmentSent(_reqId);

            _conn = null;
        }
    }

    // -----------------------------------------------------------------
    //  make sure the connection is told when this coder is collected
    // -----------------------------------------------------------------

    public void finalize()
    {
        // The connection still learns the request is over if the caller never called allDataSent.
        allDataSent();
    }

    // -----------------------------------------------------------------
    //  FragmentCoders are used for all aspects of a multiple fragment
    //  operation
    // -----------------------------------------------------------------

    public void alignRead(int typeLen) {
        super.alignRead(typeLen);
        // Aligning reached the end of this fragment, so the data continues in the next one.
        // Padding is counted again there.
        if(_position >= _length) {
            readNextFragment();
            super.alignRead(typeLen);
        }
    }

    public void alignWrite(int typeLen) {
        // incr is how far _length is past the last boundary. For example, _length 13 and typeLen 4
        // give incr 1, which pads by 3 to 16.
        int incr = _length % typeLen;
        if(incr>0) {
            // Not enough room here, so send this buffer and align again in the fresh one, starting
            // at 12.
            if(_length + incr >= _buffer.length) {
                writeNextFragment();
                alignWrite(typeLen);
            } else
                _length += typeLen - incr;
        }
    }

    public void skipRead(int l) {
        int rem;
        int pos = _position;
        int len = _length;
        // The skip runs past this fragment: skip what is left here and the rest in the next one.
        // For example, pos 90, len 100 and l 25 leave 15 to skip. A skip ending exactly at the end
        // also moves on if more fragments follow.
        if(pos + l > len || (pos+l==len && moreFragments())) {
            readNextFragment();
            rem = l - (len-pos);
            skipRead(rem);
        } else
            _position += l;
    }

    public void skipWrite(int l) {
        int len = _length;
        int size = _buffer.length;
        int rem;
        // The rest of the skip is applied in the new buffer after this one is sent.
        if(len + l >= size) {
            _length = size;
            writeNextFragment();
            rem = l - (size - len);
            skipWrite(rem);
        } else
            _length += l;
    }

    protected boolean writesFragments() { return true; }

    /**
     * Only an incoming coder has a queue; an outgoing coder always reports false.
     */
    public boolean moreFragments() {
        if(_inFrags != null)
            return _inFrags.moreFragments();
        else
            return false;
    }

    public void requestId(int id) {
        // Valid only on an incoming coder; with _inFrags null this throws NullPointerException.
        _inFrags._req_id = id;
    }

    public void primRead(int typeLen) {
        super.alignRead(typeLen);
        // Unlike alignRead, the whole primitive must fit, so a primitive is never split across
        // fragments.
        if(_position+typeLen > _length) {
            readNextFragment();
            super.alignRead(typeLen);
        }
    }

    public void primWrite(int typeLen) {
        int incr = _length % typeLen;
        // nlen is the aligned write position. For example, _length 14 and typeLen 8 give 16, which
        // needs 24 bytes of buffer.
        int nlen = incr>0 ? _length + typeLen - incr
                         : _length;
        // No room for the aligned value, so send this buffer and retry in the fresh one.
        if(nlen + typeLen > _buffer.length) {
            writeNextFragment();
            primWrite(typeLen);
        } else
            _length = nlen;
    }

    public String readStringBuf(int len)
    {
        // len counts the terminating null, so a length below 1 is malformed.
        if(len < 1)
            throw new MARSHAL();
        if(len > _length-_position) {
            // must use a buffer - string will cross over a fragment;
            // the buffer grows with the data actually received
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Only the len-1 data bytes are gathered; the null is skipped afterwards.
            int remaining = len-1;
            while(remaining > 0) {
                // Loops past fragments that hold no data after their header.
                while(_position >= _length)
                    readNextFragment();
                int chunk = Math.min(remaining, _length-_position);
                out.write(_buffer, _position, chunk);
                _position += chunk;
                remaining -= chunk;
            }
            // The terminator may itself sit in the next fragment.
            skipRead(1);
            byte valBuf[] = out.toByteArray();
            return new String(valBuf,0,valBuf.length);
        } else {
            // This String constructor maps each byte to one char with high byte 0. _position then
            // moves past the null too.
            String str = new String(_buffer, 0, _position, len-1);
            _position += len;
            return str;
        }
    }

    /**
     * len is the number of chars of s to write. This getBytes keeps only the low byte of each
     * char.
     */
    public void writeStringBuf(String s, int len) {
        int capacity = (_buffer.length - _length);
        int count = 0;

        // Fill the buffer to its end, send it, and continue in the next one. For example, 100
        // bytes free and len 250 send 100 bytes now and carry 150 on.
        while(capacity < (len - count)) {
            s.getBytes(count, count + capacity, _buffer, _length);
            count += capacity;
            _length += capacity;
            writeNextFragment();
            capacity = (_buffer.length - _length);
        }
        s.getBytes(count, len, _buffer, _length);
        _length += (len - count);
        // add null terminator
        write_octet((byte)0);
    }
    
    public void readBytes(byte[] dst, int off, int len)
    {
        // Copy what this fragment holds, then continue from the next one until len is satisfied.
        if(len <= _length-_position) {
            System.arraycopy(_buffer, _position, dst, off, len);
            _position += len;
        } else {
            int availableNow = _length-_position;
            System.arraycopy(_buffer, _position, dst, off, availableNow);
            readNextFragment();
            readBytes(dst, off+availableNow, len-availableNow);
        }
    }
    
    protected void writeBytes(byte[] src, int off, int len)
    {
        // Same split on the write side: fill this buffer, send it, write the rest after.
        if(len <= _buffer.length - _length) {
            System.arraycopy(src, off, _buffer, _length, len);
            _length += len;
        } else {
            int availableNow = _buffer.length - _length;
            System.arraycopy(src, off, _buffer, _length, availableNow);
            _length += availableNow;
            writeNextFragment();
            writeBytes(src, off+availableNow, len-availableNow);
        }
    }

    /**
     * Nothing to check because the writers above send a full buffer before overflowing it.
     */
    public void checkSpace(int len) {
    }
    public void checkWrite(int len) {
    }
    public void growInsertBuffer(int len) {
        // Earlier bytes may already be sent, so they cannot be edited.
        throw new NO_IMPLEMENT(); // cannot write into random point
    }

    private ClientConnection	_outFrags;
    private int          	_reqId;
    private FragmentInQueue 	_inFrags;
}

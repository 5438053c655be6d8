/*
 * Wraps a response stream so that no more than the given content length is read from it, and frees
 * its keep-alive connection on close. A negative length means unbounded, and reads pass straight
 * through to the wrapped stream. close skips any unread part of a bounded body before calling
 * setInUse(false); mark and reset are not supported.
 */
package IE.Gallerel.OrbixWeb.CORBA;

import java.io.IOException;
import java.io.InputStream;

public class HttpInputStream extends InputStream {

  public HttpInputStream(HttpKeepAliveCache conn, InputStream in, int clength) {
    this.in = in;
    this.conn = conn;

    if (clength < 0) {
      infiniteLength = true;
    } else {
      bytesLeft = clength;
    }
  }

  public void close() throws IOException {
    if (!infiniteLength && bytesLeft > 0) {
      in.skip(bytesLeft);
    }
    conn.setInUse(false);
  }

  public int available() throws IOException {
    if (infiniteLength) {
      return in.available();
    }
    return bytesLeft;
  }

  /**
   * Caps each read at bytesLeft: with 10 left and len 64 at most 10 bytes are requested, and once
   * bytesLeft is 0 it returns -1 without reading the wrapped stream.
   */
  public int read(byte b[], int off, int len) throws IOException {
    if (!infiniteLength) {
      if (bytesLeft == 0) {
        return -1;
      }
      if (bytesLeft < len) {
        len = bytesLeft;
      }
      int bytes = in.read(b, off, len);

      bytesLeft -= bytes;
      return bytes;
    }

    return in.read(b, off, len);
  }

  public int read(byte[] b) throws IOException {
    return read(b, 0, b.length);
  }

  public int read() throws IOException {
    if (oneByte == null) {
      oneByte = new byte[1];
    }
    int bytes = read(oneByte, 0, 1);

    if (bytes < 0) {
      return bytes;
    }
    // The mask turns a byte 0xFF into 255, so only end of stream yields -1.
    return oneByte[0] & 0xff;
  }

  public boolean markSupported() {
    return false;
  }

  public synchronized void mark(int i) {
  }

  public synchronized void reset() throws IOException {
    throw new IOException("mark()/reset() not supported");
  }

  protected int bytesLeft = -1;
  protected boolean infiniteLength = false;
  protected InputStream in;
  protected HttpKeepAliveCache conn;
  private byte[] oneByte;
}

package com.valnomex.datainterface.sdcard;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Wraps a download stream whose length is known from its Content-Length. If the stream ends
 * before that many bytes have been read, reading throws an IOException instead of reporting a
 * normal end, so a cut-off download is never taken for a whole one.
 */
public class FailSafeInputStream extends FilterInputStream
{
    private final long length;
    private long count = 0;

    public FailSafeInputStream(InputStream in, int length)
    {
        super(in);
        this.length = length;
    }

    @Override
    public int read() throws IOException
    {
        int b = super.read();
        if (b < 0) checkEnd(); else count++;
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int len) throws IOException
    {
        int n = super.read(buffer, offset, len);
        if (n < 0) checkEnd(); else count += n;
        return n;
    }

    @Override
    public long skip(long n) throws IOException
    {
        long skipped = super.skip(n);
        count += skipped;
        return skipped;
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

    private void checkEnd() throws IOException
    {
        if (count < length)
            throw new IOException("Stream ended after " + count + " of " + length + " bytes");
    }
}

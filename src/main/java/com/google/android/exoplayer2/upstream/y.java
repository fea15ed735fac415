package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Data source wrapper that counts bytes read and remembers the last opened URI and response headers.
 */
public final class y implements i {
    private final i a;
    private long b;
    private Uri c;
    private Map<String, List<String>> d;

    public y(i dataSource) {
        this.a = com.google.android.exoplayer2.l_p.a_2.b(dataSource);
        // Starts with an empty URI and empty headers, so f() and g() never return null before the
        // first open.
        this.c = Uri.EMPTY;
        this.d = Collections.emptyMap();
    }

    /** Resets the count of bytes read. */
    public void d() {
        // Only the byte count is reset; the last URI and headers are kept.
        this.b = 0L;
    }

    /** Bytes read since the last reset. */
    public long e() {
        return this.b;
    }

    /** URI of the last opened data spec. */
    public Uri f() {
        return this.c;
    }

    /** Response headers of the last opened data spec. */
    public Map<String, List<String>> g() {
        return this.d;
    }

    @Override
    public void a(z transferListener) {
        com.google.android.exoplayer2.l_p.a_2.b(transferListener);
        this.a.a(transferListener);
    }

    @Override
    public long a(l dataSpec) throws aa.a_2, c.a_2, f.a_2, s_2.a_2 {
        // The requested URI is recorded and old headers cleared before opening, so if open throws,
        // f() and g() describe the failed attempt rather than an earlier spec.
        this.c = dataSpec.a;
        this.d = Collections.emptyMap();
        long length = this.a.a(dataSpec);
        // After a successful open, both are replaced with what the wrapped source reports.
        this.c = com.google.android.exoplayer2.l_p.a_2.b(this.a());
        this.d = this.b();
        return length;
    }

    @Override
    public int a(byte[] buffer, int offset, int readLength) throws RawResourceDataSource.a_2, aa.a_2, c.a_2, f.a_2, s_2.a_2, t.c {
        int bytesRead = this.a.a(buffer, offset, readLength);
        // -1 marks end of input and is not added to the count.
        if (bytesRead != -1) {
            // The count grows across opens until d() is called.
            this.b += (long) bytesRead;
        }

        return bytesRead;
    }

    @Override
    public Uri a() {
        return this.a.a();
    }

    @Override
    public Map<String, List<String>> b() {
        return this.a.b();
    }

    @Override
    public void c() throws RawResourceDataSource.a_2, c.a_2, f.a_2, s_2.a_2, t.c {
        this.a.c();
    }
}

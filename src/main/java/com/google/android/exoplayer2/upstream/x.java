package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.l_p.ag;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * Loadable that reads a data spec through a byte-counting data source and parses the stream into a result.
 */
public final class x<T> implements v.d {
    public final l b;
    private final y d;
    private final a_2<? extends T> e;
    public final int c;
    public final long a;
    private volatile T f;

    public interface a_2<T> {
        T b(Uri uri, InputStream inputStream) throws IOException;
    }

    public x(i dataSource, Uri uri, int type, a_2<? extends T> parser) {
        this(dataSource, (new l.a_2()).a(uri).b(1).a(), type, parser);
    }

    public x(i dataSource, l dataSpec, int type, a_2<? extends T> parser) {
        this.d = new y(dataSource);
        this.b = dataSpec;
        this.c = type;
        this.e = parser;
        this.a = com.google.android.exoplayer2.source.n.a();
    }

    @Override
    public final void a() {
    }

    @Override
    public final void b() throws IOException {
        // Resets the byte count before each load, so d() reports only the bytes of this load
        // rather than a running total.
        this.d.d();
        // The stream reads through the counting wrapper, so every byte the parser consumes is
        // counted by d.
        k dataSourceInputStream = new k(this.d, this.b);

        try {
            dataSourceInputStream.a();
            // The URI is taken after dataSourceInputStream.a() and before parsing, so the parser
            // gets the URI the wrapper reports.
            Uri uri = com.google.android.exoplayer2.l_p.a_2.b(this.d.a());
            // Volatile field: a result set here on the loading thread is visible to c() called
            // from another thread.
            this.f = this.e.b(uri, dataSourceInputStream);
        } finally {
            // Runs even when the parser throws, so the stream is always closed.
            ag.a((Closeable) dataSourceInputStream);
        }

    }

    /**
     * Null until b() has finished without throwing.
     */
    public final T c() {
        return this.f;
    }

    /** Bytes read during the last load. */
    public long d() {
        return d.e();
    }

    /** URI of the last opened data source. */
    public Uri e() {
        return d.f();
    }

    /** Response headers of the last opened data source. */
    public Map<String, List<String>> f() {
        return d.g();
    }
}

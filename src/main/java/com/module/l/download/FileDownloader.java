/*
 * Downloads a URL into a local file asynchronously through OkHttp and reports progress, completion
 * or failure through a DownloadCallback. A lazily created singleton owns one OkHttpClient, and
 * download enqueues a request on it and returns at once. The response handler checks the status,
 * prepares the target directory and file, streams the body to disk in 8 KB chunks while computing
 * a percentage, and then closes both streams. The callback methods run on the OkHttp thread that
 * handles the response, not on the caller's thread.
 */
package com.module.l.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.core.sysopt.setup.ConnectionPoolHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {
    private static FileDownloader instance;
    /**
     * The client takes its connection pool from ConnectionPoolHolder, so connections in that pool
     * can be reused across clients built on it.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectionPool(ConnectionPoolHolder.getConnectionPool()).build();

    private FileDownloader() {
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    // Downloads urlPath into parentPath/fileName, reporting progress in percent
    public void download(final String urlPath, final String parentPath, final String fileName, final DownloadCallback callback) {
        // The request runs on OkHttp's dispatcher. The download ends with either onSuccess or
        // onError, and any onProgress calls come before onSuccess.
        client.newCall(new Request.Builder().url(urlPath).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status is reported as an IOException that carries the code.
                        // The response is closed here because its body is never read.
                        if (!response.isSuccessful()) {
                            response.close();
                            callback.onError(new IOException("Unexpected HTTP status " + response.code()));
                            return;
                        }
                        InputStream is = null;
                        byte[] buf = new byte[8 * 1024];
                        FileOutputStream fos = null;
                        // Creates missing parent directories. If creation fails, opening the
                        // output stream below throws, and that error reaches onError.
                        File dir = new File(parentPath);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(dir, fileName);
                        // An existing file with the same name is deleted before writing starts.
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            is = response.body().byteStream();
                            // OkHttp returns -1 when the server sends no length. In that case the
                            // total > 0 check below suppresses every progress report.
                            long total = response.body().contentLength();
                            fos = new FileOutputStream(file);
                            long sum = 0;
                            int len;
                            while ((len = is.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                sum += len;
                                if (total > 0) {
                                    // Float math keeps the percentage from truncating to zero. For
                                    // example, 4096 of 16384 bytes gives 0.25 × 100 = 25. Progress
                                    // is sent after every chunk, so the same value can repeat.
                                    int progress = (int) (sum * 1.0f / total * 100);
                                    callback.onProgress(progress);
                                }
                            }
                            // onSuccess fires only after the whole body has been written and
                            // flushed, but before the finally block closes the streams.
                            fos.flush();
                            callback.onSuccess(file);
                        } catch (Exception e) {
                            callback.onError(e);
                        } finally {
                            // Runs on both the success and error paths. An exception while closing
                            // is only printed and is not passed to the callback.
                            try {
                                if (is != null)
                                    is.close();
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Receives the outcome of download. onProgress gets an integer percentage computed per chunk.
     */
    public interface DownloadCallback {
        void onProgress(int progress);

        void onSuccess(File file);

        void onError(Exception e);
    }
}

// Stands in for the device voice assistant's message provider (content://com.assistant.voice.provider/message),
// a part of the device that is not rebuilt. It holds the last spoken message as its one row (name, command,
// type), as the app's VoiceAssistManager reads it; the start command writes the row and notifies the URI,
// as the assistant does.
package com.assistant.voice;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class MessageProvider extends ContentProvider {
    public static final String AUTHORITY = "com.assistant.voice.provider";
    public static final Uri MESSAGE = Uri.parse("content://" + AUTHORITY + "/message");

    private ContentValues row;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"name", "command", "type"});
        if (row != null) cursor.addRow(new Object[] {row.get("name"), row.get("command"), row.get("type")});
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        row = new ContentValues(values);
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}

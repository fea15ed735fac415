/*
 * Streams an EPG JSON file that is a top-level array of channel objects. It builds one pooled
 * ChannelEpg per element and hands it to the listener as soon as it is complete, so the whole file
 * is never held as one tree. Program entries come from EpgProgramPool. Any read or syntax error is
 * printed and stops parsing; channels already delivered stay delivered.
 */
package com.live.epg.cache;

import com.google.gson.stream.JsonReader;
import com.rentarex.bean.ChannelEpg;
import com.rentarex.bean.EpgProgram;
import com.rentarex.cdn.CloseUtils;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class EpgParser {
    private static final String TAG = EpgParser.class.getSimpleName();

    public void parse(File file, ChannelEpgListener listener) {
        JsonReader reader = null;
        try {
            // The top level must be a JSON array, otherwise beginArray throws and the catch below
            // ends the parse.
            reader = new JsonReader(new FileReader(file));
            reader.beginArray();

            while (reader.hasNext()) {
                ChannelEpg channelEpg = parseChannel(reader);
                // With a null listener, each parsed channel is dropped without being returned to
                // the pool.
                if (channelEpg != null && listener != null) {
                    listener.onStepObj(channelEpg);
                }
            }

            reader.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and failure; reader is still null here if the FileReader
            // constructor threw.
            CloseUtils.close(reader);
        }
    }

    private ChannelEpg parseChannel(JsonReader reader) throws IOException {
        // Only channelCode and programList are set below, so every other field keeps whatever
        // recycle left in it.
        ChannelEpg channel = ChannelEpgPool.obtain();
        reader.beginObject();

        while (reader.hasNext()) {
            // Unknown keys are skipped whole, nested objects and arrays included, so extra fields
            // in the file do not break parsing.
            switch (reader.nextName()) {
                case "channelCode":
                    // A JSON null here makes nextString throw, which aborts the rest of the file.
                    channel.setChannelCode(reader.nextString());
                    break;
                case "programList":
                    parsePrograms(reader, channel);
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
        return channel;
    }

    private void parsePrograms(JsonReader reader, ChannelEpg channel) throws IOException {
        // Each channel gets a new list: an empty programList array yields an empty list, and a
        // missing key leaves programList unset.
        ArrayList<EpgProgram> programs = new ArrayList<>();
        reader.beginArray();

        while (reader.hasNext()) {
            reader.beginObject();
            EpgProgram program = EpgProgramPool.obtain();

            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "programName":
                        program.setProgramName(reader.nextString());
                        break;
                    case "remark":
                        program.setRemark(reader.nextString());
                        break;
                    case "startTime":
                        program.setStartTime(reader.nextString());
                        break;
                    case "endTime":
                        program.setEndTime(reader.nextString());
                        break;
                    default:
                        reader.skipValue();
                }
            }
            // The program is added after its fields are read and before endObject consumes the
            // closing brace.
            programs.add(program);
            reader.endObject();
        }
        reader.endArray();
        channel.setProgramList(programs);
    }
}

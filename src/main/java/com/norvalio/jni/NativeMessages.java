/*
 * Maps command names to numeric ids and builds the small JSON strings that go with them, with one
 * builder for each message shape. Each builder creates a fresh JSONObject, puts its arguments
 * under fixed keys and returns toString(). The class holds no state, so its methods can be called
 * in any order. Most builders start with the same instance and name pair, while the config and
 * system-event builders leave it out.
 */
package com.norvalio.jni;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMessages {

    /**
     * Compares the command with each known name in turn, case-sensitively through
     * TextUtils.equals, and returns that name's fixed id from 0 to 14; for example "SeekProgram"
     * gives 3.
     */
    public static int commandIdOf(String command) {
        if (TextUtils.equals(command, "GetVersion")) {
            return 0;
        } else if (TextUtils.equals(command, "SetConfig")) {
            return 1;
        } else if (TextUtils.equals(command, "PrepareProgram")) {
            return 2;
        } else if (TextUtils.equals(command, "SeekProgram")) {
            return 3;
        } else if (TextUtils.equals(command, "GetProgram")) {
            return 4;
        } else if (TextUtils.equals(command, "UpdateProgram")) {
            return 5;
        } else if (TextUtils.equals(command, "SwitchProgramQuality")) {
            return 6;
        } else if (TextUtils.equals(command, "SwitchProgramLang")) {
            return 7;
        } else if (TextUtils.equals(command, "ResumeProgram")) {
            return 8;
        } else if (TextUtils.equals(command, "PauseProgram")) {
            return 9;
        } else if (TextUtils.equals(command, "StopProgram")) {
            return 10;
        } else if (TextUtils.equals(command, "NotifyPlayerOperation")) {
            return 11;
        } else if (TextUtils.equals(command, "NotifyPlayerEvent")) {
            return 12;
        } else if (TextUtils.equals(command, "NotifySysEvent")) {
            return 13;
        } else if (TextUtils.equals(command, "InitRanger")) {
            return 14;
        } else {
            return 0;
        }
    }

    /**
     * Wraps config as a single "config" entry. On JSONException the result stays the empty string
     * rather than partial JSON. A null config makes JSONObject.put remove the key, giving {}.
     */
    public static String buildConfigJson(String config) {
        String configJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("config", config);
            configJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return configJson;
    }

    /**
     * Follows the same pattern with the keys instance, name and program; (2, "main", "p") yields
     * an object with instance 2, name "main" and program "p". Null strings drop their keys.
     */
    public static String buildProgramJson(int instance, String name, String program) {
        String programJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instance", instance);
            jsonObject.put("name", name);
            jsonObject.put("program", program);
            programJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return programJson;
    }

    /**
     * Builds only the instance and name pair that the other builders also start with.
     */
    public static String buildInstanceJson(int instance, String name) {
        String instanceJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instance", instance);
            jsonObject.put("name", name);
            instanceJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return instanceJson;
    }

    /**
     * Arguments come destination first, but curr_moment is put before dest_moment; for example (1,
     * "a", 5000, 2000, 0) gives dest_moment 5000 and curr_moment 2000. internalSeek is stored as a
     * plain int, not a boolean.
     */
    public static String buildSeekJson(int instance, String name, long destMoment, long currMoment, int internalSeek) {
        String seekJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instance", instance);
            jsonObject.put("name", name);
            jsonObject.put("curr_moment", currMoment);
            jsonObject.put("internal_seek", internalSeek);
            jsonObject.put("dest_moment", destMoment);
            seekJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return seekJson;
    }

    public static String buildQualityJson(int instance, String name, String quality) {
        String qualityJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instance", instance);
            jsonObject.put("name", name);
            jsonObject.put("quality", quality);
            qualityJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return qualityJson;
    }

    public static String buildLangJson(int instance, String name, String lang) {
        String langJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instance", instance);
            jsonObject.put("name", name);
            jsonObject.put("lang", lang);
            langJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return langJson;
    }

    /**
     * err is stored as an int next to the data string, so err is always present while a null data
     * drops the data key.
     */
    public static String buildPlayerOperationJson(int instance, String operation, String data, int err) {
        String operationJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instance", instance);
            jsonObject.put("operation", operation);
            jsonObject.put("data", data);
            jsonObject.put("err", err);
            operationJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return operationJson;
    }

    /**
     * Unlike the operation builder, data here is a long and extra an int, so both always appear as
     * numbers.
     */
    public static String buildPlayerEventJson(int instance, String event, int err, int extra, long data) {
        String eventJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("instance", instance);
            jsonObject.put("event", event);
            jsonObject.put("err", err);
            jsonObject.put("extra", extra);
            jsonObject.put("data", data);
            eventJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }

    /**
     * Builds the object, type and event triple without an instance field; an empty string is kept
     * as "", while null drops that key.
     */
    public static String buildSysEventJson(String object, String type, String event) {
        String eventJson = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("object", object);
            jsonObject.put("type", type);
            jsonObject.put("event", event);
            eventJson = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return eventJson;
    }

}

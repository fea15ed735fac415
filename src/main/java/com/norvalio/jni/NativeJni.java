package com.norvalio.jni;

/**
 * The app's binding to the native engine: each call is one command of NativeMessages, sent with its
 * JSON message. The engine answers events through JniHandler.
 */
public class NativeJni {

    private static final NativeJni INSTANCE = new NativeJni();

    public static NativeJni getInstance() {
        return INSTANCE;
    }

    private String send(String command, String message) {
        return NativeEngine.call(NativeMessages.commandIdOf(command), message);
    }

    public void updateConfig(String config) {
        send("SetConfig", NativeMessages.buildConfigJson(config));
    }

    /**
     * The engine answers with a token, which goes to the listener.
     */
    public void setResponseListener(ResponseListener listener) {
        listener.onResult(send("InitRanger", ""));
    }

    public void prepare(int index, String name, String program) {
        send("PrepareProgram", NativeMessages.buildProgramJson(index, name, program));
    }

    public void update(int index, String name, String program) {
        send("UpdateProgram", NativeMessages.buildProgramJson(index, name, program));
    }

    /**
     * The local address the engine serves the program on.
     */
    public String getProgram(int index, String name) {
        return send("GetProgram", NativeMessages.buildInstanceJson(index, name));
    }

    public void pause(int index, String name) {
        send("PauseProgram", NativeMessages.buildInstanceJson(index, name));
    }

    public void resume(int index, String name) {
        send("ResumeProgram", NativeMessages.buildInstanceJson(index, name));
    }

    public void stop(int index, String name) {
        send("StopProgram", NativeMessages.buildInstanceJson(index, name));
    }

    public void switchQuality(int index, String name, String quality) {
        send("SwitchProgramQuality", NativeMessages.buildQualityJson(index, name, quality));
    }

    public void setLanguage(int index, String name, String lang) {
        send("SwitchProgramLang", NativeMessages.buildLangJson(index, name, lang));
    }

    public void requestRange(int index, String name, long destMoment, int currMoment, int internalSeek, ResponseListener listener) {
        listener.onResult(send("SeekProgram", NativeMessages.buildSeekJson(index, name, destMoment, currMoment, internalSeek)));
    }

    public void sendOperation(int index, String operation, String data, int err) {
        send("NotifyPlayerOperation", NativeMessages.buildPlayerOperationJson(index, operation, data, err));
    }

    public void sendEvent(int index, String event, int err, int extra, long data) {
        send("NotifyPlayerEvent", NativeMessages.buildPlayerEventJson(index, event, err, extra, data));
    }

    public void notifySysEvent(String object, String type, String event) {
        send("NotifySysEvent", NativeMessages.buildSysEventJson(object, type, event));
    }
}

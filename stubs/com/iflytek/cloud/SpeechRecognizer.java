/**
 * Stand-in for the iFlytek speech SDK (not served by any registry): keeps its parameters and the listening
 * state, but there is no recogniser here, so a dictation ends with an error and no text.
 */
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private static final int ERROR_NO_RECOGNIZER = 21001;

    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    /**
     * Always reports success and returns a recogniser, even before SpeechUtility.createUtility;
     * the iFlytek SDK returns null then.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        initListener.onInit(0);
        return recognizer;
    }

    /** Sets a parameter; key "params" with a null value clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    /** Starts a dictation; returns 0 (success). */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listener.onBeginOfSpeech();
        return 0;
    }

    /** Ends the dictation, if one is going on: no recogniser, so it reports an error. */
    public void stopListening() {
        if (listener == null) {
            return;
        }
        RecognizerListener l = listener;
        listener = null;
        l.onEndOfSpeech();
        l.onError(new SpeechError(ERROR_NO_RECOGNIZER, "no recogniser"));
    }
}

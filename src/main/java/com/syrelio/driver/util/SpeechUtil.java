/*
 * Speaks text through one shared TextToSpeech engine, created lazily from the application context
 * on the first call. Text that arrives before the engine reports ready waits in a single pending
 * slot, so only the latest such text is spoken once initialisation succeeds.
 */
package com.syrelio.driver.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;

public class SpeechUtil {
    private static TextToSpeech sSpeech;
    private static boolean sReady;
    private static String sPending;

    public static void speech(Context context, String text) {
        if (sSpeech == null) {
            sSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
                sReady = status == TextToSpeech.SUCCESS;
                if (sReady && sPending != null) {
                    // QUEUE_FLUSH here and below makes new text cut off anything still playing.
                    sSpeech.speak(sPending, TextToSpeech.QUEUE_FLUSH, null, null);
                }
                // Clearing the slot after the attempt keeps the same text from being spoken a
                // second time.
                sPending = null;
            });
        }
        if (sReady) {
            sSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            sPending = text;
        }
    }

    public static void stop(Context context) {
        if (sSpeech != null) {
            sSpeech.stop();
        }
    }
}

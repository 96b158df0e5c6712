/*
 * Keeps one shared TextToSpeech engine behind a static singleton. The context is stored in a
 * static field before construction, because the private constructor reads it to build the engine.
 * When the engine finishes initializing, it applies the locale saved in ETPreferences and speaks
 * the stored testString. getInstance reuses an existing instance and blanks testString, while
 * ForceFullyChangeLocate shuts the old engine down and builds a new one that speaks the given
 * string once ready. The static and instance speaking methods all drive the same static engine.
 */
package com.jalvera.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

public class ETTextToSpeechUtil {
	private static final float DEFAULT_SPEED = 1.0f;
	/**
	 * Spoken by the init callback of the next engine that is built; getInstance sets it to empty
	 * first.
	 */
	private static String testString = "";
	@SuppressLint("StaticFieldLeak")
	private static Context context;
	@SuppressLint("StaticFieldLeak")
	private static ETTextToSpeechUtil textToSpeechUtil;
	private static TextToSpeech textToSpeech;
	private final String utteranceId;

	private ETTextToSpeechUtil() {
		utteranceId = "you_utterance_id";
		initTextToSpeech(context);
	}

	public static ETTextToSpeechUtil ForceFullyChangeLocate(Context context,String testString) {
		if (textToSpeech != null) {
			textToSpeech.shutdown();
		}
		ETTextToSpeechUtil.context = context;
		ETTextToSpeechUtil.testString = testString;
		textToSpeechUtil = new ETTextToSpeechUtil();
		return textToSpeechUtil;
	}

	public static ETTextToSpeechUtil getInstance(Context context) {
		testString = "";
		// An existing instance is returned as is, so a different context passed later is ignored.
		if (textToSpeechUtil == null) {
			ETTextToSpeechUtil.context = context;
			textToSpeechUtil = new ETTextToSpeechUtil();
		}
		return textToSpeechUtil;
	}

	private void initTextToSpeech(final Context context) {
		textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status != TextToSpeech.ERROR) {
					textToSpeech.setLanguage(new Locale(ETPreferences.getLocateName(context)));
					playTextToSpeech(testString,DEFAULT_SPEED);
				}
			}
		});
	}

	/**
	 * Calls the static engine with no null check, so an engine must have been created first.
	 * QUEUE_FLUSH drops anything still queued.
	 */
	public static void playTextToSpeech(String text,float speed) {
		if (textToSpeech.isSpeaking()) {
			textToSpeech.stop();
		}
		textToSpeech.setPitch(1);
		textToSpeech.setSpeechRate(speed);
		textToSpeech.speak(text,TextToSpeech.QUEUE_FLUSH, null,null);
	}

	public void speakText(String text) {
		speakText(text,DEFAULT_SPEED);
	}

	public void stop() {
		if (textToSpeech != null) {
			textToSpeech.stop();
		}
	}

	/**
	 * Always sets Hindi (India), hi-IN, regardless of the saved locale. If that locale is missing or
	 * unsupported, nothing is spoken and only a log line is written.
	 */
	public void speakText(String text,float speed) {
		if (textToSpeech != null) {
			if (textToSpeech.isSpeaking()) {
				textToSpeech.stop();
			}

			int result = textToSpeech.setLanguage(new Locale("hi", "IN"));
			textToSpeech.setPitch(1);
			textToSpeech.setSpeechRate(speed);
			if (result == TextToSpeech.LANG_MISSING_DATA ||result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Log.e("TTS", "This Language is not supported");
			} else {
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
				textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, hashMap);
			}
		}
	}
}

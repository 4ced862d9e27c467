/*
 * Voice input dialog built on Android's SpeechRecognizer. Pressing the dialog view starts
 * listening and releasing it stops listening; the recognizer then reports results or an error. The
 * best result is sent as text through the ChatRoomViewHolder, and the dialog closes either way.
 * The recognizer is created with the view and destroyed with it.
 */
package com.syveto.im.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.syveto.im.R;
import com.syveto.im.views.ChatRoomViewHolder;

import java.util.ArrayList;

/**
 * Voice input: held down, the speech is recognised and sent as a text message.
 */
public class ChatVoiceInputDialog extends DialogFragment {
    /**
     * Optional: when unset, speech is still recognised but nothing is sent.
     */
    private ChatRoomViewHolder mChatRoomViewHolder;
    private SpeechRecognizer mRecognizer;

    public void setChatRoomViewHolder(ChatRoomViewHolder holder) {
        mChatRoomViewHolder = holder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_chat_voice_input, container, false);
        // A new recognizer for each view, released in onDestroyView.
        mRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
        mRecognizer.setRecognitionListener(new RecognitionListener() {
            public void onResults(Bundle results) {
                // Candidates come in order of decreasing confidence, so index 0 is the most likely
                // text.
                ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (mChatRoomViewHolder != null && list != null && list.size() > 0) {
                    mChatRoomViewHolder.sendText(list.get(0));
                }
                // Closes after results even when nothing was recognised.
                dismiss();
            }

            public void onError(int error) {
                // Any recognizer error, such as no match or a network failure, closes the dialog
                // without sending.
                dismiss();
            }

            // This and the following callbacks are required by RecognitionListener and do nothing
            // here.
            public void onReadyForSpeech(Bundle params) {
            }

            public void onBeginningOfSpeech() {
            }

            public void onRmsChanged(float rmsdB) {
            }

            public void onBufferReceived(byte[] buffer) {
            }

            public void onEndOfSpeech() {
            }

            public void onPartialResults(Bundle partialResults) {
            }

            public void onEvent(int eventType, Bundle params) {
            }
        });
        // The whole dialog view is the press area.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    mRecognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    // Stopping makes the recognizer finish and call onResults or onError.
                    mRecognizer.stopListening();
                }
                // Consumes the DOWN event; without that, the view would not receive the matching
                // UP.
                return true;
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        // Released before the base class tears down the view, so no recognition continues after
        // the dialog is gone.
        mRecognizer.destroy();
        super.onDestroyView();
    }
}

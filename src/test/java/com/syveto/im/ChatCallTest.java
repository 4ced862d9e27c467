package com.syveto.im;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.TestEnv;
import com.syveto.common.CommonAppConfig;
import com.syveto.im.activity.ChatVideoAudioActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls through the call engine's listener that the app registers at start (CommonAppContext). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatCallTest.RingtoneShadow.class)
public class ChatCallTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Set by invite() or directly by a test, and read by text() and finishes().
     */
    private Activity mCall;

    /** The host has no ringtone files: the default ringtone is one that plays nothing. */
    @Implements(RingtoneManager.class)
    public static class RingtoneShadow {
        @Implementation
        protected static Ringtone getRingtone(Context context, Uri uri) {
            // Built reflectively through the (Context, boolean) constructor, passing false.
            return ReflectionHelpers.callConstructor(Ringtone.class, ClassParameter.from(Context.class, context), ClassParameter.from(boolean.class, false));
        }
    }

    @Before
    public void setUp() {
        TestEnv.start();
        TestEnv.login("1001");
    }

    private String text(int id) {
        return ((TextView) mCall.findViewById(id)).getText().toString();
    }

    /**
     * Polled because closing after a connected hang-up is not immediate.
     */
    private void finishes() {
        TestEnv.waitFor("screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return mCall.isFinishing();
            }
        });
    }

    private void invite(int mediaType) {
        // Media type 2 is a video invite and 1 a voice invite, as the reminder texts checked below
        // show.
        JMRtcClient.receiveInvite(mApp, "1002", mediaType);
        TestEnv.waitFor("call screen", new Callable<Boolean>() {
            public Boolean call() {
                // Peeks so the intent stays queued for getNextStartedActivity below.
                return shadowOf(mApp).peekNextStartedActivity() != null;
            }
        });
        mCall = Robolectric.buildActivity(ChatVideoAudioActivity.class, shadowOf(mApp).getNextStartedActivity()).setup().get();
    }

    @Test
    public void videoCallIsAcceptedAndHungUp() {
        invite(2);
        // Bob is user 1002's name in the seed.
        assertEquals("Bob", text(R.id.txtUserNameA));
        assertEquals("邀请视频通话", text(R.id.txtRemind));
        mCall.findViewById(R.id.btn_accept).performClick();
        TestEnv.waitFor("connected", new Callable<Boolean>() {
            public Boolean call() {
                // Connection shows as one view added to container A.
                return ((ViewGroup) mCall.findViewById(R.id.surface_containerA)).getChildCount() == 1;
            }
        });
        assertEquals("Bob", text(R.id.txtUserNameA)); // the caller's IM nickname
        assertEquals(View.GONE, mCall.findViewById(R.id.btn_accept).getVisibility());
        assertEquals(View.GONE, mCall.findViewById(R.id.userLayout).getVisibility());
        // Container B also holds one view once connected.
        assertEquals(1, ((ViewGroup) mCall.findViewById(R.id.surface_containerB)).getChildCount());
        mCall.findViewById(R.id.btn_free).performClick();
        // The free button turns the system speakerphone on.
        assertTrue(((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        mCall.findViewById(R.id.btn_refuse).performClick();
        finishes();
    }

    @Test
    public void voiceCallIsRefused() {
        invite(1);
        assertEquals("邀请语音通话", text(R.id.txtRemind));
        mCall.findViewById(R.id.btn_refuse).performClick();
        // Refusing an incoming invite finishes the screen at once, with no wait needed.
        assertTrue(mCall.isFinishing());
    }

    @Test
    public void callerHangUpSendsCallRecord() {
        // Starts the call screen for user 1001 calling 1002, without going through the invite
        // listener.
        ChatVideoAudioActivity.forward(mApp, true, 1, "1002", CommonAppConfig.getInstance().getUserBean());
        Intent intent = shadowOf(mApp).getNextStartedActivity();
        mCall = Robolectric.buildActivity(ChatVideoAudioActivity.class, intent).setup().get();
        assertFalse(mCall.isFinishing());
        mCall.findViewById(R.id.btn_refuse).performClick();
        // Hanging up before a connection leaves a custom message as the first message of the
        // single conversation with 1002.
        Message record = JMessageClient.getSingleConversation("1002", null).getAllMessage().get(0);
        // Key spelled isConneted as the screen writes it. Both values are "0" because the call
        // never connected.
        assertEquals("0", ((CustomContent) record.getContent()).getAllStringValues().get("isConneted"));
        assertEquals("0", ((CustomContent) record.getContent()).getAllStringValues().get("duration"));
    }

    @Test
    public void inviteHungUpBeforeTheProfileArrives() {
        JMRtcClient.receiveInvite(mApp, "1002", 2);
        // Hangs up right after the invite, before the listener can have fetched the caller's
        // profile.
        JMRtcClient.getInstance().hangup(new BasicCallback() {
            public void gotResult(int status, String desc) {
            }
        });
        TestEnv.waitFor("call screen", new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(mApp).peekNextStartedActivity() != null;
            }
        });
        // The screen still starts and keeps the video media type. The 0 default makes a missing
        // extra fail.
        assertEquals(2, shadowOf(mApp).getNextStartedActivity().getIntExtra("mediaType", 0));
    }
}

package com.meldarel.obd;

import android.app.*;
import android.content.*;
import android.graphics.drawable.*;
import android.media.*;
import android.os.*;
import android.view.*;
import android.widget.*;
import app.obd.ui.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.Executor;
import org.json.*;

public final class SupportChatActivity extends Activity {
    public byte[] pendingBytes;
    public void addDraftFile(String name, byte[] bytes) {  } // TODO-SKEL
    public void refreshAttachments() {  } // TODO-SKEL
    public Executor executor;
    public int generation;
    public Handler mainHandler;
    public Executor worker;
    public static int accentColor() { return 0; } // TODO-SKEL
    public ViewGroup createColumn() { return null; } // TODO-SKEL
    public TextView createPlainText(String text, float sizeSp) { return null; } // TODO-SKEL
    public TextView createText(String text, float sizeSp) { return null; } // TODO-SKEL
    public int dp(int dp) { return 0; } // TODO-SKEL
    public void handleBack() {  } // TODO-SKEL
    public boolean isAlive() { return false; } // TODO-SKEL
    public GradientDrawable roundedBackground(int color, int radiusDp) { return null; } // TODO-SKEL
    public void showError() {  } // TODO-SKEL
    public static final int defaultValue = 0;
    public static final int NO_VALUE = 0;
    public static final int SNOWBALL = 0;
    public ArrayList attemptedFiles;
    public String attemptedRequest;
    public boolean busy;
    public Object draftOwner;
    public ArrayList drafts;
    public EditText input;
    public boolean openingAttachment;
    public String requestId;
    public void clearDrafts() {  } // TODO-SKEL
    public static String newRequestId() { return null; } // TODO-SKEL
    public void saveDraft() {  } // TODO-SKEL
    public void sendPending(boolean force) {  } // TODO-SKEL
    public TextView conversationState;
    public TextView conversationTitle;
    public String draftBody;
    public ViewGroup feed;
    public String lastDateLabel;
    public View loadEarlierButton;
    public LinkedHashMap messageCache;
    public String pendingRequest;
    public ScrollView scroll;
    public String sessionId;
    public TextView status;
    public TextView statusView;
    public String ticketId;
    public void addChatBubble(String text, long createdAt, boolean fromStaff, JSONObject message ) {  } // TODO-SKEL
    public void renderFeed() {  } // TODO-SKEL
    public void showMessageDetail(JSONObject message) {  } // TODO-SKEL
    public void showMessagesScreen() {  } // TODO-SKEL
    public void showTicket(String ticketId) {  } // TODO-SKEL
    public void showTicketsScreen() {  } // TODO-SKEL
    public static String statusLabel(String status) { return null; } // TODO-SKEL
    public void updateUnreadBadge() {  } // TODO-SKEL
    public VoicePlayerView audioPlayer;
    public File playbackFile;
    public MediaPlayer player;
    public MediaRecorder recorder;
    public TextView recordingTime;
    public long recordStartTime;
    public void releasePlayback() {  } // TODO-SKEL
    public void startRecording() {  } // TODO-SKEL
    public void stopRecording() {  } // TODO-SKEL
}

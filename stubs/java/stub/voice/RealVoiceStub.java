/*
 * Stand-in for the vendor voice plugin (the class that config.voice.apiImpl.class names; not the
 * real voice service). It keeps the state a voice session has — the bound identity, the room,
 * mic and speaker on/off and volumes, the black list, paused — and answers each call with the
 * beans of voiceplugin.api.bean as JSON. resultCode 0 is success; 1 is a bad parameter, 2 a call
 * that does not fit the state. Parameters: openId, roomId, enable ("1"/"true", "0"/"false"),
 * volume (0..100). No audio runs: a stream level is the volume that would be heard or sent.
 */
package stub.voice;

import android.util.Log;

import com.google.gson.Gson;
import com.quadania.mobileappsdk.voiceplugin.api.InterfaceRealVoice;
import com.quadania.mobileappsdk.voiceplugin.api.bean.CommonReturnBean;
import com.quadania.mobileappsdk.voiceplugin.api.bean.GetMicVolumeReturnBean;
import com.quadania.mobileappsdk.voiceplugin.api.bean.GetSpeakerVolumeReturnBean;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class RealVoiceStub implements InterfaceRealVoice {
    private static final String TAG = "RealVoiceStub";
    private static final int OK = 0;
    private static final int BAD_PARAM = 1;
    private static final int BAD_STATE = 2;

    private final Gson gson = new Gson();
    private String openId;
    private String roomId;
    private boolean paused;
    private boolean micOn;
    private boolean speakerOn;
    private int micVolume = 100;
    private int speakerVolume = 100;
    private final Set<String> blackList = new LinkedHashSet<String>();

    @Override
    public synchronized String bindIndentify(Map<String, String> callMap) {
        String id = param(callMap, "openId");
        if (id == null) {
            return common(BAD_PARAM, "openId missing", 0);
        }
        if (roomId != null) {
            return common(BAD_STATE, "in room " + roomId, 0);
        }
        openId = id;
        return common(OK, "bound " + id, 0);
    }

    @Override
    public synchronized String uninit() {
        if (openId == null) {
            return common(BAD_STATE, "not bound", 0);
        }
        openId = null;
        leaveRoom();
        blackList.clear();
        micVolume = 100;
        speakerVolume = 100;
        return common(OK, "uninit", 0);
    }

    @Override
    public synchronized String enterRoom(Map<String, String> callMap) {
        String room = param(callMap, "roomId");
        if (openId == null || roomId != null) {
            return common(BAD_STATE, openId == null ? "not bound" : "in room " + roomId, 0);
        }
        if (room == null) {
            return common(BAD_PARAM, "roomId missing", 0);
        }
        roomId = room;
        return common(OK, "entered " + room, 0);
    }

    @Override
    public synchronized String exitRoom() {
        if (roomId == null) {
            return common(BAD_STATE, "not in a room", 0);
        }
        String room = roomId;
        leaveRoom();
        return common(OK, "exited " + room, 0);
    }

    @Override
    public synchronized String pause() {
        if (roomId == null || paused) {
            return common(BAD_STATE, roomId == null ? "not in a room" : "already paused", 0);
        }
        paused = true;
        return common(OK, "paused", 0);
    }

    @Override
    public synchronized String resume() {
        if (!paused) {
            return common(BAD_STATE, "not paused", 0);
        }
        paused = false;
        return common(OK, "resumed", 0);
    }

    @Override
    public synchronized String enableMic(Map<String, String> callMap) {
        Boolean on = flag(callMap);
        if (roomId == null || on == null) {
            return common(roomId == null ? BAD_STATE : BAD_PARAM, roomId == null ? "not in a room" : "enable not 0/1", 0);
        }
        micOn = on;
        return common(OK, "mic " + (on ? "on" : "off"), on ? 1 : 0);
    }

    @Override
    public synchronized String enableSpeaker(Map<String, String> callMap) {
        Boolean on = flag(callMap);
        if (roomId == null || on == null) {
            return common(roomId == null ? BAD_STATE : BAD_PARAM, roomId == null ? "not in a room" : "enable not 0/1", 0);
        }
        speakerOn = on;
        return common(OK, "speaker " + (on ? "on" : "off"), on ? 1 : 0);
    }

    @Override
    public synchronized String setMicVolume(Map<String, String> callMap) {
        Integer volume = volume(callMap);
        if (openId == null || volume == null) {
            return common(openId == null ? BAD_STATE : BAD_PARAM, openId == null ? "not bound" : "volume not 0..100", 0);
        }
        micVolume = volume;
        return common(OK, "mic volume set", volume);
    }

    @Override
    public synchronized String getMicVolume() {
        if (openId == null) {
            return gson.toJson(GetMicVolumeReturnBean.create(BAD_STATE, "not bound", 0));
        }
        return gson.toJson(GetMicVolumeReturnBean.create(OK, "mic volume", micVolume));
    }

    @Override
    public synchronized String setSpeakerVolume(Map<String, String> callMap) {
        Integer volume = volume(callMap);
        if (openId == null || volume == null) {
            return common(openId == null ? BAD_STATE : BAD_PARAM, openId == null ? "not bound" : "volume not 0..100", 0);
        }
        speakerVolume = volume;
        return common(OK, "speaker volume set", volume);
    }

    @Override
    public synchronized String getSpeakerVolume() {
        if (openId == null) {
            return gson.toJson(GetSpeakerVolumeReturnBean.create(BAD_STATE, "not bound", 0));
        }
        return gson.toJson(GetSpeakerVolumeReturnBean.create(OK, "speaker volume", speakerVolume));
    }

    /** The level heard from another member: nothing when paused, the speaker off or the member black-listed. */
    @Override
    public synchronized String getRecvStreamLevel(Map<String, String> callMap) {
        String member = param(callMap, "openId");
        if (roomId == null) {
            return common(BAD_STATE, "not in a room", 0);
        }
        if (member == null || member.equals(openId)) {
            return common(BAD_PARAM, "openId missing or own", 0);
        }
        boolean heard = speakerOn && !paused && !blackList.contains(member);
        return common(OK, "recv level " + member, heard ? speakerVolume : 0);
    }

    /** The level this member sends: nothing when paused or the mic off. */
    @Override
    public synchronized String getSendStreamLevel() {
        if (roomId == null) {
            return common(BAD_STATE, "not in a room", 0);
        }
        return common(OK, "send level", micOn && !paused ? micVolume : 0);
    }

    @Override
    public synchronized String addAudioBlackList(Map<String, String> callMap) {
        String member = param(callMap, "openId");
        if (openId == null) {
            return common(BAD_STATE, "not bound", 0);
        }
        if (member == null || member.equals(openId) || !blackList.add(member)) {
            return common(BAD_PARAM, "openId missing, own or listed", blackList.size());
        }
        return common(OK, "black-listed " + member, blackList.size());
    }

    @Override
    public synchronized String removeAudioBlackList(Map<String, String> callMap) {
        String member = param(callMap, "openId");
        if (openId == null) {
            return common(BAD_STATE, "not bound", 0);
        }
        if (member == null || !blackList.remove(member)) {
            return common(BAD_PARAM, "openId not listed", blackList.size());
        }
        return common(OK, "removed " + member, blackList.size());
    }

    private void leaveRoom() {
        roomId = null;
        paused = false;
        micOn = false;
        speakerOn = false;
    }

    private String common(int code, String info, int result) {
        if (code != OK) {
            Log.w(TAG, info);
        }
        return gson.toJson(CommonReturnBean.create(code, info, result));
    }

    private static String param(Map<String, String> callMap, String key) {
        String value = callMap == null ? null : callMap.get(key);
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }

    private static Boolean flag(Map<String, String> callMap) {
        String value = param(callMap, "enable");
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        }
        return null;
    }

    private static Integer volume(Map<String, String> callMap) {
        try {
            int volume = Integer.parseInt(param(callMap, "volume"));
            return volume >= 0 && volume <= 100 ? volume : null;
        } catch (Exception e) {
            return null;
        }
    }
}

package com.quadania.mobileappsdk.voiceplugin.api;

import java.util.Map;

/**
 * The calls a voice plugin answers. Each returns its result as a JSON text (the beans in
 * voiceplugin.api.bean).
 */
public interface InterfaceRealVoice {

    String bindIndentify(Map<String, String> callMap);

    String pause();

    String uninit();

    String resume();

    String exitRoom();

    String getMicVolume();

    String enableMic(Map<String, String> callMap);

    String enterRoom(Map<String, String> callMap);

    String setMicVolume(Map<String, String> callMap);

    String enableSpeaker(Map<String, String> callMap);

    String getSpeakerVolume();

    String setSpeakerVolume(Map<String, String> callMap);

    String getRecvStreamLevel(Map<String, String> callMap);

    String getSendStreamLevel();

    String addAudioBlackList(Map<String, String> callMap);

    String removeAudioBlackList(Map<String, String> callMap);
}

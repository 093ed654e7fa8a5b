package com.zego.zegoliveroom;

import com.zego.zegoliveroom.entity.ZegoRoomMessage;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoUserState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Zego's media service, kept in this process: the rooms, the engines logged in to each and the
 * streams published there. What one member does reaches the other members' callbacks at once. A
 * user logs in from one place only: a login of the same user id kicks the earlier login out.
 */
final class ZegoMediaServer {

    static final ZegoMediaServer INSTANCE = new ZegoMediaServer();

    /**
     * Reason given to an engine kicked out by a login of its user elsewhere.
     */
    static final int KICK_OUT_LOGIN_ELSEWHERE = 1;

    private final Map<String, List<ZegoLiveRoom>> members = new LinkedHashMap<>();
    private final Map<String, Map<String, ZegoStreamInfo>> streams = new LinkedHashMap<>();
    private long nextMessageId = 1;

    List<ZegoLiveRoom> engines() {
        List<ZegoLiveRoom> all = new ArrayList<>();
        for (List<ZegoLiveRoom> room : members.values()) {
            all.addAll(room);
        }
        return all;
    }

    private List<ZegoLiveRoom> others(String roomId, ZegoLiveRoom self) {
        List<ZegoLiveRoom> others = new ArrayList<>(members.containsKey(roomId) ? members.get(roomId) : new ArrayList<ZegoLiveRoom>());
        others.remove(self);
        return others;
    }

    private Map<String, ZegoStreamInfo> streamsOf(String roomId) {
        if (!streams.containsKey(roomId)) {
            streams.put(roomId, new LinkedHashMap<String, ZegoStreamInfo>());
        }
        return streams.get(roomId);
    }

    /**
     * Adds the engine to the room and tells the others; returns the room's streams.
     */
    ZegoStreamInfo[] join(ZegoLiveRoom engine, String roomId) {
        for (ZegoLiveRoom earlier : engines()) {
            if (earlier != engine && engine.userId().equals(earlier.userId())) {
                earlier.onKickOut(KICK_OUT_LOGIN_ELSEWHERE);
            }
        }
        if (!members.containsKey(roomId)) {
            members.put(roomId, new ArrayList<ZegoLiveRoom>());
        }
        members.get(roomId).add(engine);
        for (ZegoLiveRoom other : others(roomId, engine)) {
            other.onUserUpdate(engine.userState(1));
        }
        return streamsOf(roomId).values().toArray(new ZegoStreamInfo[0]);
    }

    void leave(ZegoLiveRoom engine, String roomId) {
        unpublish(engine, roomId);
        if (members.containsKey(roomId)) {
            members.get(roomId).remove(engine);
        }
        for (ZegoLiveRoom other : others(roomId, engine)) {
            other.onUserUpdate(engine.userState(2));
        }
    }

    void publish(ZegoLiveRoom engine, String roomId, ZegoStreamInfo stream) {
        streamsOf(roomId).put(stream.streamID, stream);
        for (ZegoLiveRoom other : others(roomId, engine)) {
            other.onStreamUpdated(2001, stream);
        }
    }

    /**
     * Removes the engine's streams from the room and tells the others.
     */
    void unpublish(ZegoLiveRoom engine, String roomId) {
        List<ZegoStreamInfo> removed = new ArrayList<>();
        for (ZegoStreamInfo stream : new ArrayList<>(streamsOf(roomId).values())) {
            if (stream.userID != null && stream.userID.equals(engine.userId())) {
                streamsOf(roomId).remove(stream.streamID);
                removed.add(stream);
            }
        }
        for (ZegoStreamInfo stream : removed) {
            for (ZegoLiveRoom other : others(roomId, engine)) {
                other.onStreamUpdated(2002, stream);
            }
        }
    }

    boolean hasStream(String roomId, String streamId) {
        return streamsOf(roomId).containsKey(streamId);
    }

    void customCommand(ZegoLiveRoom engine, String roomId, List<String> userIds, String content) {
        for (ZegoLiveRoom other : others(roomId, engine)) {
            if (userIds.contains(other.userId())) {
                other.onCustomCommand(engine.userId(), engine.userName(), content);
            }
        }
    }

    long roomMessage(ZegoLiveRoom engine, String roomId, ZegoRoomMessage message) {
        message.messageID = nextMessageId++;
        for (ZegoLiveRoom other : others(roomId, engine)) {
            other.onRoomMessage(message);
        }
        return message.messageID;
    }
}

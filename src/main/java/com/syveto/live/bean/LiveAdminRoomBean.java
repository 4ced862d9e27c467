package com.syveto.live.bean;

/**
 * A room where the signed-in user is an admin: the room itself, entered as any other room.
 */
public class LiveAdminRoomBean extends LiveBean {
}

/*
 * Builds one request per union operation through the shared HttpClient. Each method chains its
 * arguments as named params onto a get for its action and passes the callback to execute, so the
 * reply reaches the caller only through that callback. The methods hold no state and need no call
 * order. Because the tag equals the action, cancel with an action constant stops every pending
 * request of that kind.
 */
package com.syveto.main.http;

import com.syveto.common.http.HttpCallback;
import com.syveto.common.http.HttpClient;

import java.io.File;

/**
 * Union (club) requests. Each sends the ClubHttpConsts action named in it, tagged with that action.
 * Member ids other than the signed-in user go as "touid" (uid and token are the signed-in user's).
 */
public class ClubHttpUtil {

    /**
     * The action name and tag of pubUnionDynamic, kept here rather than in ClubHttpConsts; it is
     * public so a caller can pass it to cancel.
     */
    public static final String PUB_UNION_DYNAMIC = "PubUnionDynamic";

    /**
     * Delegates with the tag as given. Pass a ClubHttpConsts constant, or PUB_UNION_DYNAMIC, to
     * drop the pending requests of that action.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    /** Sends a join application. info: unused. */
    public static void applyUnionJoin(String reason, int unionId, HttpCallback callback) {
        // No member id is sent; only union_id and reason go with the request.
        HttpClient.getInstance().get(ClubHttpConsts.APPLY_UNION_JOIN, ClubHttpConsts.APPLY_UNION_JOIN)
                .params("union_id", unionId)
                .params("reason", reason)
                .execute(callback);
    }

    /** Join applications. info[0] = [MemberApplyInfo{id, uid, nickname, avatar, reason}]. */
    public static void getApplyList(int unionId, int p, HttpCallback callback) {
        // p is passed through untouched, so the caller keeps count between calls; nothing here
        // remembers which p was last sent, and the same holds for every paged call below.
        HttpClient.getInstance().get(ClubHttpConsts.GET_APPLY_LIST, ClubHttpConsts.GET_APPLY_LIST)
                .params("union_id", unionId)
                .params("p", p)
                .execute(callback);
    }

    /** Answers application id (status 1 agree, else refuse). info: unused. */
    public static void approvalJoinUnion(int id, int status, HttpCallback callback) {
        // Sent under AGREE_APPLY_JOIN whether agreeing or refusing, so only status tells the two
        // apart. id is the application's id from getApplyList, not the member's uid.
        HttpClient.getInstance().get(ClubHttpConsts.AGREE_APPLY_JOIN, ClubHttpConsts.AGREE_APPLY_JOIN)
                .params("id", id)
                .params("status", status)
                .execute(callback);
    }

    /** Creates a union owned by the signed-in user. info[0] = {"union_id":n}. */
    public static void createUnion(int type, String name, HttpCallback callback) {
        // The new union's id comes back only in info[0], so a caller must read it there before
        // making any call that needs union_id.
        HttpClient.getInstance().get(ClubHttpConsts.CREATE_UNION, ClubHttpConsts.CREATE_UNION)
                .params("type", type)
                .params("name", name)
                .execute(callback);
    }

    /** Sets the name and the intro, and the IM group id when group_id != 0. info: unused. */
    public static void editUnionInfo(String name, String intro, long groupId, long unionId, HttpCallback callback) {
        // groupId and unionId are long here, while the other methods take int union ids; an int id
        // widens to long without a cast.
        HttpClient.getInstance().get(ClubHttpConsts.EDIT_UNION_INFO, ClubHttpConsts.EDIT_UNION_INFO)
                .params("name", name)
                .params("intro", intro)
                .params("group_id", groupId)
                .params("union_id", unionId)
                .execute(callback);
    }

    /** Unions whose name contains key. info[0] = [ClubInfoBean]. */
    public static void getUnionList(int type, String key, int p, HttpCallback callback) {
        // type and key narrow the list together, and p pages through the matches.
        HttpClient.getInstance().get(ClubHttpConsts.GET_UNION_LIST, ClubHttpConsts.GET_UNION_LIST)
                .params("type", type)
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /** The signed-in user's union. info[0] = {"base":ClubInfoBean (role_id = the user's role), "member":[MemberInfo{uid, nickname, avatar, role_id, ban}]}. */
    public static void getUnionInfo(int unionId, HttpCallback callback) {
        // Unlike getUnionMember, it takes no key or p, and one reply carries both the base record
        // and the members.
        HttpClient.getInstance().get(ClubHttpConsts.GET_UNION_INFO, ClubHttpConsts.GET_UNION_INFO)
                .params("union_id", unionId)
                .execute(callback);
    }

    /** Members whose name contains key. info[0] = {"member":[MemberInfo{uid, nickname, avatar, role_id, ban}]}. */
    public static void getUnionMember(int unionId, String key, int p, HttpCallback callback) {
        // The search counterpart of getUnionInfo's member list: the same MemberInfo shape,
        // narrowed by key and paged by p.
        HttpClient.getInstance().get(ClubHttpConsts.GET_UNION_MEMBER, ClubHttpConsts.GET_UNION_MEMBER)
                .params("union_id", unionId)
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /** Sets notice id's is_top. info: unused. */
    public static void opUnionNotice(int id, int isTop, HttpCallback callback) {
        // The same action serves pinning and unpinning; isTop is sent as given.
        HttpClient.getInstance().get(ClubHttpConsts.OP_NOTICE, ClubHttpConsts.OP_NOTICE)
                .params("id", id)
                .params("is_top", isTop)
                .execute(callback);
    }

    /** Deletes notice id. info: unused. */
    public static void delUnionNotice(int id, HttpCallback callback) {
        // Takes only the notice id, with no union_id.
        HttpClient.getInstance().get(ClubHttpConsts.DELETE_NOTICE, ClubHttpConsts.DELETE_NOTICE)
                .params("id", id)
                .execute(callback);
    }

    /** Notices, top first. info[0] = [ClubNoticeInfoBean{id, title, content, is_top, addtime}]. */
    public static void getUnionNoticeList(int unionId, int p, HttpCallback callback) {
        HttpClient.getInstance().get(ClubHttpConsts.GET_NOTICE_LIST, ClubHttpConsts.GET_NOTICE_LIST)
                .params("union_id", unionId)
                .params("p", p)
                .execute(callback);
    }

    /** Room application apply_id: op 1 agree, 2 refuse, 3 relieve. info: unused. */
    public static void applyRoomManage(int unionId, int applyId, int op, HttpCallback callback) {
        // One action serves all three ops. applyId is the apply_id of an AnchorApplyRoomItemInfo,
        // not its uid.
        HttpClient.getInstance().get(ClubHttpConsts.APPLY_ROOM_MANAGE, ClubHttpConsts.APPLY_ROOM_MANAGE)
                .params("union_id", unionId)
                .params("apply_id", applyId)
                .params("op", op)
                .execute(callback);
    }

    /** Room applications. info[0] = [AnchorApplyRoomItemInfo{apply_id, uid, nickname, avatar, reason, status}]. */
    public static void getApplyRoomList(int unionId, int p, HttpCallback callback) {
        HttpClient.getInstance().get(ClubHttpConsts.GET_APPLY_ROOM_LIST, ClubHttpConsts.GET_APPLY_ROOM_LIST)
                .params("union_id", unionId)
                .params("p", p)
                .execute(callback);
    }

    /** Approved room applications (status 2). info[0] = [AnchorApplyRoomItemInfo]. */
    public static void getAgreeRoomList(int unionId, HttpCallback callback) {
        // Sends no p, unlike getApplyRoomList; the reply has the same item type, limited to status
        // 2.
        HttpClient.getInstance().get(ClubHttpConsts.GET_AGREEE_ROOMLIST, ClubHttpConsts.GET_AGREEE_ROOMLIST)
                .params("union_id", unionId)
                .execute(callback);
    }

    /** Multipart avatar upload. info[0] = {"avatar":url, "avatarThumb":url}. */
    public static void updateUnionAvatar(File file, int unionId, HttpCallback callback) {
        // The File goes as the "file" param beside union_id. The new URLs come back only in
        // info[0], where a caller must read them to show the new avatar.
        HttpClient.getInstance().get(ClubHttpConsts.UPDATE_UNION_AVATAR, ClubHttpConsts.UPDATE_UNION_AVATAR)
                .params("file", file)
                .params("union_id", unionId)
                .execute(callback);
    }

    /** Creates an album. info: unused. */
    public static void addUnionAlbum(int unionId, String name, HttpCallback callback) {
        // The reply carries no album, so the list must be fetched again to show the new one.
        HttpClient.getInstance().get(ClubHttpConsts.UNION_ALBUM_CREATE, ClubHttpConsts.UNION_ALBUM_CREATE)
                .params("union_id", unionId)
                .params("name", name)
                .execute(callback);
    }

    /** Albums. info[0] = [ClubAlbumInfoBean{id, name, thumb (cover URL)}]. */
    public static void getUnionAlbumList(int unionId, int p, HttpCallback callback) {
        HttpClient.getInstance().get(ClubHttpConsts.GET_UNION_ALBUM_LIST, ClubHttpConsts.GET_UNION_ALBUM_LIST)
                .params("union_id", unionId)
                .params("p", p)
                .execute(callback);
    }

    /** Deletes an album. info: unused. */
    public static void delUnionAlbum(int unionId, int albumId, HttpCallback callback) {
        // albumId is the id of a ClubAlbumInfoBean from getUnionAlbumList.
        HttpClient.getInstance().get(ClubHttpConsts.DEL_UNION_ALBUM, ClubHttpConsts.DEL_UNION_ALBUM)
                .params("union_id", unionId)
                .params("album_id", albumId)
                .execute(callback);
    }

    /** Photos of an album. info[0] = [ClubAlbumItemInfoBean{id, photo (full URL)}]. */
    public static void getUnionAlbumPhoto(int unionId, int albumId, int p, HttpCallback callback) {
        // albumId picks the album, and p pages within it.
        HttpClient.getInstance().get(ClubHttpConsts.UNION_ALBUM_PHOTO, ClubHttpConsts.UNION_ALBUM_PHOTO)
                .params("union_id", unionId)
                .params("album_id", albumId)
                .params("p", p)
                .execute(callback);
    }

    /** Deletes photo id. info: unused. */
    public static void delAlbumPhoto(int unionId, int id, HttpCallback callback) {
        // id is a ClubAlbumItemInfoBean id; the album id is not sent.
        HttpClient.getInstance().get(ClubHttpConsts.DEL_ALBUM_PHOTO, ClubHttpConsts.DEL_ALBUM_PHOTO)
                .params("union_id", unionId)
                .params("id", id)
                .execute(callback);
    }

    /** Adds photos; files = uploaded keys joined by ';' (served at {host}/files/{key}). info: unused. */
    public static void uploadAlbumPhoto(int unionId, int albumId, String files, HttpCallback callback) {
        // Example: keys k1 and k2 go as files = "k1;k2". Only this joined string travels in this
        // request, so the keys must already have been uploaded.
        HttpClient.getInstance().get(ClubHttpConsts.UPLOAD_ALBUM_PHOTO, ClubHttpConsts.UPLOAD_ALBUM_PHOTO)
                .params("union_id", unionId)
                .params("album_id", albumId)
                .params("files", files)
                .execute(callback);
    }

    /** Members in rank order. info[0] = [MemberRankItemInfo{uid, nickname, avatar, role_id}]. */
    public static void getMemberRank(int unionId, int type, int p, HttpCallback callback) {
        // type is passed through unchecked and chooses the ranking.
        HttpClient.getInstance().get(ClubHttpConsts.GET_MEMBER_RANK, ClubHttpConsts.GET_MEMBER_RANK)
                .params("union_id", unionId)
                .params("type", type)
                .params("p", p)
                .execute(callback);
    }

    /** Publishes a notice. info: unused. */
    public static void issueUnionNotice(String title, String content, int isTop, int unionId, HttpCallback callback) {
        // isTop works as in opUnionNotice, so a notice can be pinned when it is published.
        HttpClient.getInstance().get(ClubHttpConsts.SEND_NOTICE, ClubHttpConsts.SEND_NOTICE)
                .params("title", title)
                .params("content", content)
                .params("is_top", isTop)
                .params("union_id", unionId)
                .execute(callback);
    }

    /** Mutes (op 1) or unmutes (op 2) member touid. info: unused. */
    public static void banUnionMember(int unionId, int touid, int op, HttpCallback callback) {
        // touid is an int here, while MainHttpUtil.checkLive takes its uid as a String.
        HttpClient.getInstance().get(ClubHttpConsts.BAN_UNION_MEMBER, ClubHttpConsts.BAN_UNION_MEMBER)
                .params("union_id", unionId)
                .params("touid", touid)
                .params("op", op)
                .execute(callback);
    }

    /** Muted members. info[0] = [MemberInfo] (a bare array). */
    public static void getBanList(int unionId, int p, HttpCallback callback) {
        HttpClient.getInstance().get(ClubHttpConsts.GET_BAN_LIST, ClubHttpConsts.GET_BAN_LIST)
                .params("union_id", unionId)
                .params("p", p)
                .execute(callback);
    }

    /** Removes member touid. info: unused. */
    public static void kickoutUnion(int unionId, int touid, HttpCallback callback) {
        // touid works as in banUnionMember.
        HttpClient.getInstance().get(ClubHttpConsts.KICKOUT_UNION, ClubHttpConsts.KICKOUT_UNION)
                .params("union_id", unionId)
                .params("touid", touid)
                .execute(callback);
    }

    /** Dissolves the union. info: unused. */
    public static void disbandedUnion(int unionId, HttpCallback callback) {
        // Only union_id is sent.
        HttpClient.getInstance().get(ClubHttpConsts.DIS_UNION, ClubHttpConsts.DIS_UNION)
                .params("union_id", unionId)
                .execute(callback);
    }

    /** The signed-in user leaves their union. info: unused. */
    public static void quitUnion(HttpCallback callback) {
        // Adds no parameters, so the caller cannot choose which union is left.
        HttpClient.getInstance().get(ClubHttpConsts.QUIT_UNION, ClubHttpConsts.QUIT_UNION)
                .execute(callback);
    }

    /** Grants (op 1) or revokes (op 2, back to role 5) role_id for member touid. info: unused. */
    public static void opUnionAdmin(int unionId, int touid, int roleId, int op, HttpCallback callback) {
        // Example: op 1 with roleId 3 grants role 3. op 2 still sends roleId alongside it.
        HttpClient.getInstance().get(ClubHttpConsts.OP_UNION_ADMIN, ClubHttpConsts.OP_UNION_ADMIN)
                .params("union_id", unionId)
                .params("touid", touid)
                .params("role_id", roleId)
                .params("op", op)
                .execute(callback);
    }

    /** Jobs. info[0] = {"role_1".."role_4": {"job":name, "admin":[MemberInfo with role_id]}}. */
    public static void getUnionAdminList(int unionId, HttpCallback callback) {
        // The four roles come back as named keys in one object, not as an array, so callers read
        // each role_n by name.
        HttpClient.getInstance().get(ClubHttpConsts.GET_UNION_ADMIN_LIST, ClubHttpConsts.GET_UNION_ADMIN_LIST)
                .params("union_id", unionId)
                .execute(callback);
    }

    /** Applies to stream in the union. info: unused. */
    public static void applyCreateRoom(int unionId, String reason, HttpCallback callback) {
        // Sends no uid; the application is made in the signed-in user's name.
        HttpClient.getInstance().get(ClubHttpConsts.APPLY_CREATE_ROOM, ClubHttpConsts.APPLY_CREATE_ROOM)
                .params("union_id", unionId)
                .params("reason", reason)
                .execute(callback);
    }

    /** The union's posts, newest first. info[0] = [{nickname (author), content, ...}], read as ClubTaskInfoBean. */
    public static void getUnionDynamic(int unionId, int p, HttpCallback callback) {
        HttpClient.getInstance().get(ClubHttpConsts.GET_UNION_DYNAMIC, ClubHttpConsts.GET_UNION_DYNAMIC)
                .params("union_id", unionId)
                .params("p", p)
                .execute(callback);
    }

    /** Publishes a post by the signed-in user (action "PubUnionDynamic"; type 1 = club post). info: unused. */
    public static void pubUnionDynamic(int unionId, int type, String content, HttpCallback callback) {
        // The only call here whose action is not a ClubHttpConsts constant; cancel it with
        // PUB_UNION_DYNAMIC.
        HttpClient.getInstance().get(PUB_UNION_DYNAMIC, PUB_UNION_DYNAMIC)
                .params("union_id", unionId)
                .params("type", type)
                .params("content", content)
                .execute(callback);
    }
}

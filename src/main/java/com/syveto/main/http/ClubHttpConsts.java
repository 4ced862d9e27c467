/*
 * Defines union-related action names as string constants, one for each operation. They cover
 * joining and applying, union info and members, notices, room-opening applications, albums and
 * photos, member ranking, bans, kicking, quitting, disbanding and admins. The class has no state
 * or logic, and callers read its fields directly. Go by each string value rather than the field
 * name, because several differ: AGREE_APPLY_JOIN holds "ApprovalJoinUnion", SEND_NOTICE holds
 * "IssueUnionNotice" and DIS_UNION holds "DisbandedUnion".
 */
package com.syveto.main.http;

/**
 * All 34 fields are public static final Strings set from literals, which makes them compile-time
 * constants that Java copies into every class that reads them. After changing a value, recompile
 * those classes, or they keep the old text. The 34 values are all distinct, so each value maps
 * back to exactly one field. The class declares no constructor and so gets the default public one,
 * but an instance holds nothing.
 */
public class ClubHttpConsts {
    // 申请加入工会
    public static final String APPLY_UNION_JOIN = "ApplyJoinUnion";
    /* 申请列表 */
    public static final String GET_APPLY_LIST = "GetApplyList";
    /* 通过申请加入工会 */
    public static final String AGREE_APPLY_JOIN = "ApprovalJoinUnion";
    /* 创建工会 */
    public static final String CREATE_UNION = "CreateUnion";
    /* 修改工会信息 */
    public static final String EDIT_UNION_INFO = "EditUnionInfo";
    /* 获取工会列表 */
    public static final String GET_UNION_LIST = "GetUnionList";
    /* 获取工会信息 */
    public static final String GET_UNION_INFO = "GetUnionInfo";
    /* 获取工会成员 */
    public static final String GET_UNION_MEMBER = "GetUnionMember";
    /* 公会公告添加/编辑 */
    public static final String OP_NOTICE = "OpUnionNotice";
    /* 删除公告 */
    public static final String DELETE_NOTICE = "DelUnionNotice";
    /* 获取公告信息 */
    public static final String GET_NOTICE_LIST = "GetUnionNoticeList";
    /* 公会主播申请开播 */
    public static final String APPLY_ROOM_MANAGE = "ApplyRoomManage";
    /* 获取主播开播申请列表 */
    public static final String GET_APPLY_ROOM_LIST = "GetApplyRoomList";
    /* 获取同意主播开播申请的列表 */
    public static final String GET_AGREEE_ROOMLIST = "GetAgreeRoomList";
    /* 更新公会头像 */
    public static final String UPDATE_UNION_AVATAR = "UpdateUnionAvatar";
    /* 编辑公会相册 */
    public static final String EDIT_UNION_ALBUM = "EditUnionAlbum";
    /* 添加公会相册 */
    public static final String UNION_ALBUM_CREATE = "AddUnionAlbum";
    /* 获取相册列表 */
    public static final String GET_UNION_ALBUM_LIST = "UnionAlbumList";
    /* 删除公会相册 */
    public static final String DEL_UNION_ALBUM = "DelUnionAlbum";
    /* 获取图片列表 */
    public static final String UNION_ALBUM_PHOTO = "GetUnionAlbumPhoto";
    /* 设置 删除相册图片 */
    public static final String DEL_ALBUM_PHOTO = "DelAlbumPhoto";
    /* 上传相册图片 */
    public static final String UPLOAD_ALBUM_PHOTO = "UploadAlbumPhoto";
    /* 获取成员排行 */
    public static final String GET_MEMBER_RANK = "GetMemberRank";
    /* 发布公告 */
    public static final String SEND_NOTICE = "IssueUnionNotice";
    /* 禁言成员 */
    public static final String BAN_UNION_MEMBER = "BanUnionMember";
    /* 获取公会禁言列表 */
    public static final String GET_BAN_LIST = "GetBanList";
    /* 踢出成员 */
    public static final String KICKOUT_UNION = "KickoutUnion";
    /* 解散公会 */
    public static final String DIS_UNION = "DisbandedUnion";
    /* 用户 退出公会 */
    public static final String QUIT_UNION = "QuitUnion";
    /* op 公会管理员 */
    public static final String OP_UNION_ADMIN = "OpUnionAdmin";
    /* get 公会管理员列表 */
    public static final String GET_UNION_ADMIN_LIST = "GetUnionAdminList";
    /* 获取公会动态 */
    public static final String GET_UNION_DYNAMIC = "GetUnionDynamic";
    /* 获取用户禁言状态 */
    public static final String GET_BAN_STATUS = "GetBanStatus";
    /* 申请创建房间 */
    public static final String APPLY_CREATE_ROOM = "ApplyCreateRoom";
}

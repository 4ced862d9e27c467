/*
 * Groups the club data types in one file: ClubInfoBean for the club itself, plus nested row types
 * for members, jobs, applications, photos, albums, tasks, notices, manage-menu entries and
 * commission rows. Several row types extend MemberInfo or another row type to reuse its fields.
 * fastjson annotations let one field accept a second JSON key. Three types are Parcelable; each
 * writes only a few fields, in a fixed order that its Parcel constructor reads back the same way.
 * Every other field returns to its default after a trip through a Parcel.
 */
package com.syveto.common.bean.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * A union (club). JSON keys: union_id, name, avatar, intro, level, progress (0-100), num (members),
 * chairman, rule (URL), allow_room (1 = may start a club stream), chat_id (IM group id),
 * role_id (the signed-in user's role: 1 president .. 5 ordinary member). The Parcel carries what
 * ClubInfoActivity reads: union_id, avatar, name, intro, level, num, chairman.
 */
public class ClubInfoBean implements Parcelable {

    /**
     * The accessors keep the underscored JSON key names, such as getUnion_id, so the bean's
     * property names are those keys.
     */
    private int union_id;
    private int role_id;
    private long chat_id;
    /**
     * Typed as Object, so callers cast it themselves; it is not parcelled.
     */
    private Object groupInfo;
    private String avatar;
    private String name;
    private String intro;
    private int level;
    private int progress;
    private int allow_room;
    private int num;
    private String rule;
    private String chairman;
    /**
     * Holds the list given to setMemberlist; it is not parcelled.
     */
    private List<MemberInfo> memberlist;

    public ClubInfoBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. role_id, chat_id, progress,
     * allow_room, rule, groupInfo and memberlist are left at 0 or null, so a bean passed through
     * an Intent has, for example, role_id 0.
     */
    protected ClubInfoBean(Parcel in) {
        union_id = in.readInt();
        avatar = in.readString();
        name = in.readString();
        intro = in.readString();
        level = in.readInt();
        num = in.readInt();
        chairman = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor, or the values read
        // back land in one another's fields.
        dest.writeInt(union_id);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(intro);
        dest.writeInt(level);
        dest.writeInt(num);
        dest.writeString(chairman);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Required by Parcelable: rebuilds the bean through the Parcel constructor.
     */
    public static final Creator<ClubInfoBean> CREATOR = new Creator<ClubInfoBean>() {
        @Override
        public ClubInfoBean createFromParcel(Parcel in) {
            return new ClubInfoBean(in);
        }

        @Override
        public ClubInfoBean[] newArray(int size) {
            return new ClubInfoBean[size];
        }
    };

    public int getUnion_id() { return union_id; }
    public void setUnion_id(int union_id) { this.union_id = union_id; }
    public int getRole_id() { return role_id; }
    public void setRole_id(int role_id) { this.role_id = role_id; }
    public long getChat_id() { return chat_id; }
    public void setChat_id(long chat_id) { this.chat_id = chat_id; }
    /** The IM group (a GroupInfo), set once fetched. */
    public Object getGroupInfo() { return groupInfo; }
    public void setGroupInfo(Object groupInfo) { this.groupInfo = groupInfo; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public int getAllow_room() { return allow_room; }
    public void setAllow_room(int allow_room) { this.allow_room = allow_room; }
    public int getNum() { return num; }
    public void setNum(int num) { this.num = num; }
    public String getRule() { return rule; }
    public void setRule(String rule) { this.rule = rule; }
    public String getChairman() { return chairman; }
    public void setChairman(String chairman) { this.chairman = chairman; }
    public void setMemberlist(List<MemberInfo> memberlist) { this.memberlist = memberlist; }

    /** A member: uid, nickname, avatar, role_id, ban (1 = muted). */
    public static class MemberInfo {
        private int uid;
        private String nickname;
        private String avatar;
        private int role_id;
        private int ban;

        public int getUid() { return uid; }
        public void setUid(int uid) { this.uid = uid; }
        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public String getAvatar() { return avatar; }
        public void setAvatar(String avatar) { this.avatar = avatar; }
        public int getRole_id() { return role_id; }
        public void setRole_id(int role_id) { this.role_id = role_id; }
        public int getBan() { return ban; }
        public void setBan(int ban) { this.ban = ban; }
    }

    /** A row of the member rank (GetMemberRank), in rank order. */
    public static class MemberRankItemInfo extends MemberInfo {
    }

    /**
     * A job (role_1..role_4 of GetUnionAdminList: job, admin) or one of its holders. type 1 marks a
     * job header row; only job and role_id travel in the Parcel.
     */
    public static class MemberJobItemInfo extends MemberInfo implements Parcelable {
        /**
         * The header-row marker described above; it is not parcelled, so it reads back as 0.
         */
        private int type;
        private String job;
        /**
         * The holders of this job, each as a plain MemberInfo; not parcelled.
         */
        private List<MemberInfo> admin;

        public MemberJobItemInfo() {
        }

        /**
         * Reads job first, then role_id through the inherited setter, to match writeToParcel. uid,
         * nickname, avatar, ban, type and admin come back as 0 or null.
         */
        protected MemberJobItemInfo(Parcel in) {
            job = in.readString();
            setRole_id(in.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(job);
            dest.writeInt(getRole_id());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds a job item through the Parcel constructor.
         */
        public static final Creator<MemberJobItemInfo> CREATOR = new Creator<MemberJobItemInfo>() {
            @Override
            public MemberJobItemInfo createFromParcel(Parcel in) {
                return new MemberJobItemInfo(in);
            }

            @Override
            public MemberJobItemInfo[] newArray(int size) {
                return new MemberJobItemInfo[size];
            }
        };

        public int getType() { return type; }
        public void setType(int type) { this.type = type; }
        public String getJob() { return job; }
        public void setJob(String job) { this.job = job; }
        public List<MemberInfo> getAdmin() { return admin; }
        public void setAdmin(List<MemberInfo> admin) { this.admin = admin; }
    }

    /** A join application: a member's uid, nickname, avatar, with id and reason. */
    public static class MemberApplyInfo extends MemberInfo {
        /**
         * The application's own id, separate from the inherited uid of the member who applied.
         */
        private int id;
        private String reason;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getReason() { return reason; }
        public void setReason(String reason) { this.reason = reason; }
    }

    /** A room application, as a join application with apply_id and status (1 pending, 2 agreed, 3 refused). */
    public static class AnchorApplyRoomItemInfo extends MemberApplyInfo {
        /**
         * Declared alongside the inherited id, so a room application carries both fields.
         */
        private int apply_id;
        /**
         * The values 1 to 3 are as listed above; the default 0 matches none of them.
         */
        private int status;

        public int getApply_id() { return apply_id; }
        public void setApply_id(int apply_id) { this.apply_id = apply_id; }
        public int getStatus() { return status; }
        public void setStatus(int status) { this.status = status; }
    }

    /** A photo: id, photo (URL; an album's cover comes as thumb); is_delete is the client's delete-mode flag. */
    public static class ClubAlbumItemInfoBean {
        private int id;
        private String photo;
        private boolean is_delete;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getPhoto() { return photo; }
        /**
         * Either the photo key or the thumb key fills this field, so a photo's image and an
         * album's cover are both read with getPhoto.
         */
        @JSONField(alternateNames = {"thumb"})
        public void setPhoto(String photo) { this.photo = photo; }
        public boolean isIs_delete() { return is_delete; }
        public void setIs_delete(boolean is_delete) { this.is_delete = is_delete; }
    }

    /** An album: as a photo (its cover), with a name. */
    public static class ClubAlbumInfoBean extends ClubAlbumItemInfoBean {
        private String name;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
    }

    /** A task (system message) row: title, content; a club post reads its author's nickname as title. */
    public static class ClubTaskInfoBean {
        private String title;
        private String content;

        public String getTitle() { return title; }
        /**
         * Either title or nickname fills this field, so post rows and task rows are both read
         * through getTitle.
         */
        @JSONField(alternateNames = {"nickname"})
        public void setTitle(String title) { this.title = title; }
        public String getContent() { return content; }
        public void setContent(String content) { this.content = content; }
    }

    /** A notice: title and content as a task, with id, is_top (1 = pinned), addtime; the Parcel carries title and content. */
    public static class ClubNoticeInfoBean extends ClubTaskInfoBean implements Parcelable {
        private int id;
        private int is_top;
        private String addtime;

        public ClubNoticeInfoBean() {
        }

        /**
         * Restores title and content through the inherited setters, in the order writeToParcel
         * writes them. id, is_top and addtime come back as 0, 0 and null.
         */
        protected ClubNoticeInfoBean(Parcel in) {
            setTitle(in.readString());
            setContent(in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must stay title, then content, to match the Parcel constructor.
            dest.writeString(getTitle());
            dest.writeString(getContent());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ClubNoticeInfoBean> CREATOR = new Creator<ClubNoticeInfoBean>() {
            @Override
            public ClubNoticeInfoBean createFromParcel(Parcel in) {
                return new ClubNoticeInfoBean(in);
            }

            @Override
            public ClubNoticeInfoBean[] newArray(int size) {
                return new ClubNoticeInfoBean[size];
            }
        };

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public int getIs_top() { return is_top; }
        public void setIs_top(int is_top) { this.is_top = is_top; }
        public String getAddtime() { return addtime; }
        public void setAddtime(String addtime) { this.addtime = addtime; }
    }

    /** A club-manage menu entry: id (1-9 dispatch), title, icon (mipmap id). */
    public static class ClubManageItemBean {
        /**
         * Set only by the constructor, with no setters, so an entry does not change after it is
         * built.
         */
        private int id;
        private String title;
        private int icon;

        public ClubManageItemBean(int id, String title, int icon) {
            this.id = id;
            this.title = title;
            this.icon = icon;
        }

        public int getId() { return id; }
        public String getTitle() { return title; }
        public int getIcon() { return icon; }
    }

    /** A commission row: role name and value (the role id is not shown). */
    public static class CommissionSettingInfo {
        private String roleName;
        private int value;

        public CommissionSettingInfo(String roleName, int roleId, int value) {
            this.roleName = roleName;
            this.value = value;
        }

        public String getRoleName() { return roleName; }
        public int getValue() { return value; }
    }
}

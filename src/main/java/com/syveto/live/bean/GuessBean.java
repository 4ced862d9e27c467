/*
 * Models a guessing round and its bet options, with nested holders for a game's teams and scores,
 * rate changes and bet requests. GuessBean and GuessBetItemInfo implement Parcelable, but each
 * writes only part of its state. A bet item records its rate movement through changeRate, and
 * setBetNum derives the potential win from the current rate.
 */
package com.syveto.live.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GuessBean implements Parcelable {

    private int guessid;
    private String gussname;
    private String teamNameA;
    private String teamNameB;
    private int round;

    /**
     * Game-level data; getTitleDesc joins the two team names, so "Lions" and "Bears" give "Lions
     * VS Bears", and a null team prints as "null".
     */
    public static class GuessGameInfo {
        public int gameid;
        public String name;
        public String host_team;
        public String guest_team;
        public String host_icon;
        public String guest_icon;
        public int host_score;
        public int guest_score;
        public String getTitleDesc() {
            return host_team + " VS " + guest_team;
        }
    }

    /**
     * Plain field holder with no methods, pairing gameid, round and item_id with the rate and
     * limit fields a GuessBetItemInfo also carries.
     */
    public static class GuessChangeItemInfo {
        public int gameid;
        public int round;
        public int item_id;
        public float rate;
        public int allow_bet;
        public int max_bet;
        public int option_id;

    }
    /**
     * Plain field holder pairing a coin amount and rate with one item_id in one game and round;
     * nothing here fills or checks it.
     */
    public static class GuessBetReqItemInfo {
        public int gameid;
        public int round;
        public int item_id;
        public int coin;
        public float rate;
    }
    /**
     * One bet option. Only item_id, name, sort, rate, result and allow_bet cross a Parcel; every
     * other field is back at its default after CREATOR rebuilds it.
     */
    public static class GuessBetItemInfo implements Parcelable{
        public String name;
        public int item_id;
        public int sort;
        public float rate;
        public int result;
        public int allow_bet;
        public int max_bet;
        public boolean ifSelected = false;
        public int rateChangeFlag = 0;//1.涨 2 跌
        public GuessBean titleBean;
        public GuessBean roundBean;
        /**
         * Private so it changes only through setBetNum, which recomputes winNum in the same step.
         */
        private int betNum;
        public float winNum;
        public GuessGameInfo gameInfo;

        public GuessBetItemInfo() {
        }

        /**
         * Compares with the stored rate before overwriting it: 1.5 to 1.8 sets the flag to 1, 1.8
         * to 1.5 sets 2, and an equal value resets it to 0, so repeating a call clears the flag.
         */
        public  void changeRate(float newrate) {
            rateChangeFlag = 0;
            if (rate > newrate) {
                rateChangeFlag = 2;
            } else if (rate < newrate) {
                rateChangeFlag = 1;
            }
            rate = newrate;
        }

        /**
         * Any change to this read order must be mirrored in writeToParcel, or each later field is
         * read from the wrong slot.
         */
        protected GuessBetItemInfo(Parcel in) {
            item_id = in.readInt();
            name = in.readString();
            sort = in.readInt();
            rate = in.readFloat();
            result = in.readInt();
            allow_bet = in.readInt();
        }

        public static final Creator<GuessBetItemInfo> CREATOR = new Creator<GuessBetItemInfo>() {
            @Override
            public GuessBetItemInfo createFromParcel(Parcel in) {
                return new GuessBetItemInfo(in);
            }

            @Override
            public GuessBetItemInfo[] newArray(int size) {
                return new GuessBetItemInfo[size];
            }
        };

        public int getBetNum() {
            return betNum;
        }

        /**
         * winNum uses the rate at the moment of this call, and a later changeRate does not update
         * it. It is rounded to two decimals: 1 at rate 1.875 gives 1.88.
         */
        public void setBetNum(int num) {
            betNum = num;
            // The product is rounded in double, then the long is divided by 100f: 3 coins at rate
            // 2.5 give 750, so winNum is 7.5.
            winNum = Math.round(betNum * rate * 100d) / 100f;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the fields in the order the Parcel constructor reads them.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(item_id);
            dest.writeString(name);
            dest.writeInt(sort);
            dest.writeFloat(rate);
            dest.writeInt(result);
            dest.writeInt(allow_bet);
        }
    }

    public List<GuessBetItemInfo> getSlist() {
        return slist;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here.
     */
    public void setSlist(List<GuessBetItemInfo> slist) {
        this.slist = slist;
    }

    private List<GuessBetItemInfo> slist;
    private String showTitle;
    private int showType;


    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void initSubList(int itemCount) {

    }


    public int getGuessid() {
        return guessid;
    }

    public void setGuessid(int guessid) {
        this.guessid = guessid;
    }

    public String getGussname() {
        return gussname;
    }

    public void setGussname(String gussname) {
        this.gussname = gussname;
    }

    public String getTeamNameA() {
        return teamNameA;
    }

    public void setTeamNameA(String teamNameA) {
        this.teamNameA = teamNameA;
    }

    public String getTeamNameB() {
        return teamNameB;
    }

    public void setTeamNameB(String teamNameB) {
        this.teamNameB = teamNameB;
    }

    public int getRound() {
        return round;
    }

    public void setRound(int round) {
        this.round = round;
    }


    public GuessBean() {
    }

    /**
     * Restores only guessid, gussname and both team names; round, slist, showTitle and showType
     * stay 0 or null on the rebuilt bean.
     */
    protected GuessBean(Parcel in) {
        guessid = in.readInt();
        gussname = in.readString();
        teamNameA = in.readString();
        teamNameB = in.readString();
    }

    public static final Creator<GuessBean> CREATOR = new Creator<GuessBean>() {
        @Override
        public GuessBean createFromParcel(Parcel in) {
            return new GuessBean(in);
        }

        @Override
        public GuessBean[] newArray(int size) {
            return new GuessBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(guessid);
        dest.writeString(gussname);
        dest.writeString(teamNameA);
        dest.writeString(teamNameB);
    }

    @Override
    public String toString() {
        // Leaves out guessid, round and the option list, so beans with equal names and teams print
        // alike.
        return "gussname: " + this.gussname + " , teamNameA: " + this.teamNameA + " ,teamNameB: " + this.teamNameB;
    }
}

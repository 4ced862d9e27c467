/*
 * Plain record of one past bet with public fields and no logic; rate, round and profit are kept as
 * text, not numbers.
 */
package com.syveto.live.bean;

public class GuessResultBean {

    public int bet_id;
    public int bet_coin;
    public long bet_time;
    public String rate;
    public int result;
    public long game_time;
    public String icon;
    public String title;
    public String host_name;
    public String guest_name;
    public String item;
    public int status;
    public String round;
    public String profit;
}

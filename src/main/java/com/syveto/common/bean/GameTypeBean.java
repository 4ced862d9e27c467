/*
 * A plain data holder with an int id and a name, read and written only through its getters and
 * setters.
 */
package com.syveto.common.bean;

/**
 * A game type, as GetGameType lists them. JSON keys: id, name.
 */
public class GameTypeBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

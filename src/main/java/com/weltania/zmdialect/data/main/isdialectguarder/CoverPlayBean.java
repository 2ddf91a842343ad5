/*
 * Unlike the other beans here, its field is private, behind a getter and setter pair.
 */
package com.weltania.zmdialect.data.main.isdialectguarder;

/**
 * Holds one cover_play string, which stays null until set.
 */
public class CoverPlayBean {

    private String cover_play;

    public String getCover_play() {
        return cover_play;
    }

    public void setCover_play(String cover_play) {
        this.cover_play = cover_play;
    }

}

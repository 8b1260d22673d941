/*
 * Serializable profile of a user: id, nick, portrait and its URL, session, birthday held as a
 * long, Gender and Area.
 */
package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
    public int id;
    public String nick;
    public String portrait;
    public String portraitUrl;
    public String session;
    public long birthday;
    public Gender sex;
    public Area area;
}

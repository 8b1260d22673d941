/*
 * A serializable row of the followers list, filled from JSON.
 */
package com.obnevel.comics.caobar.followedperson.bean;

import java.io.Serializable;

/** One follower of a caobar: roleId 0 follower, 1 admin (小编), 2 lord (吧主). */
public class FollowedPersonContent implements Serializable {
    public int roleId;
    public long id;
    public String portraitUrl;
    public String nick;
}

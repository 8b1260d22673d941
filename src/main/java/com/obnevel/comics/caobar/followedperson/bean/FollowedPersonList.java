/*
 * One page of the followers answer, with the user's role alongside.
 */
package com.obnevel.comics.caobar.followedperson.bean;

import java.util.List;

/** Answer of the followers list: the user's role and one page of followers. */
public class FollowedPersonList {
    public boolean ok;
    public RoleBean roleBean;
    public List<FollowedPersonContent> data;
}

/*
 * Describes the user's role in a caobar, and decides which role requests the screen may offer.
 */
package com.obnevel.comics.caobar.followedperson.bean;

import com.obnevel.comics.core.manage.PreferenceManager;

import java.io.Serializable;

/** The signed-in user's role in a caobar and the caobar's open roles. */
public class RoleBean implements Serializable {
    /** applyState of an admin request waiting for the lord. */
    public static final int APPLY_WAITING = 7;
    public int roleId;
    public boolean isExistOwner;
    public int adminVacancyTotal;
    public int adminApplyTotal;
    public int applyState;

    public boolean isApplaying() {
        // Compares against APPLY_WAITING (7) only; any other applyState counts as not waiting.
        return applyState == APPLY_WAITING;
    }

    /** A follower may ask to become admin while admin places are free. */
    public boolean canDoAdmin() {
        // Example: roleId 0 with adminVacancyTotal 2 gives true, while roleId 1 or a vacancy total
        // of 0 gives false.
        return roleId == 0 && adminVacancyTotal > 0;
    }

    /** Anyone may become lord while the caobar has none. */
    public boolean canDoLord() {
        return !isExistOwner;
    }

    public boolean isCurrentUser(long id) {
        // Compares with the stored user id, which is read on every call.
        return id == PreferenceManager.getUserID();
    }
}

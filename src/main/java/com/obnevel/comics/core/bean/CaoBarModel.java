package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class CaoBarModel implements Serializable {
    public int caobarId;
    public String caobarName;
    public String iconPath;
    public int followTotal;
    public int tucaoTotal;
    public String state;
    public String isFollow;
    public String createDate;
    public int roleId;
    public long manhuaId;
    public int origin;
    public boolean isCheck;
    public int type;

    public boolean hasManhuaId() {
        return manhuaId > 0;
    }

    /** Studio (han hua zu, origin 2) or domestic (guo man, origin 4) comic. */
    public boolean isGuoManHanhuazhu() {
        return origin == 2 || origin == 4;
    }
}

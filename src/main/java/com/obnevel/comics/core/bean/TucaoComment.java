/*
 * Serializable data holder for one comment on a tucao: who wrote it and to whom, its text, date,
 * state, type and two chartlet arrays.
 */
package com.obnevel.comics.core.bean;

import java.io.Serializable;

public class TucaoComment implements Serializable {
    public int commentId;
    public int tucaoId;
    public int accountId;
    public String nick;
    public int toaccountId;
    public String toNick;
    public String content;
    public String createDate;
    public String state;
    public int type;
    public String[] chartlets;
    public String[] mapChartlets;
}

/*
 * Serializable data holder for one tucao post: author and portrait, creation date, owning caobar
 * id and CaoBarModel, text, state and type, a comment count next to an embedded list of
 * TucaoComment, chartlet and picture arrays, and a TucaoSendInfo.
 */
package com.obnevel.comics.core.bean;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;

import java.io.Serializable;
import java.util.List;

public class TucaoModel implements Serializable {
    public int tucaoId;
    public int accountId;
    public String nick;
    public String portraitUrl;
    public String createDate;
    public int caobarId;
    public CaoBarModel caobar;
    public String state;
    public String content;
    public int commentCount;
    public String[] chartlets;
    public String[] mapChartlets;
    public String[] mapPictrues;
    public List<TucaoComment> comments;
    public int type;
    public TucaoSendInfo sendInfo;
}

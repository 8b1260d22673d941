package com.obnevel.comics.core.bean;

import java.io.Serializable;
import java.util.List;

public class FollowModel implements Serializable {
    public List<TucaoModel> tucaoList;
}

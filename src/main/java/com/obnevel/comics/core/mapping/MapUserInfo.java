/*
 * Maps an answer whose data is one UserInfoModel.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.UserInfoModel;

public class MapUserInfo extends MapBase {

    private static final long serialVersionUID = 1L;
    public UserInfoModel data;
}

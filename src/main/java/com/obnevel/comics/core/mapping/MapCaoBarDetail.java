/*
 * Maps the answer for one caobar: its tucao list, following accounts, name, counts, icon, state
 * and the manhua it belongs to.
 */
package com.obnevel.comics.core.mapping;

import com.obnevel.comics.core.bean.FollowedInfo;
import com.obnevel.comics.core.bean.TucaoModel;

import java.io.Serializable;
import java.util.List;

public class MapCaoBarDetail extends MapBase {

    private static final long serialVersionUID = 1L;
    public Data data;

    /**
     * Must be Serializable, since Java serialization of the enclosing answer also writes this
     * object and fails on a non-serializable field.
     */
    public static class Data implements Serializable {
        private static final long serialVersionUID = 1L;
        public List<TucaoModel> tucaoList;
        public List<FollowedInfo> accountList;
        public String caobarName;
        public String createDate;
        public long followTotal;
        public String iconPath;
        public String isFollow;
        public String state;
        public long tucaoTotal;
        public int roleId;
        public long manhuaId;
        public int origin;
    }
}

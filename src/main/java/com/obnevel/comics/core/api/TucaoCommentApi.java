package com.obnevel.comics.core.api;

import com.obnevel.comics.ComicsApplication;
import com.obnevel.comics.base.utils.CommonUtils;
import com.obnevel.comics.base.utils.http.HttpConnectManager;
import com.obnevel.comics.base.utils.http.JsonParser;
import com.obnevel.comics.base.utils.http.OnRequestListener;
import com.obnevel.comics.base.utils.http.Request;
import com.obnevel.comics.core.manage.PreferenceManager;
import com.obnevel.comics.core.mapping.MapBase;
import com.obnevel.comics.core.mapping.MapTucaoComment;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Description: 删除吐槽，评论/回复，删除评论
 * </p>
 */
public class TucaoCommentApi {
    private OnRequestListener mOnRequestListener;

    public TucaoCommentApi(OnRequestListener listener) {
        this.mOnRequestListener = listener;
    }

    /**
     * 删除吐槽 → MapBase
     */
    public void deleteTucao(int tucaoId) {
        Map<String, String> mParams = baseParams();
        mParams.put("tucaoId", String.valueOf(tucaoId));
        post("http://api.example/manhuaserver/app/caobar/deleteTucao", MapBase.class, mParams);
    }

    /**
     * 评论吐槽，toAccountId/parentId 不为 0 时是回复该评论 → MapTucaoComment
     *
     * @param sticker 贴图地址，没有时为 null
     */
    public void comment(int tucaoId, int caobarId, String content, int toAccountId,
            String toNick, int parentId, String sticker) {
        Map<String, String> mParams = baseParams();
        mParams.put("tucaoId", String.valueOf(tucaoId));
        mParams.put("caobarId", String.valueOf(caobarId));
        mParams.put("content", content == null ? "" : content);
        mParams.put("toAccountId", String.valueOf(toAccountId));
        if (toNick != null) {
            mParams.put("toNick", toNick);
        }
        mParams.put("parentId", String.valueOf(parentId));
        // 2 评论，3 回复 (TucaoSendInfo.COMMENT_TYPE / REPLY_TYPE)
        mParams.put("type", String.valueOf(parentId != 0 || toAccountId != 0 ? 3 : 2));
        if (sticker != null) {
            mParams.put("sticker", sticker);
        }
        post("http://api.example/manhuaserver/app/caobar/comment", MapTucaoComment.class, mParams);
    }

    /**
     * 删除评论 → MapBase
     */
    public void deleteComment(int commentId) {
        Map<String, String> mParams = baseParams();
        mParams.put("commentId", String.valueOf(commentId));
        post("http://api.example/manhuaserver/app/caobar/deleteComment", MapBase.class, mParams);
    }

    private Map<String, String> baseParams() {
        Map<String, String> mParams = new HashMap<String, String>();
        CommonUtils.addBaseParam(ComicsApplication.getAppContext(), mParams);
        mParams.put("accountId", String.valueOf(PreferenceManager.getUserID()));
        return mParams;
    }

    private void post(String url, Class<?> parsed, Map<String, String> mParams) {
        Request request = new Request(url);
        request.setOnRequestListener(mOnRequestListener);
        request.setParser(new JsonParser(parsed, false));
        HttpConnectManager.getInstance(ComicsApplication.getAppContext())
                .doPost(request, mParams);
    }
}

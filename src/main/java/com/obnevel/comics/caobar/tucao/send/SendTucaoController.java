/*
 * Sends one post: it uploads the post's pictures and GIFs in parallel, then publishes the text
 * together with the uploaded addresses, and updates draft storage according to the outcome. send
 * builds a TucaoInfo with filtered content and a SendTaskCounter sized to the number of uploads
 * plus one. It starts one task per file on the shared cached executor and then makes the extra
 * onTaskDone call itself. The upload tasks and the counter read publishApi and context directly,
 * which is why these fields are package-private. onSendSuc and onSendFail set the post's state,
 * notify TucaoSendManager's observers, and then remove the draft or save one.
 */
package com.obnevel.comics.caobar.tucao.send;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.obnevel.comics.activity.caobar.util.CaobarUtils;
import com.obnevel.comics.caobar.tucao.bean.TucaoInfo;
import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;
import com.obnevel.comics.caobar.tucao.image.TucaoSendManager;
import com.obnevel.comics.core.api.TucaoPublishApi;
import com.obnevel.comics.core.bean.PictureInfo;
import com.obnevel.comics.core.bean.UserInfoModel;
import com.obnevel.comics.core.manage.UserManager;
import com.obnevel.comics.my.db.draft.DraftDBEntity;
import com.obnevel.comics.my.db.draft.DraftDBManager;
import com.obnevel.comics.util.ThreadPoolManager;

import java.util.List;

public class SendTucaoController {

    TucaoPublishApi publishApi;
    Context context;

    public SendTucaoController(Context context) {
        this.context = context;
        this.publishApi = new TucaoPublishApi(null);
    }

    /**
     * Joins the picture paths with commas; for example, paths a and b give "a,b". A null or empty
     * list gives "".
     */
    private String joinPictureUris(List<PictureInfo> array) {
        String uris = "";
        if (array != null && array.size() > 0) {

            StringBuilder sb = new StringBuilder();
            for (PictureInfo info : array) {
                sb.append(info.picture).append(",");
            }
            if (sb.length() > 0) {
                // Drops the trailing comma left by the loop.
                uris = sb.substring(0, sb.length() - 1);
            } else {
                uris = sb.toString();
            }

        }
        return uris;
    }

    private void sendPictures(List<PictureInfo> pictures, TucaoInfo tucaoInfo,
            SendCallback listener) {
        for (PictureInfo picture : pictures) {
            new PictureUploadTask(this, tucaoInfo, listener, picture, pictures)
                    .executeOnExecutor(ThreadPoolManager.getInstance().getCachedExecutor());
        }
    }

    private void sendGifs(List<PictureInfo> gifs, TucaoInfo tucaoInfo, SendCallback listener) {
        for (PictureInfo gif : gifs) {
            new GifUploadTask(this, tucaoInfo, listener, gif, gifs)
                    .executeOnExecutor(ThreadPoolManager.getInstance().getCachedExecutor());
        }
    }

    private void removeDraft(TucaoSendInfo sendInfo) {
        // A draftId of 0 means the post did not come from a draft, so there is nothing to remove.
        if (sendInfo.draftId != 0
                && DraftDBManager.getInstance(context).hasDraftId(sendInfo.draftId)) {
            DraftDBManager.getInstance(context).deleteByDraftId(sendInfo.draftId);
        }

    }

    private void saveDraft(TucaoSendInfo sendInfo) {
        Log.d("SendTucaoController", "发送失败，保存至草稿箱");
        UserInfoModel user = UserManager.instance().getUserInfo();
        // Without a logged-in user, no draft is saved.
        if (user != null) {
            DraftDBEntity draft = buildDraft(sendInfo);
            draft.setUserId(user.id);
            draft.setUserName(user.nick);
            draft.setUserIcon(user.portraitUrl);

            // 如果含有草稿ID则以ID来表示唯一性，否则以内容来确定唯一性
            if (sendInfo.draftId != 0) {
                if (DraftDBManager.getInstance(context).hasDraftId(sendInfo.draftId)) {
                    DraftDBManager.getInstance(context).deleteByDraftId(sendInfo.draftId);
                }
            } else {
                if (DraftDBManager.getInstance(context).hasDraftWithContent(sendInfo.content,
                        joinPictureUris(sendInfo.giflist), joinPictureUris(sendInfo.picturelist))) {
                    DraftDBManager.getInstance(context).deleteDraftsByContent(sendInfo.content,
                            joinPictureUris(sendInfo.giflist), joinPictureUris(sendInfo.picturelist));
                }
            }

            // 保存至草稿箱
            DraftDBManager.getInstance(context).insertDraft(draft);

        }
    }

    private DraftDBEntity buildDraft(TucaoSendInfo sendInfo) {
        DraftDBEntity draft = new DraftDBEntity();
        // The id comes from the current time, so a re-saved draft receives a new id rather than
        // keeping its old one.
        draft.setDraftId(System.currentTimeMillis());
        draft.setCaobarId(sendInfo.caobarId);
        draft.setCaobarIcon(sendInfo.caobarIcon);
        draft.setCaobarName(sendInfo.caobarName);
        draft.setContent(sendInfo.content);
        draft.setParentId(sendInfo.parentId);
        draft.setTucaoId(sendInfo.tucaoId);
        draft.setGifPath(joinPictureUris(sendInfo.giflist));

        draft.setPicturePath(joinPictureUris(sendInfo.picturelist));
        draft.setSendState(sendInfo.state);
        // The creation time is stored as a string in the time-or-state column.
        draft.setTimeOrState(String.valueOf(sendInfo.createTime));
        draft.setToAccountId(sendInfo.toaccountId);
        draft.setToNick(sendInfo.toNick);
        draft.setType(sendInfo.type);
        return draft;
    }

    protected String toFlag(int number) {
        // "Y" only for exactly one file.
        return number == 1 ? "Y" : "N";
    }

    protected String toSizeFlag(int number, Point size) {
        // The result depends only on the count: "Y" for more than one file.
        return number > 1 ? "Y" : "N";
    }

    public void send(TucaoSendInfo sendInfo) {
        if (sendInfo == null) {
            return;
        }

        TucaoInfo tucaoInfo = new TucaoInfo();
        tucaoInfo.setContent(CaobarUtils.filterContent(sendInfo.content));
        List<PictureInfo> pictures = sendInfo.picturelist;
        long startTime = System.currentTimeMillis();
        Log.i("SendTucaoController", "start time:" + startTime);
        SendCallback listener = new SendTaskCounter(this, tucaoInfo, sendInfo, startTime);
        // The extra 1 covers the onTaskDone call at the end of send. Because of it, the count
        // cannot reach zero before every task has been started, and a post with no files still
        // publishes from that final call. For example, 2 pictures and 1 GIF give n = 4.
        int n = 1;

        List<PictureInfo> gifs = sendInfo.giflist;
        n = n + (pictures == null ? 0 : pictures.size()) + (gifs == null ? 0 : gifs.size());

        // The count is set before any task starts, so no task can decrement an unset count.
        listener.setPendingCount(n);
        if (pictures != null) {
            sendPictures(pictures, tucaoInfo, listener);
        }

        if (gifs != null) {
            sendGifs(gifs, tucaoInfo, listener);
        }

        // This releases the extra count added above; with no uploads, it triggers the publish
        // directly.
        listener.onTaskDone();

    }

    public void onSendSuc(TucaoSendInfo sendInfo) {

        sendInfo.state = TucaoSendInfo.STATE_SEND_SUC;
        // Observers see the new state before the draft is removed.
        TucaoSendManager.getInstance().notifyObservers(sendInfo);

        // 去除草稿
        removeDraft(sendInfo);
    }

    public void onSendFail(TucaoSendInfo sendInfo) {

        sendInfo.state = TucaoSendInfo.STATE_SEND_FAIL;
        // Observers are notified of the failure before the post is written to drafts.
        TucaoSendManager.getInstance().notifyObservers(sendInfo);

        // 添加草稿
        saveDraft(sendInfo);

    }

}

/*
 * Lets screens follow a tucao send through one shared java.util.Observable.
 */
package com.obnevel.comics.caobar.tucao.image;

import com.obnevel.comics.caobar.tucao.bean.TucaoSendInfo;

import java.util.Observable;

/**
 * Tells the screens (caobar detail, draft box) how a tucao send goes. Called from worker threads.
 */
public class TucaoSendManager extends Observable {
    private static TucaoSendManager instance;

    /**
     * Created lazily on first use; the lock makes sure two threads cannot create two instances.
     */
    public static synchronized TucaoSendManager getInstance() {
        if (instance == null) {
            instance = new TucaoSendManager();
        }
        return instance;
    }

    public void notifyObservers(TucaoSendInfo info) {
        // Observable only notifies after setChanged, so without it nobody is told. Observers run
        // on the calling worker thread and must move UI work to the main thread themselves.
        setChanged();
        super.notifyObservers(info);
    }
}

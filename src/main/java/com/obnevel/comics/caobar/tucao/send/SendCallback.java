/*
 * Lets the sending tasks count down what is still unfinished.
 */
package com.obnevel.comics.caobar.tucao.send;

/**
 * Told once per finished upload (and once for the send itself).
 */
interface SendCallback {
    void onTaskDone();

    void setPendingCount(int pendingCount);
}

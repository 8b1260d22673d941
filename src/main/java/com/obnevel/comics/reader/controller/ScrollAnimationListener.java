/*
 * Finishes one scroll step: when its animation ends it clears it and applies scrollDistance with a
 * real scrollBy, because a view animation moves only what is drawn. In phase 4 it also notifies
 * the reader controller of a model change, shows the left panel and fades it in, and
 * FlipAnimationListener then records targetPage.
 */
package com.obnevel.comics.reader.controller;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

class ScrollAnimationListener implements Animation.AnimationListener {

	private int phase;
    private int scrollDistance; 
    int targetPage;
    final ReaderViewAnimator owner;
    
    public ScrollAnimationListener(ReaderViewAnimator aInstance,int phase,int scrollDistance,int targetPage){
        this.owner = aInstance;
        this.phase = phase;
        this.scrollDistance = scrollDistance;
        this.targetPage = targetPage;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.contentView.clearAnimation();
        owner.contentView.scrollBy(0, scrollDistance);
        if (phase == 4) {
            ReaderController.getInstance().notifyModelChanged(7);
            owner.leftPanel.setVisibility(View.VISIBLE);
            owner.fadeView(owner.leftPanel,0.0f,1.0f,new FlipAnimationListener(this));
        }   
            
        
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Log.i("UIcontroller","onAnimationRepeat repeat");
    }

    @Override
    public void onAnimationStart(Animation animation) {
        
    }
    
}

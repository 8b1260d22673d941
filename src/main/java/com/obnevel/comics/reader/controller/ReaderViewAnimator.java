/*
 * Animates the reader's content view against a left panel, a right panel and an overlay. Each show
 * method takes a mode. If bit 2 is set, the content, a ReaderLayout, scrolls back toward its
 * origin over 500 ms, with an optional callback that changes chapter when the scroll reaches zero.
 * If the mode is exactly 4, a 500 ms TranslateAnimation slides the content aside, and its end
 * listener makes the shift last and fades the panel in. The view setters must be called first,
 * because the show, hide and fade methods use the views directly.
 */
package com.obnevel.comics.reader.controller;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.obnevel.comics.R;
import com.obnevel.comics.reader.view.ReaderLayout;

public class ReaderViewAnimator {

	private Context context;

	View leftPanel;
	View rightPanel;
	View contentView;
	View overlayView;

	/**
	 * Written by the fade-in listeners when a panel finishes appearing, holding the mode that
	 * started the slide.
	 */
	int currentState;
	int state;

	/**
	 * Pixel size of the distance_60dp dimension; a slide stops this many pixels short of the
	 * panel's full size.
	 */
	private int margin;

	public ReaderViewAnimator(Context c) {
		this.context = c;
		this.panelHelper = new ModeSwitcher(ReaderViewAnimator.this);
		this.margin = this.context.getResources().getDimensionPixelSize(
				R.dimen.distance_60dp);
	}

	/**
	 * The translation moves only the drawing of contentView, so the listener must make the move
	 * last; the slide listeners do this by scrolling.
	 */
	private void translateContent(int xFrom, int xTo, int yFrom, int yTo,
			Animation.AnimationListener anim) {
		Animation a = new TranslateAnimation(xFrom, xTo, yFrom, yTo);

		a.setDuration(500);
		a.setAnimationListener(anim);
		contentView.setAnimation(a);
		contentView.startAnimation(a);
	}

	/**
	 * One-second alpha animation; package-private so the slide-out listeners can fade a panel in.
	 */
	final void fadeView(View view, float from, float to, Animation.AnimationListener anim) {
		final AlphaAnimation animation = new AlphaAnimation(from, to);
		animation.setDuration(1000);
		animation.setAnimationListener(anim);
		view.setAnimation(animation);
		view.startAnimation(animation);
	}

	public int getState() {
		return state;
	}

	public void showLeftPanel(int mode) {
		if ((mode & 2) == 2) {
			// Scrolls from the current x offset by its absolute value. Example: scrollX −240 gives
			// dx 240 and ends at 0. Bit 0x20 installs the previous-chapter callback; otherwise any
			// earlier callback is removed.
			ReaderLayout slideView = (ReaderLayout) contentView;
			if ((mode & 0x20) == 0x20) {
				slideView
						.setScrollCallback(new HorizontalPrevChapterCallback(
								this));
			} else {
				slideView.setScrollCallback(null);
			}
			// Stopping first makes the new scroll start from the current position instead of
			// competing with one already running.
			slideView.stopScroll();
			slideView.startScroll(contentView.getScrollX(), 0,
					Math.abs(contentView.getScrollX()), 0, 500);
		} else if (mode == 4) {
			// Mode exactly 4, not a bit test: publish action 5, hide the right panel that shares
			// the space, then slide the content right.
			ReaderController.getInstance().notifyModelChanged(5);
			// the panels overlap beneath the content: only the one being shown stays visible
			rightPanel.setVisibility(View.INVISIBLE);
			// Example: a panel 300 px wide with a 90 px margin gives xTo 210, and the listener
			// then scrolls by −210.
			final int xTo = leftPanel.getWidth() - margin;
			this.translateContent(0, xTo, 0, 0, new HorizontalSlideOutListener(
					this, 4, 0 - xTo, mode));
		}
	}

	public void setLeftPanel(View leftPanel) {
		this.leftPanel = leftPanel;
	}

	/**
	 * Leaves only the overlay visible; fadeOutOverlay brings the other views back.
	 */
	public void hideAllPanels() {
		overlayView.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.GONE);
		rightPanel.setVisibility(View.GONE);
		leftPanel.setVisibility(View.GONE);
	}

	public void showRightPanel(int mode) {
		// Mirrors showLeftPanel: dx is −scrollX, so scrollX 240 scrolls by −240 to 0; bit 0x10
		// installs the next-chapter callback.
		if ((mode & 2) == 2) {
			ReaderLayout slideView = (ReaderLayout) contentView;
			if ((mode & 0x10) == 0x10) {

				slideView
						.setScrollCallback(new HorizontalNextChapterCallback(
								this));
			} else {
				slideView.setScrollCallback(null);
			}
			slideView.stopScroll();
			slideView.startScroll(contentView.getScrollX(), 0,
					-contentView.getScrollX(), 0, 500);
		} else if (mode == 4) {
			// Publishes action 6, hides the left panel, and slides the content left by the right
			// panel's width minus margin; the end listener receives xTo as its offset.
			ReaderController.getInstance().notifyModelChanged(6);
			leftPanel.setVisibility(View.INVISIBLE);
			final int xTo = rightPanel.getWidth() - margin;
			this.translateContent(0, -xTo, 0, 0, new ScrollAnimListener(this,
					4, xTo, mode));
		}
	}

	public void setRightPanel(View rightPanel) {
		this.rightPanel = rightPanel;
	}

	/**
	 * Fades the overlay from opaque to clear over two seconds. bringToFront keeps it above the
	 * content and panels shown below until FadeOutListener hides it.
	 */
	public void fadeOutOverlay() {
		final AlphaAnimation panelSwitcher = new AlphaAnimation(1.0f, 0.0f);
		panelSwitcher.setAnimationListener(new FadeOutListener(this));
		panelSwitcher.setDuration(2000);
		overlayView.setAnimation(panelSwitcher);
		overlayView.startAnimation(panelSwitcher);
		overlayView.bringToFront();
		contentView.setVisibility(View.VISIBLE);
		rightPanel.setVisibility(View.VISIBLE);
		leftPanel.setVisibility(View.VISIBLE);
	}

	public void showTopPanel(int mode) {
		// Vertical version of showLeftPanel: bit 2 scrolls y back by its absolute value, and bit
		// 0x20 changes to the previous chapter when y reaches 0.
		if ((mode & 2) == 2) {
			ReaderLayout slideView = (ReaderLayout) contentView;
			if ((mode & 0x20) == 0x20) {
				slideView.setScrollCallback(new VerticalPrevChapterCallback(
						this));
			} else {
				slideView.setScrollCallback(null);
			}
			slideView.stopScroll();
			slideView.startScroll(0, contentView.getScrollY(), 0,
					Math.abs(contentView.getScrollY()), 500);
		} else if (mode == 4) {
			ReaderController.getInstance().notifyModelChanged(5);
			rightPanel.setVisibility(View.INVISIBLE);
			// Mode 4 slides the content down by the left panel's height minus margin and passes
			// −yTo as the listener's offset.
			final int yTo = leftPanel.getHeight() - margin;
			this.translateContent(0, 0, 0, yTo, new ScrollAnimationListener(
					this, 4, -yTo, mode));
		}
	}

	public void setContentView(View contentView) {
		this.contentView = contentView;
	}

	private ModeSwitcher panelHelper;

	public ProgressListener getPanelHelper() {
		return this.panelHelper;
	}

	public void showBottomPanel(int mode) {
		// Mirrors showTopPanel: dx is −scrollY, and bit 0x10 installs the next-chapter callback.
		if ((mode & 2) == 2) {
			ReaderLayout slideView = (ReaderLayout) contentView;
			if ((mode & 0x10) == 0x10) {
				slideView
						.setScrollCallback(new VerticalNextChapterCallback(this));
			} else {
				slideView.setScrollCallback(null);
			}
			slideView.stopScroll();
			slideView.startScroll(0, contentView.getScrollY(), 0,
					-contentView.getScrollY(), 500);
		} else if (mode == 4) {
			ReaderController.getInstance().notifyModelChanged(6);
			leftPanel.setVisibility(View.INVISIBLE);
			// Mode 4 slides the content up by the left panel's height minus margin;
			// VerticalSlideOutListener then scrolls by +yTo and fades the right panel in.
			final int yTo = leftPanel.getHeight() - margin;
			this.translateContent(0, 0, 0, -yTo, new VerticalSlideOutListener(
					this, 4, yTo, mode));
		}

	}

	public void setOverlayView(View overlayView) {
		this.overlayView = overlayView;
	}

}

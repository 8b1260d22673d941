/*
 * Runnable posted to the activity's handler; it opens the caobar detail for the id captured when
 * the task was built.
 */
package com.obnevel.comics.read.view;

class CaobarOpenTask implements Runnable {
	final CreateCaobarActivity activity;
	private final long caobarId;

	CaobarOpenTask(CreateCaobarActivity activity, long caobarId) {
		this.activity = activity;
		this.caobarId = caobarId;
	}

	@Override
	public void run() {
		activity.openCaobarDetail(caobarId);
	}
}

package com.obnevel.comics.caobar.accusation;

/**
 * Sends the report off the main thread.
 */
class AccusationRequestThread extends Thread {
	final CaobarAccusationFragment fragment;

	AccusationRequestThread(CaobarAccusationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.submitter.submit(fragment.accusationType, fragment.targetId, fragment.toAccountId,
				fragment.caobarId, fragment.reason);
	}
}

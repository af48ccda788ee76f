package com.raldevex.mhp.util;

/**
 * Abstract class for encapsulating function calls as a full thread (including join()).
 * 
 *
 */
public abstract class ThreadRunner implements Runnable {
	
	private Thread thread;
	private boolean started = false;
	
	/**
	 * Gives the thread a name for debug purposes.
	 * @return the name of this thread.
	 */
	public abstract String getName();
	
	/**
	 * start the thread.
	 */
	public void start() {
		if (!started) {
			// A finished Thread cannot be started again, so a new one is built for it too.
			if (thread == null || !thread.isAlive()) {
				thread = new Thread(this, getName());
				thread.setPriority(Thread.NORM_PRIORITY);
				System.out.println("Starting new thread");
			}
			else
				System.out.println("Starting thread");
			started = true;
			thread.start();
		}
	}
	
	/**
	 * stop the thread.
	 */
	public void stop() {
		if (started) {
			// The flag is cleared before the join, so it already reads false during the up-to-500
			// ms wait.
			started = false;
			if (thread != null) {
				// wait up to 500 ms for the thread to finish
				try {
					thread.join(500);
				}
				catch (InterruptedException ie) {}
				// Dropping the reference makes a later start() build a fresh Thread, since a Java
				// Thread can be started only once.
				thread = null;
			}
		}
	}
	
	public final boolean isStarted() {
		return started;
	}
	
	protected void setStarted(boolean value) {
		started = value;
	}
}

/*
 * Result of a single purchase, polled by the caller until `isCompleted`. The store callbacks fill
 * in the token, item id or errors. All mutable fields are accessed under the instance lock.
 */
package pw.mirivia.engine.pay;

public class PurchasedItemFuture {

	private final long createdTime = System.currentTimeMillis();

	private String token;
	private String itemId;
	private boolean completed;
	private String error;

	public synchronized String getToken () {
		return token;
	}

	public synchronized void setToken (final String token) {
		this.token = token;
	}

	public synchronized String getItemId () {
		return itemId;
	}

	public synchronized void setItemId (final String itemId) {
		this.itemId = itemId;
	}

	public synchronized boolean isCompleted () {
		return completed;
	}

	public synchronized void setCompleted () {
		this.completed = true;
	}

	public synchronized boolean isError () {
		if (error != null) {
			return true;
		}

		return false;
	}

	public synchronized String getError () {
		return error;
	}

	/**
	 * Errors accumulate with " \n" between them: adding "a" then "b" gives "a \nb". Each error
	 * also marks the purchase completed.
	 */
	public synchronized void addError (final String errorText) {
		if (error == null) {
			error = errorText;
		} else {
			error = error + " \n" + errorText;
		}

		setCompleted();
	}

	/**
	 * `createdTime` is final, so it needs no lock to read.
	 */
	public long getCreatedTime () {
		return createdTime;
	}

}

/*
 * Holds the shared PlayerColors, built when this class first initializes.
 */
package pw.mirivia.data;

class LazyHolder {

	static final PlayerColors INSTANCE = new PlayerColors();

	private LazyHolder() {
	}
}

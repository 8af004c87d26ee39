/*
 * Checks that a password stored by Crypter.crypt differs from the typed one and reads back
 * unchanged through Crypter.decrypt.
 */
package pw.mirivia.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import org.junit.jupiter.api.Test;

class CrypterTest {

	@Test
	void storedPasswordReadsBackAsTyped() {
		// Settings keeps passwords as Crypter.crypt(...) and reads them with Crypter.decrypt(...)
		String password = "pa ss\u001c w0rd!";
		String stored = Crypter.crypt(password);
		assertNotEquals(password, stored);
		// The stored form is six characters longer, so the 15-character password here is stored as
		// 21.
		assertEquals(password.length() + 6, stored.length());
		assertEquals(password, Crypter.decrypt(stored));
	}
}

package pw.mirivia.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

class WeakPasswordTest {
	@Test
	void commonRepeatedAndSequentialPasswordsAreWeak() {
		assertTrue(WeakPassword.check("123456"));
		assertTrue(WeakPassword.check("Password"));
		assertTrue(WeakPassword.check("qwerty"));
		assertTrue(WeakPassword.check("aaaaaaa"));
		assertTrue(WeakPassword.check("abcdef"));
		assertTrue(WeakPassword.check("98765"));
		assertFalse(WeakPassword.check("Tr0ub4dor3"));
		assertFalse(WeakPassword.check("kx7_pq2m"));
	}

	@Test
	void proposedPasswordPassesTheRegistrationChecks() {
		// RegistrationMenu offers RandomString.get(12) and then applies these checks to it.
		Pattern allowed = Pattern.compile("[A-Za-z0-9]\\w+");
		for (int i = 0; i < 200; i++) {
			String password = RandomString.get(12);
			assertEquals(12, password.length());
			assertTrue(allowed.matcher(password).matches(), password);
			assertFalse(WeakPassword.check(password), password);
		}
	}
}

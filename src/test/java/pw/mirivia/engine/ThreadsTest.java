package pw.mirivia.engine;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThreadsTest {
	@TempDir
	File dir;

	@BeforeEach
	void setUp() {
		TestApplication.install(dir);
	}

	@Test
	void runUsesAnotherThread() throws InterruptedException {
		final LinkedBlockingQueue<Thread> ran = new LinkedBlockingQueue<Thread>();
		Threads.run(() -> ran.add(Thread.currentThread()));
		assertNotSame(Thread.currentThread(), ran.poll(5, TimeUnit.SECONDS));
	}

	@Test
	void runAfterWaitsOnAnotherThread() throws InterruptedException {
		final LinkedBlockingQueue<Long> ran = new LinkedBlockingQueue<Long>();
		long start = System.nanoTime();
		Threads.runAfter(300, () -> ran.add(System.nanoTime()));
		Long time = ran.poll(5, TimeUnit.SECONDS);
		assertNotNull(time);
		assertTrue(time - start >= TimeUnit.MILLISECONDS.toNanos(300));
	}

	@Test
	void postRunGoesToTheRenderThreadQueueAndPostRunAfterOnlyAfterTheDelay() throws InterruptedException {
		Runnable first = () -> { };
		Runnable later = () -> { };
		long start = System.nanoTime();
		Threads.postRunAfter(300, later);
		Threads.postRun(first);
		// postRun only queues; it never runs the runnable on the caller's thread.
		assertSame(first, TestApplication.posted.poll());
		assertNull(TestApplication.posted.poll());
		assertSame(later, TestApplication.posted.poll(5, TimeUnit.SECONDS));
		assertTrue(System.nanoTime() - start >= TimeUnit.MILLISECONDS.toNanos(300));
	}
}

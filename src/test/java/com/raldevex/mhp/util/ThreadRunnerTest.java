/*
 * Checks that a ThreadRunner can be started a second time once its run() has cleared the started
 * flag. The first run's thread is joined before the restart.
 */
package com.raldevex.mhp.util;

import static org.junit.Assert.assertNotNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ThreadRunnerTest {

    /**
     * A runner whose run() clears its own flag when it ends starts again on a new thread.
     */
    @Test
    public void runnerThatClearedItsFlagStartsAgain() throws Exception {
        final BlockingQueue ran = new LinkedBlockingQueue();
        ThreadRunner runner = new ThreadRunner() {
            public String getName() {
                return "runner";
            }

            public void run() {
                setStarted(false);
                ran.add(Thread.currentThread());
            }
        };
        runner.start();
        ((Thread) ran.poll(5, TimeUnit.SECONDS)).join();
        runner.start();
        // A second entry shows that run() executed again.
        assertNotNull(ran.poll(5, TimeUnit.SECONDS));
    }
}

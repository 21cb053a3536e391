import java.util.concurrent.Callable;

import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts DartsMidlet as the phone does: MicroEmulator, headless, with the stubs/ device profile and
 * a fresh record store in memory. Tests begin behind the expiry check.
 */
public abstract class Phone {

    public static final int LEFT_SOFT = -6;
    public static final int RIGHT_SOFT = -7;

    protected DartsMidlet midlet;

    @Before
    public void startPhone() throws Exception {
        MIDletBridge.setCurrentMIDlet(null);
        Headless.main(new String[] {"--device", "nokia5800/device.xml", "--appclassloader", "system", "DartsMidlet"});
        midlet = waitFor(new Callable<DartsMidlet>() {
            public DartsMidlet call() {
                MIDlet current = MIDletBridge.getCurrentMIDlet();
                return current instanceof DartsMidlet ? (DartsMidlet) current : null;
            }
        });
    }

    @After
    public void stopThreads() {
        if (midlet.menu != null)
            midlet.menu.thread = null;
        if (midlet.canvas != null)
            midlet.canvas.th1 = null;
    }

    /** Waits up to 20 s for a non-null, non-false answer. */
    public static <T> T waitFor(Callable<T> state) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            T value = state.call();
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            Thread.sleep(5);
        }
        Assert.fail("state not reached in 20 s");
        return null;
    }
}

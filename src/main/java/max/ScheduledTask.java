/*
 * A single Runnable that runs one of three scheduled actions, chosen by which constructor built
 * it. Each constructor stores its target with kind 0, 1 or 2, and run casts the target back to
 * that type and invokes it.
 */
package max;

import org.jivesoftware.smack.ScheduledAction;
import org.jivesoftware.smackx.commands.AdHocCommandManager;
import org.jivesoftware.smackx.ping.PingManager;

public final class ScheduledTask implements Runnable {
    public final int kind;
    public final Object target;

    public ScheduledTask(ScheduledAction target) {
        this.kind = 0;
        this.target = target;
    }

    public ScheduledTask(AdHocCommandManager target) {
        this.kind = 1;
        this.target = target;
    }

    public ScheduledTask(PingManager target) {
        this.kind = 2;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> ScheduledAction.b((ScheduledAction) target);
            case 1 -> AdHocCommandManager.a((AdHocCommandManager) target);
            // Every kind other than 0 and 1 lands here, and only the PingManager constructor
            // produces one.
            default -> ((PingManager) target).pingServerIfNecessary();
        }
    }
}

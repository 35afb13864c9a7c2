/*
 * Polls a processor's energy data on a background thread about once per power refresh interval,
 * counting one-second sleeps between polls. It stops when the system stops, the processor closes
 * or loses its handler, or the processor is no longer registered under its key.
 */
package cn.com.selberel.solar.processor;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;

class Energyquery extends Thread {
    private AbstractProcessor processer;

    public Energyquery(AbstractProcessor processer) {
        this.processer = processer;
    }

    @Override
    public void run() {
        int count = 0;
        while (!SystemEnv.stopping && !this.processer.isClosing() && this.processer.getHandler() != null) {
            try {
                if (count == 0) {
                    int defPriority = this.getPriority();
                    this.setPriority(MAX_PRIORITY);
                    try {
                        this.processer.pollEnergy();
                    } finally {
                        // The priority is restored in finally, so a failing poll never leaves the
                        // thread at maximum priority.
                        this.setPriority(defPriority);
                    }
                } else {
                    this.sleep(1000);
                    if (this.processer.isfirstenery) {
                        // Setting the counter to the interval forces the reset below, so the next
                        // pass polls at once.
                        count = GlobalVariables.globalConfig.getPowerRefreshInterval();
                    }
                }
                count++;
                // With an interval of 5, a poll leaves count at 1, and four one-second sleeps
                // bring it to 5, which resets it to 0 for the next poll.
                if (count >= GlobalVariables.globalConfig.getPowerRefreshInterval()) {
                    count = 0;
                }
                if (GlobalProcessors.findProcessor(this.processer.processorKey()) == null) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This moves the count off zero, so a failed poll waits a cycle instead of
                // retrying at once.
                count++;
            }
        }
    }
}

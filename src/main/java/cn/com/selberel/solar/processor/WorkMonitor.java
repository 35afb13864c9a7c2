/*
 * Runs the processor's status query and machine info query on a background thread, then waits in
 * one-second ticks before repeating. It stops when the system stops, the processor closes or loses
 * its handler, or the processor is no longer registered.
 */
package cn.com.selberel.solar.processor;

import cn.com.selberel.solar.configure.SystemEnv;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;

class WorkMonitor extends Thread {
    private AbstractProcessor processer;

    public WorkMonitor(AbstractProcessor processer) {
        this.processer = processer;
    }

    @Override
    public void run() {
        int count = 0;
        while (!SystemEnv.stopping && !this.processer.isClosing() && this.processer.getHandler() != null) {
            try {
                if (count == 0) {
                    this.processer.pollQuery();
                    this.processer.queryMachineInfo();
                } else {
                    this.sleep(1000);
                    if (this.processer.isfirstquery) {
                        // This forces an immediate query only when the page refresh interval is at
                        // least the current wait limit; otherwise counting continues from that
                        // value.
                        count = GlobalVariables.globalConfig.getPageRefreshInterval();
                    }
                }
                count++;
                int maxwait = GlobalVariables.globalConfig.getDataRecordInterval();
                // The wait is the data record interval, or the page refresh interval while this
                // thread runs at maximum priority.
                if (this.getPriority() == MAX_PRIORITY) {
                    maxwait = GlobalVariables.globalConfig.getPageRefreshInterval();
                }
                if (count >= maxwait) {
                    count = 0;
                }
                if (GlobalProcessors.findProcessor(this.processer.processorKey()) == null) {
                    break;
                }
            } catch (Exception e) {
                // A failed query is not logged, and count 1 makes the loop wait a full cycle
                // before retrying.
                count = 1;
            }
        }
    }
}

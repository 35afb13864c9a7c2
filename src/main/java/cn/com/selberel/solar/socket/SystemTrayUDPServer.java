/*
 * Lazily creates a single UDP server that is shared across the process, bound to all interfaces on
 * the configured port.
 */
package cn.com.selberel.solar.socket;

import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.VolUtil;

public class SystemTrayUDPServer {

    private static DatagramServer _udpServerSocket = null;

    public static DatagramServer getServer() throws Exception {
        //从配置文件读取端口
        String port = "38694";
        // If reading the configuration throws, the built-in default port stays in use.
        try {
            port = GlobalVariables.globalConfig.getUdpPort();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The port is read again on every call but is only applied when the server is first
        // created.
        if (_udpServerSocket == null) {
            _udpServerSocket = new DatagramServer("0.0.0.0", VolUtil.parseInt(port));
        }
        return _udpServerSocket;
    }
}

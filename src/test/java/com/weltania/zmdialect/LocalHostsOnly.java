/*
 * Allows every permission and checks only connections and lookups. A lookup or connection passes
 * when the host is a loopback name or address or this machine's own name, and otherwise throws
 * SecurityException.
 */
package com.weltania.zmdialect;

import java.net.InetAddress;
import java.security.Permission;

/**
 * The test JVM's guard (surefire starts it with -Djava.security.manager=this class): a lookup or a connection may
 * only reach this machine. Libraries of the app that phone home on their own (the X5 web view fetches a recovery
 * config when it finds no core) are refused at once instead of asking the network.
 */
public class LocalHostsOnly extends SecurityManager {
    /**
     * Resolved once when the class loads, and any failure falls back to "localhost", which is
     * allowed anyway.
     */
    private static final String HOST_NAME = hostName();

    private static String hostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            return "localhost";
        }
    }

    /**
     * These empty overrides allow everything else, so installing the manager blocks nothing except
     * outside hosts.
     */
    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkConnect(String host, int port) {
        if (!host.equals("localhost") && !host.equals(HOST_NAME) && !host.startsWith("127.") && !host.equals("::1")
                && !host.equals("0:0:0:0:0:0:0:1") && !host.equals("[::1]")) {
            throw new SecurityException("no outside host in tests: " + host);
        }
    }

    @Override
    public void checkConnect(String host, int port, Object context) {
        checkConnect(host, port);
    }
}

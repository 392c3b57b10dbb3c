package com.common.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Addresses of this device's network interfaces.
 */
public class NetHelper {
    /**
     * The IPv4 address of the named interface, or null when it has none.
     */
    public static String getLocalIpAddressString(String iface) {
        try {
            NetworkInterface ni = NetworkInterface.getByName(iface);
            if (ni == null) return null;
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (address instanceof Inet4Address) return address.getHostAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Walks the device's network interfaces through java.net and returns the first non-loopback IPv4
 * address as text.
 */
package com.aldenex.lib.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 获取本机IP地址
 */
public class IPAddressUtils {

    /**
     * The first IPv4 address of an interface that is up and not loopback (Wi-Fi or mobile
     * alike); "127.0.0.1" when there is none.
     */
    public static String getIp(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when the device has no interfaces.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Down interfaces and the loopback interface are skipped, so an inactive
                // interface's address is not returned.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // IPv6 addresses are passed over; only Inet4Address counts.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Also the result after a SocketException, so callers always get a string.
        return "127.0.0.1";
    }
}

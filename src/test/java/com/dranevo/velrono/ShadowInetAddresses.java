package com.dranevo.velrono;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric answers isNumericAddress by resolving the name, so every host that stubs/hosts
 * points here would count as an IP address and the OSS SDK would reject its endpoint. A phone
 * answers by the text alone, as this does.
 */
@Implements(InetAddresses.class)
public class ShadowInetAddresses {

    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}

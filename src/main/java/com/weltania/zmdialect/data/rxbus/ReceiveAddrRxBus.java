/*
 * Immutable event carrying the delivery details: the final fields are set once in the constructor
 * and cannot change after posting.
 */
package com.weltania.zmdialect.data.rxbus;

/**
 * The delivery details the user entered for a prize: phone, address and name
 */
public class ReceiveAddrRxBus {
    public final String phone;
    public final String address;
    public final String username;

    public ReceiveAddrRxBus(String phone, String address, String username) {
        this.phone = phone;
        this.address = address;
        this.username = username;
    }
}

/*
 * Declares string encryption and decryption under a string key, each allowed to throw any
 * exception.
 */
package com.cymevo.xianliao.common.util.pickle;

public interface Encryption {
    String encrypt(String data, String privateKey) throws Exception;
    String decrypt(String data, String privateKey) throws Exception;
}

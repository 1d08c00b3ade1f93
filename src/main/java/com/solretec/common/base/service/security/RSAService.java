/*
 * Turns an RSA public key into text forms of its modulus and exponent.
 */
package com.solretec.common.base.service.security;

import java.security.interfaces.RSAPublicKey;
import java.util.Map;

public interface RSAService {

    /** 公钥的模和指数（十六进制）：modulus、exponent */
    Map<String, String> getModulusAndExponent(RSAPublicKey key);
}

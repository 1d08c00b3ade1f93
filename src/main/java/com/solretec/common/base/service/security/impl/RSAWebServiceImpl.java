/*
 * Reads the modulus and public exponent of an RSA public key and returns them as hex strings in a
 * new HashMap on each call.
 */
package com.solretec.common.base.service.security.impl;

import com.solretec.common.base.service.security.RSAService;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service("rsaWebServiceImpl")
public class RSAWebServiceImpl implements RSAService {

    @Override
    public Map<String, String> getModulusAndExponent(RSAPublicKey key) {
        Map<String, String> map = new HashMap<String, String>();
        // BigInteger.toString(16) gives lowercase hex with no prefix or leading zeros; exponent
        // 65537 becomes 10001.
        map.put("modulus", key.getModulus().toString(16));
        map.put("exponent", key.getPublicExponent().toString(16));
        return map;
    }
}

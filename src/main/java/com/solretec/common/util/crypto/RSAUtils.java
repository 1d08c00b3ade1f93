/*
 * Loads RSA keys from Base64 text and decrypts hex-encoded ciphertext to a string.
 */
package com.solretec.common.util.crypto;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

/**
 * RSA工具：Base64的密钥，十六进制的密文（RSA/ECB/PKCS1Padding）
 */
public class RSAUtils {

    /** X.509公钥 */
    public static PublicKey genPublicKey(String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        // The basic Base64 decoder rejects line breaks and other non-alphabet characters with
        // IllegalArgumentException, so a key must be one unbroken Base64 string.
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }

    /** PKCS#8私钥 */
    public static PrivateKey genPrivateKey(String base64) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }

    /** 解密十六进制密文，得到UTF-8文本 */
    public static String decrypt(PrivateKey privateKey, String hex) throws IOException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            // Runs hex to bytes, then RSA decryption with PKCS#1 padding, then UTF-8 decoding;
            // odd-length or non-hex input already fails in Hex.decodeHex.
            return new String(cipher.doFinal(Hex.decodeHex(hex)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | DecoderException | RuntimeException e) {
            throw new IOException("密文无法解密", e);
        }
    }
}

/*
 * Serves the configured RSA public key to clients as modulus and exponent, and offers a static
 * decrypt that uses the configured private key. Spring passes both keys in as text from the
 * system.rsa.key.* properties through instance setters, which write them into static fields.
 * Decrypt therefore works only once a bean of this class or a subclass has been set up.
 * EconomyMgrController inherits decrypt and uses it on the passwords sent to it.
 */
package com.solretec.module.systemMgr.web.controller.admin.pub;

import com.solretec.common.base.service.security.RSAService;
import com.solretec.common.util.crypto.RSAUtils;
import com.solretec.common.web.Message;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@RequestMapping("/systemMgr/pub/common")
@Controller("systemMgr.pub.commonController")
public class CommonController {

    private static String pubKey;
    private static String priKey;

    public static String decrypt(String data)
        throws NoSuchAlgorithmException, IOException,
               InvalidKeySpecException {
        // The private key text is parsed on every call rather than cached, so a changed property
        // takes effect after the setter runs again.
        PrivateKey privateKey = RSAUtils.genPrivateKey(priKey);
        return RSAUtils.decrypt(privateKey, data);
    }

    @Resource(name = "rsaWebServiceImpl")
    private RSAService rsaService;

    @RequestMapping(value = "/getRasKey", method = RequestMethod.POST)
    @ResponseBody
    public Message getRasKey() {
        PublicKey publicKey = null;
        try {
            // If the configured text cannot be parsed, the exception is only printed, and
            // publicKey stays null when it reaches the cast and the modulus/exponent split.
            publicKey = RSAUtils.genPublicKey(pubKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKey;
        // 将公钥分解成模和指数
        Map map = rsaService.getModulusAndExponent(rsaPublicKey);
        return Message.success("").addResult(map);
    }

    @Value("${system.rsa.key.private}")
    public void setPriKey(String priKey) {
        CommonController.priKey = priKey;
    }

    @Value("${system.rsa.key.public}")
    public void setPubKey(String pubKey) {
        CommonController.pubKey = pubKey;
    }
}

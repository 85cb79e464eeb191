/*
 * Binds the settings under framework.oss and validates them at binding time, requiring a non-blank
 * default bucket. The nested encryption section is validated too, because it is marked @Valid. Its
 * isKeyConfigured check fails validation when encryption is enabled but either RSA key is blank.
 * Its keyPair method parses the two PEM strings into a java.security.KeyPair.
 */
package top.taltelio.framework.file.oss.properties;

import cn.hutool.core.util.StrUtil;

import com.aliyun.oss.crypto.SimpleRSAEncryptionMaterials;

import java.security.KeyPair;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

import javax.validation.Valid;
import javax.validation.constraints.AssertTrue;
import javax.validation.constraints.NotBlank;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.validation.annotation.Validated;

/**
 * OSS属性
 *
 */
@Data
@Validated
@ConfigurationProperties(FrameworkOssProperties.PREFIX)
public class FrameworkOssProperties {

    /**
     * Spring Boot binds these fields under this prefix, for example framework.oss.bucket and
     * framework.oss.encryption.enabled.
     */
    public final static String PREFIX = "framework.oss";

    /**
     * 是否启动模块
     */
    private boolean enabled = true;

    /**
     * 默认的bucket
     */
    @NotBlank
    private String bucket;

    /**
     * 加密配置
     */
    @Valid
    private Encryption encryption = new Encryption();

    /**
     * 加密相关配置, 使用此配置后，请保证oss生命周期内一直不改变密钥配置信息，否则会导致之前生成的文件不能解密
     */
    @Data
    public class Encryption {

        /**
         * 是否启用加密功能
         */
        private boolean enabled = false;

        /**
         * RSA公钥
         */
        private String rsaPublicKey;

        /**
         * RSA私钥
         */
        private String rsaPrivateKey;

        /**
         * 启用加密时须配置RSA公钥及私钥
         *
         * @return 未启用加密，或公钥私钥均已配置
         */
        @AssertTrue(message = "启用加密时须配置RSA公钥及私钥")
        public boolean isKeyConfigured() {
            // With encryption off this returns true, so missing keys pass validation. With it on,
            // both key strings must be non-null and not empty or whitespace.
            return !enabled || StrUtil.isAllNotBlank(rsaPublicKey, rsaPrivateKey);
        }

        /**
         * 生成RSA加密时需要使用的密钥对
         *
         * @return RSA加密密钥对
         */
        public KeyPair keyPair() {
            // The private key is read as PKCS#1 PEM and the public key as X.509 PEM, so each
            // configured string must use its own format.
            RSAPrivateKey privateKey = SimpleRSAEncryptionMaterials.getPrivateKeyFromPemPKCS1(rsaPrivateKey);
            RSAPublicKey publicKey = SimpleRSAEncryptionMaterials.getPublicKeyFromPemX509(rsaPublicKey);
            return new KeyPair(publicKey, privateKey);
        }
    }
}

/*
 * Builds the OssFileOperateService bean from three inputs: an OSS client bean that the application
 * supplies, the bucket from the OSS properties, and the shared file max size. When encryption is
 * enabled, it swaps in a client-side encryption client. That client is built from the supplied
 * client's endpoint and credentials provider with the configured RSA key pair, so objects are
 * stored encrypted and read back decrypted.
 */
package top.taltelio.framework.file.oss.config;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClient;
import com.aliyun.oss.OSSEncryptionClientBuilder;
import com.aliyun.oss.crypto.SimpleRSAEncryptionMaterials;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import top.taltelio.framework.file.oss.properties.FrameworkOssProperties;
import top.taltelio.framework.file.oss.service.OssFileOperateService;
import top.taltelio.framework.file.oss.service.impl.OssFileOperateServiceImpl;
import top.taltelio.framework.file.properties.FrameworkFileProperties;

/**
 * OSS模块配置，framework.oss.enabled=false时不启动
 *
 * <p>
 * OSS客户端由应用自行提供；启用加密时，以该客户端的地址及凭证构建加密客户端
 * </p>
 */
@Configuration
@ConditionalOnProperty(prefix = FrameworkOssProperties.PREFIX, name = "enabled", matchIfMissing = true)
@EnableConfigurationProperties({FrameworkOssProperties.class, FrameworkFileProperties.class})
public class FrameworkOssConfig {

    @Bean
    public OssFileOperateService ossFileOperateService(OSS oss, FrameworkOssProperties ossProperties,
                                                      FrameworkFileProperties fileProperties) {
        FrameworkOssProperties.Encryption encryption = ossProperties.getEncryption();
        if (encryption.isEnabled()) {
            // With encryption on, the supplied OSS bean must be an OSSClient; any other
            // implementation fails here with ClassCastException.
            OSSClient client = (OSSClient) oss;
            // Only the endpoint and credentials provider carry over, so other settings of the
            // supplied client, such as its ClientBuilderConfiguration, do not apply to the
            // encryption client.
            oss = new OSSEncryptionClientBuilder().build(client.getEndpoint().toString(), client.getCredentialsProvider(),
                    new SimpleRSAEncryptionMaterials(encryption.keyPair()));
        }
        return new OssFileOperateServiceImpl(oss, ossProperties.getBucket(), fileProperties.getMaxSize());
    }
}

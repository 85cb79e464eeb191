/*
 * Binds settings under the framework.file prefix; only the maximum file size is defined here.
 */
package top.taltelio.framework.file.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.util.unit.DataSize;
import org.springframework.validation.annotation.Validated;

/**
 * FrameworkFile配置属性
 *
 */
@Data
@Validated
@ConfigurationProperties(FrameworkFileProperties.PREFIX)
public class FrameworkFileProperties {

    /**
     * A property such as framework.file.max-size=10MB binds to maxSize; when it is not set, the
     * limit stays at one megabyte.
     */
    public static final String PREFIX = "framework.file";

    /**
     * 文件最大大小，默认: 1M
     */
    private DataSize maxSize = DataSize.ofMegabytes(1L);
}

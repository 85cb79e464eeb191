/*
 * Registers the single-datasource properties file on the classpath as a Spring property source.
 */
package top.taltelio.framework.mybatis.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

@Configuration
@PropertySource("classpath:datasource_single.properties")
public class SingleDataSourceConfig {
}

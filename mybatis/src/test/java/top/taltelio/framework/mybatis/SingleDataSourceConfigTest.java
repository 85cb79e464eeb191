/*
 * Boots a Spring Boot context with SingleDataSourceConfig imported and auto-configuration on. It
 * then checks that a MyBatis query through NameMapper runs on the database named SINGLE, which
 * shows which data source the mapper was wired to.
 */
package top.taltelio.framework.mybatis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;

import top.taltelio.framework.mybatis.config.SingleDataSourceConfig;

@SpringBootTest(classes = SingleDataSourceConfigTest.App.class)
class SingleDataSourceConfigTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(SingleDataSourceConfig.class)
    static class App {
    }

    @Autowired
    private NameMapper mapper;

    @Test
    void queriesTheConfiguredDatabaseThroughMybatis() {
        assertEquals("SINGLE", mapper.database());
    }
}

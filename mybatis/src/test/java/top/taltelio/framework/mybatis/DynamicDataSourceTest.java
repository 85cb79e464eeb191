/*
 * Spring Boot test that routes queries between in-memory H2 databases, one for each
 * DynamicDataSourceType value, through DynamicDataSource and the TargetDataSource annotation. Each
 * database is named after its type, so NameMapper's SELECT DATABASE() returns the name of the
 * database that served the call, which shows the route taken. The unannotated method of Names goes
 * to the default FIRST, and its annotated methods go to SECOND.
 */
package top.taltelio.framework.mybatis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.jdbc.datasource.DriverManagerDataSource;

import top.taltelio.framework.mybatis.datasource.DynamicDataSource;
import top.taltelio.framework.mybatis.datasource.DynamicDataSourceContextHolder;
import top.taltelio.framework.mybatis.datasource.DynamicDataSourceType;
import top.taltelio.framework.mybatis.datasource.TargetDataSource;

@SpringBootTest(classes = DynamicDataSourceTest.App.class)
class DynamicDataSourceTest {

    @SpringBootConfiguration
    @EnableAutoConfiguration
    @Import(Names.class)
    static class App {

        @Bean
        DynamicDataSource dataSource() {
            Map<Object, Object> targets = new HashMap<>();
            for (DynamicDataSourceType type : DynamicDataSourceType.values()) {
                // DB_CLOSE_DELAY=-1 keeps each in-memory database alive after its last connection
                // closes; without it, DriverManagerDataSource, which opens a new connection for
                // each call, would get a fresh database every time.
                targets.put(type, new DriverManagerDataSource("jdbc:h2:mem:" + type + ";DB_CLOSE_DELAY=-1"));
            }
            DynamicDataSource dataSource = new DynamicDataSource();
            dataSource.setTargetDataSources(targets);
            // The default target serves calls that set no type, so first() runs on FIRST.
            dataSource.setDefaultTargetDataSource(targets.get(DynamicDataSourceType.FIRST));
            return dataSource;
        }
    }

    static class Names {

        @Autowired
        private NameMapper mapper;

        String first() {
            return mapper.database();
        }

        @TargetDataSource(DynamicDataSourceType.SECOND)
        String second() {
            return mapper.database();
        }

        @TargetDataSource(DynamicDataSourceType.SECOND)
        String fail() {
            // The message is the database name read before the throw, so the test can see that the
            // failing call still ran on SECOND.
            throw new IllegalStateException(mapper.database());
        }
    }

    @Autowired
    private Names names;

    @Test
    void annotatedMethodRunsOnSecond() {
        assertEquals("SECOND", names.second());
        assertEquals("FIRST", names.first());
    }

    @Test
    void holderIsClearedAfterReturnAndThrow() {
        // Both a normal return and an exception must leave the holder empty; otherwise the next
        // unannotated call on this thread would still be routed to SECOND.
        names.second();
        assertNull(DynamicDataSourceContextHolder.getDataSourceType());
        assertEquals("SECOND", assertThrows(IllegalStateException.class, names::fail).getMessage());
        assertNull(DynamicDataSourceContextHolder.getDataSourceType());
    }
}

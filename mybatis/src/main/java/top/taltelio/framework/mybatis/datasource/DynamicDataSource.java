/*
 * Routes each connection request to the target data source whose key is the type stored for the
 * calling thread.
 */
package top.taltelio.framework.mybatis.datasource;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DynamicDataSource extends AbstractRoutingDataSource {
    
    /**
     * With no type set the key is null, and AbstractRoutingDataSource then falls back to its
     * default target.
     */
    @Override
    protected Object determineCurrentLookupKey() {
        return DynamicDataSourceContextHolder.getDataSourceType();
    }

}

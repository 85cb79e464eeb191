/*
 * Holds the chosen data source type per thread, so routing affects only the connections that
 * thread opens.
 */
package top.taltelio.framework.mybatis.datasource;

public class DynamicDataSourceContextHolder {
    
    /**
     * ThreadLocal keeps concurrent requests apart; each thread reads only the type it set itself.
     */
    private static final ThreadLocal<DynamicDataSourceType> contextHolder = new ThreadLocal<>();
    
    public static void setDataSourceType(DynamicDataSourceType dataSourceType) {
        contextHolder.set(dataSourceType);
    }
    
    public static DynamicDataSourceType getDataSourceType() {
        return contextHolder.get();
    }
    
    /**
     * Removing the entry matters on pooled threads, which would otherwise carry a stale type into
     * their next task.
     */
    public static void clearDataSourceType() {
        contextHolder.remove();
    }

}

/*
 * Lookup keys that let the routing data source choose between two targets.
 */
package top.taltelio.framework.mybatis.datasource;

public enum DynamicDataSourceType {

    FIRST,
    SECOND
}

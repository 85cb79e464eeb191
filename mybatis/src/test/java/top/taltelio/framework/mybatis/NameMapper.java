/*
 * MyBatis mapper whose one query returns the name of the database it ran on.
 */
package top.taltelio.framework.mybatis;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface NameMapper {

    @Select("SELECT DATABASE()")
    String database();
}

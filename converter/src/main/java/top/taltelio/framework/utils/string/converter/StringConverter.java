package top.taltelio.framework.utils.string.converter;

/**
 * 将字符串转换为指定类型工具类
 * 
 * @param <T> 需要转换到的类
 */
public interface StringConverter<T> {

    /**
     * 将字符串转换成指定对象
     * @param source 原字符串
     * @return 指定类型对象
     */
    T convert(String source);

    /**
     * 裁剪原字符串
     * @param source 原字符串
     * @return 裁剪后的字符串
     */
    default String trimSource(String source) {
        // Null source throws NullPointerException; trim strips only characters up to U+0020, not
        // wider Unicode spaces.
        return source.trim();
    }
}

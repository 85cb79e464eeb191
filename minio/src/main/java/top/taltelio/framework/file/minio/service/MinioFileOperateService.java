package top.taltelio.framework.file.minio.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import io.minio.GetObjectArgs;
import io.minio.RemoveObjectsArgs;
import io.minio.http.Method;
import io.minio.messages.DeleteObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import top.taltelio.framework.file.service.FileOperateService;

/**
 * Minio 文件操作接口
 */
public interface MinioFileOperateService extends FileOperateService {

    /**
     * 返回默认的存储目录
     *
     * @return 默认的存储目录
     */
    String bucket();

    /**
     * 上传文件
     *
     * @param inputStream 输入流
     * @param extName     文件拓展名
     * @return 文件路径
     * @throws IOException IOException
     */
    default String upload(InputStream inputStream, String extName) throws IOException {
        // The name is objectId + "." + extName, so pass extName without a dot: "png" gives
        // "<objectId>.png", but ".png" gives "<objectId>..png".
        return single(inputStream, bucket(), () -> StrUtil.format("{}{}{}", IdUtil.objectId(), StrUtil.DOT, extName));
    }

    /**
     * 上传文件
     *
     * @param inputStream  输入流
     * @param pathSupplier 上传路径生产器
     * @return 文件路径
     * @throws IOException IOException
     */
    default String single(InputStream inputStream, Supplier<String> pathSupplier) throws IOException {
        return single(inputStream, bucket(), pathSupplier);
    }

    /**
     * 上传文件
     *
     * @param inputStream  输入流
     * @param bucket       存储目录
     * @param pathSupplier 上传路径生产器
     * @return 文件路径
     * @throws IOException IOException
     */
    String single(InputStream inputStream, String bucket, Supplier<String> pathSupplier) throws IOException;

    /**
     * 删除文件
     *
     * @param name 对象名
     */
    default void delete(String name) {
        delete(bucket(), name);
    }

    /**
     * 删除文件
     *
     * @param names 对象名
     */
    default void delete(List<String> names) {
        delete(bucket(), names);
    }

    /**
     * 删除文件
     *
     * @param bucket 存储目录
     * @param name   对象名
     */
    default void delete(String bucket, String name) {
        // A single name is wrapped in a list so every delete goes through the batch path.
        delete(bucket, CollUtil.newArrayList(name));
    }

    /**
     * 删除文件
     *
     * @param bucket 存储目录
     * @param names  对象名
     */
    default void delete(String bucket, List<String> names) {
        // A null or empty list returns here, so delete(args) is never reached from this path with
        // nothing to remove.
        if (CollUtil.isEmpty(names)) {
            return;
        }
        List<DeleteObject> deleteObjects = names.stream().map(DeleteObject::new).collect(Collectors.toList());
        RemoveObjectsArgs args = RemoveObjectsArgs.builder().bucket(bucket).objects(deleteObjects).build();
        delete(args);
    }

    /**
     * 删除文件
     *
     * @param args 删除参数
     */
    void delete(RemoveObjectsArgs args);


    /**
     * 写入输出流
     *
     * @param name         对象名
     * @param outputStream 输出流
     */
    default void write(String name, OutputStream outputStream) {
        write(bucket(), name, outputStream);
    }

    /**
     * 写入输出流
     *
     * @param bucket       存储目录
     * @param name         对象名
     * @param outputStream 输出流
     */
    default void write(String bucket, String name, OutputStream outputStream) {
        // Only the arguments are built here; the implementation checks the bucket and name.
        GetObjectArgs args = GetObjectArgs.builder().bucket(bucket).object(name).build();
        write(args, outputStream);
    }

    /**
     * 写入输出流
     *
     * @param args         获取参数
     * @param outputStream 输出流
     */
    void write(GetObjectArgs args, OutputStream outputStream);

    /**
     * 获取预签名地址
     *
     * @param bucket 存储目录
     * @param name   对象名
     * @param method HTTP method
     * @param expiry 过期时长
     * @return 预签名地址
     */
    String presignedUrl(String bucket, String name, Method method, Duration expiry);

    /**
     * 获取默认的签名地址
     *
     * @param name 文件路径
     * @return 签名地址
     */
    default String getPresignedUrl(String name) {
        // A null expiry leaves the duration to the implementation's default.
        return presignedUrl(bucket(), name, Method.GET, null);
    }

}

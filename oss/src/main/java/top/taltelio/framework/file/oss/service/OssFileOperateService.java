package top.taltelio.framework.file.oss.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.aliyun.oss.model.DeleteObjectsRequest;
import com.aliyun.oss.model.DeleteObjectsResult;
import com.aliyun.oss.model.GetObjectRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.Supplier;

import top.taltelio.framework.file.service.FileOperateService;

/**
 * OSS文件操作接口
 *
 */
public interface OssFileOperateService extends FileOperateService {

    /**
     * 默认的bucket
     *
     * @return bucket
     */
    String bucket();

    /**
     * 上传文件到默认路径
     *
     * @param inputStream 文件输入流
     * @param extName     文件后缀
     * @return 文件路径
     * @throws IOException IO异常
     */
    default String upload(InputStream inputStream, String extName) throws IOException {
        // The key is an object id, a dot and extName, so pass the extension without a dot: "png"
        // gives "<objectId>.png", while ".png" would give two dots.
        return single(inputStream, bucket(), () -> StrUtil.format("{}{}{}", IdUtil.objectId(), StrUtil.DOT, extName));
    }

    /**
     * 上传文件
     *
     * @param inputStream  文件输入流
     * @param pathSupplier 文件路径
     * @return 文件路径
     * @throws IOException IO异常
     */
    default String single(InputStream inputStream, Supplier<String> pathSupplier) throws IOException {
        // Uses the default bucket from bucket(); the single-path and list forms of delete and
        // write do the same.
        return single(inputStream, bucket(), pathSupplier);
    }

    /**
     * 上传文件
     *
     * @param inputStream  文件输入流
     * @param bucket       文件桶
     * @param pathSupplier 文件路径
     * @return 文件路径
     * @throws IOException IO异常
     */
    String single(InputStream inputStream, String bucket, Supplier<String> pathSupplier) throws IOException;

    /**
     * 删除文件
     *
     * @param path 文件路径
     */
    default void delete(String path) {
        delete(bucket(), path);
    }

    /**
     * 删除文件
     *
     * @param pathList 文件路径
     */
    default void delete(List<String> pathList) {
        // The batch result is dropped here; call delete(bucket, pathList) when per-key outcomes
        // are needed.
        delete(bucket(), pathList);
    }

    /**
     * 删除文件
     *
     * @param bucket 文件桶
     * @param path   文件路径
     */
    void delete(String bucket, String path);

    /**
     * 删除文件
     *
     * @param bucket   文件桶
     * @param pathList 文件路径
     * @return 删除结果
     */
    default DeleteObjectsResult delete(String bucket, List<String> pathList) {
        // setKeys rejects a null or empty list, so such a list is left unset; for it,
        // OssFileOperateServiceImpl returns null without calling OSS.
        DeleteObjectsRequest deleteObjectsRequest = new DeleteObjectsRequest(bucket);
        if (CollUtil.isNotEmpty(pathList)) {
            deleteObjectsRequest.setKeys(pathList);
        }
        return delete(deleteObjectsRequest);
    }

    /**
     * 删除文件
     *
     * @param deleteObjectsRequest 删除文件请求
     * @return 删除结果
     */
    DeleteObjectsResult delete(DeleteObjectsRequest deleteObjectsRequest);

    /**
     * 写文件到请求输出流
     *
     * @param path         文件路径
     * @param outputStream 请求输出流
     */
    default void write(String path, OutputStream outputStream) {
        write(bucket(), path, outputStream);
    }

    /**
     * 写文件到请求输出流
     *
     * @param bucket       文件桶
     * @param path         文件路径
     * @param outputStream 请求输出流
     */
    default void write(String bucket, String path, OutputStream outputStream) {
        // Bucket and path are not checked here; OssFileOperateServiceImpl checks them in
        // write(GetObjectRequest, OutputStream).
        GetObjectRequest request = new GetObjectRequest(bucket, path);
        write(request, outputStream);
    }

    /**
     * 写文件到请求输出流
     *
     * @param request      文件请求
     * @param outputStream 请求输出流
     */
    void write(GetObjectRequest request, OutputStream outputStream);
}

/*
 * Uploads, deletes and downloads OSS objects through one client, using a default bucket and an
 * upload size limit that are both supplied through the constructor. Each public operation checks
 * its bucket and key before calling the client. A blank bucket raises FileOssException, and a
 * blank key raises FileOperateException. An upload first reads the whole stream into a byte array
 * through FileUploadService.readContent with maxSize, then asks the supplier for the key, then
 * stores the bytes.
 */
package top.taltelio.framework.file.oss.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import com.aliyun.oss.OSS;
import com.aliyun.oss.model.DeleteObjectsRequest;
import com.aliyun.oss.model.DeleteObjectsResult;
import com.aliyun.oss.model.GetObjectRequest;
import com.aliyun.oss.model.OSSObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.function.Supplier;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.util.unit.DataSize;

import top.taltelio.framework.file.enums.FileErrorInfo;
import top.taltelio.framework.file.exception.FileDownloadException;
import top.taltelio.framework.file.exception.FileOperateException;
import top.taltelio.framework.file.oss.enums.FileOssErrorInfo;
import top.taltelio.framework.file.oss.exception.FileOssException;
import top.taltelio.framework.file.oss.service.OssFileOperateService;
import top.taltelio.framework.file.service.FileUploadService;

/**
 * OSS文件操作实现
 *
 */
@Slf4j
@RequiredArgsConstructor
public class OssFileOperateServiceImpl implements OssFileOperateService {

    private final OSS oss;
    private final String defaultBucket;
    /**
     * This limit is passed to FileUploadService.readContent on every upload and logged next to the
     * uploaded size.
     */
    private final DataSize maxSize;

    @Override
    public String single(InputStream inputStream, String bucket, Supplier<String> pathSupplier) throws IOException {
        // The bucket is checked before the stream is read, so a blank bucket fails without
        // consuming the input.
        verifyBucket(bucket);
        byte[] content = FileUploadService.readContent(inputStream, maxSize);
        log.debug("Upload size: {}, Max size: {}", content.length, maxSize);
        // The supplier runs only after the content is read. For upload(stream, "png") it yields an
        // objectId followed by ".png".
        String key = pathSupplier.get();
        verifyKey(key);
        // The object is stored from the in-memory copy, and the returned key is the path that
        // later delete and write calls take.
        oss.putObject(bucket, key, new ByteArrayInputStream(content));

        log.debug("Upload success, Path is: {}", key);
        return key;
    }

    @Override
    public void delete(String bucket, String path) {
        // The key is checked first, so if both bucket and path are blank, path_is_blank is raised
        // rather than bucket_is_blank.
        verifyBucketAndKey(bucket, path);
        oss.deleteObject(bucket, path);
    }

    @Override
    public DeleteObjectsResult delete(DeleteObjectsRequest deleteObjectsRequest) {
        List<String> keys = deleteObjectsRequest.getKeys();
        if (CollUtil.isEmpty(keys)) { // 如果未指定文件名，则提交警告并返回
            log.warn("未指定需要删除的文件");
            // Callers get null here instead of a DeleteObjectsResult, so results from the
            // list-delete methods may be null.
            return null;
        }
        // The bucket is checked only after the empty-key test, so an empty request with a blank
        // bucket still returns null without an error.
        verifyBucket(deleteObjectsRequest.getBucketName());
        return oss.deleteObjects(deleteObjectsRequest);
    }

    @Override
    public void write(GetObjectRequest request, OutputStream outputStream) {
        verifyBucketAndKey(request.getBucketName(), request.getKey());
        // Checking existence first turns a missing object into FileDownloadException with
        // not_exist. It adds one OSS request to every download.
        if (!oss.doesObjectExist(request)) {
            log.error(FileErrorInfo.not_exist.getMsg() + "; bucket: {}, path: {}", request.getBucketName(), request.getKey());
            throw new FileDownloadException(FileErrorInfo.not_exist);
        }
        OSSObject object = oss.getObject(request);
        try {
            IoUtil.copy(object.getObjectContent(), outputStream);
        } finally {
            // Closing the OSSObject in finally releases its content stream even when the copy
            // throws.
            IoUtil.close(object);
        }
    }

    @Override
    public String bucket() {
        return defaultBucket;
    }

    private void verifyBucket(String bucket) {
        if (StrUtil.isBlank(bucket)) {
            throw new FileOssException(FileOssErrorInfo.bucket_is_blank);
        }
    }

    private void verifyKey(String key) {
        if (StrUtil.isBlank(key)) {
            throw new FileOperateException(FileErrorInfo.path_is_blank);
        }
    }

    private void verifyBucketAndKey(String bucket, String key) {
        verifyKey(key);
        verifyBucket(bucket);
    }

}

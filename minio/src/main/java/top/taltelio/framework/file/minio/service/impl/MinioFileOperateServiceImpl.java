/*
 * Implements MinioFileOperateService on a MinioClient, with the default bucket, presigned-URL
 * expiry and upload size limit fixed at construction. Upload, delete, download and presign each
 * validate the bucket before calling the client, and the object name as well except in delete.
 * Bucket validation creates a missing bucket, so any of these calls can create one as a side
 * effect. Client failures are logged and rethrown as the module's file exceptions, except in
 * delete, where per-object errors are only logged.
 */
package top.taltelio.framework.file.minio.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import io.minio.BucketExistsArgs;
import io.minio.GetObjectArgs;
import io.minio.GetObjectResponse;
import io.minio.GetPresignedObjectUrlArgs;
import io.minio.MakeBucketArgs;
import io.minio.MinioClient;
import io.minio.PutObjectArgs;
import io.minio.RemoveObjectsArgs;
import io.minio.Result;
import io.minio.errors.MinioException;
import io.minio.http.Method;
import io.minio.messages.DeleteError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.time.Duration;
import java.util.Optional;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.unit.DataSize;

import top.taltelio.framework.file.enums.FileErrorInfo;
import top.taltelio.framework.file.exception.FileDownloadException;
import top.taltelio.framework.file.exception.FileOperateException;
import top.taltelio.framework.file.exception.FileUploadException;
import top.taltelio.framework.file.minio.enums.FileMinioErrorInfo;
import top.taltelio.framework.file.minio.exception.FileMinioException;
import top.taltelio.framework.file.minio.service.MinioFileOperateService;
import top.taltelio.framework.file.service.FileUploadService;

public class MinioFileOperateServiceImpl implements MinioFileOperateService {

    private static final Logger log = LoggerFactory.getLogger(MinioFileOperateServiceImpl.class);

    /**
     * Minio 客户端
     */
    private final MinioClient minioClient;
    /**
     * 签名地址默认过期时长
     */
    private final Duration defaultExpiry;
    /**
     * 默认存储目录
     */
    private final String defaultBucket;
    /**
     * 文件最大容量
     */
    private final DataSize maxSize;

    /**
     * Reads the whole stream into memory through FileUploadService.readContent with maxSize before
     * asking pathSupplier for a name, so the supplier is not called when reading fails. Returns
     * the object name, not a URL.
     */
    @Override
    public String single(InputStream inputStream, String bucket, Supplier<String> pathSupplier) throws IOException {
        // putObject gets the real length read here, not what available() reports.
        byte[] content = FileUploadService.readContent(inputStream, maxSize);
        log.debug("Upload size: {}, Max size: {}", content.length, maxSize);
        String name = pathSupplier.get();
        verifyBucketAndName(bucket, name);

        try {
            // The exact size is known from content.length, so part size -1 lets the client pick
            // the part size itself.
            minioClient.putObject(PutObjectArgs.builder()
                    .bucket(bucket)
                    .object(name)
                    .stream(new ByteArrayInputStream(content), content.length, -1)
                    .build());
        } catch (MinioException | GeneralSecurityException e) {
            // IOException from putObject is not caught here and leaves through the throws clause;
            // only MinIO and security errors become FileUploadException, with the cause logged
            // rather than passed on.
            log.error(FileErrorInfo.upload_failed.getMsg(), e);
            throw new FileUploadException(FileErrorInfo.upload_failed);
        }
        log.debug("Upload success, Object name is: {}", name);

        return name;
    }

    @Override
    public void delete(RemoveObjectsArgs args) {
        // Checked before verifyBucket, so an empty request neither contacts the server nor creates
        // a bucket.
        if (CollUtil.isEmpty(args.objects())) {
            log.warn("未指定需要删除的文件");
            return;
        }
        verifyBucket(args.bucket());

        // removeObjects is lazy: the objects are removed only while its results are iterated.
        for (Result<DeleteError> result : minioClient.removeObjects(args)) {
            try {
                // Each Result stands for one failed deletion; get() returns its DeleteError or
                // throws if it cannot be read, and both cases are only logged, so object-level
                // failures are not reported to the caller.
                DeleteError error = result.get();
                log.error("删除文件失败, object: {}, message: {}", error.objectName(), error.message());
            } catch (IOException | MinioException | GeneralSecurityException e) {
                log.error("删除文件失败", e);
            }
        }
    }

    @Override
    public void write(GetObjectArgs args, OutputStream outputStream) {
        // Validation runs first, so a blank name fails before any request is sent.
        verifyBucketAndName(args.bucket(), args.object());

        try (GetObjectResponse object = minioClient.getObject(args)) {
            IoUtil.copy(object, outputStream);
        } catch (Exception e) {
            log.error(FileErrorInfo.fetch_failed.getMsg(), e);
            throw new FileDownloadException(FileErrorInfo.fetch_failed);
        }
    }

    @Override
    public String presignedUrl(String bucket, String name, Method method, Duration expiry) {
        verifyBucketAndName(bucket, name);

        try {
            return minioClient.getPresignedObjectUrl(
                    GetPresignedObjectUrlArgs
                            .builder()
                            .bucket(bucket)
                            .object(name)
                            .method(Optional.ofNullable(method).orElse(Method.GET))
                            .expiry((int) Optional.ofNullable(expiry).orElse(defaultExpiry).getSeconds())
                            .build()
            );
        } catch (IOException | MinioException | GeneralSecurityException e) {
            log.error(FileMinioErrorInfo.presigned_url_fetch_failure.getMsg(), e);
            throw new FileMinioException(FileMinioErrorInfo.presigned_url_fetch_failure);
        }
    }

    @Override
    public String bucket() {
        // The default bucket is what the interface's overloads without a bucket argument pass on.
        return defaultBucket;
    }

    /**
     * 验证存储目录，目录不存在时自动创建
     *
     * @param bucket 存储目录
     */
    private void verifyBucket(String bucket) {
        // Blank covers null, empty and whitespace-only names.
        if (StrUtil.isBlank(bucket)) {
            throw new FileMinioException(FileMinioErrorInfo.bucket_is_blank);
        }
        try {
            // Costs a bucketExists round trip on every validated call; a failure of either the
            // check or the creation is reported as bucket_create_failure.
            if (!minioClient.bucketExists(BucketExistsArgs.builder().bucket(bucket).build())) {
                minioClient.makeBucket(MakeBucketArgs.builder().bucket(bucket).build());
            }
        } catch (IOException | MinioException | GeneralSecurityException e) {
            log.error(FileMinioErrorInfo.bucket_create_failure.getMsg(), e);
            throw new FileMinioException(FileMinioErrorInfo.bucket_create_failure);
        }
    }

    /**
     * 验证存储文件路径
     *
     * @param name 文件路径
     */
    private void verifyName(String name) {
        if (StrUtil.isBlank(name)) {
            throw new FileOperateException(FileErrorInfo.path_is_blank);
        }
    }

    /**
     * 验证存储目录及文件路径
     *
     * @param bucket 存储目录
     * @param name   文件路径
     */
    private void verifyBucketAndName(String bucket, String name) {
        // The name is checked first, so a blank name fails without contacting the server or
        // creating a bucket.
        verifyName(name);
        verifyBucket(bucket);
    }

    /**
     * Values are stored as given; defaultExpiry is used only when a presign call passes a null
     * expiry, and maxSize only in uploads.
     */
    public MinioFileOperateServiceImpl(MinioClient minioClient, Duration defaultExpiry, String defaultBucket, DataSize maxSize) {
        this.minioClient = minioClient;
        this.defaultExpiry = defaultExpiry;
        this.defaultBucket = defaultBucket;
        this.maxSize = maxSize;
    }
}

package top.taltelio.framework.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.springframework.util.DigestUtils;
import org.springframework.util.StreamUtils;
import org.springframework.web.util.HtmlUtils;
import org.w3c.dom.NodeList;

/**
 * 测试替身：内存对象存储服务，代替 MinIO 与阿里云 OSS 服务端，仅供测试与本地试用。
 *
 * <p>
 * 只实现 minio 与 oss 模块用到的调用：路径形式 /{bucket}/{key}，只监听 127.0.0.1，不校验签名，
 * 数据只在内存中。用户元数据（x-amz-meta-*、x-oss-meta-*）随对象保存并原样（小写）返回。
 * </p>
 */
public class ObjectStorageStub extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /**
     * 存储目录 -> 对象名 -> 对象
     */
    private final Map<String, Map<String, StoredObject>> buckets = new ConcurrentHashMap<>();

    /**
     * 启动服务
     *
     * @param args 端口
     */
    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0])).getServer().await();
    }

    /**
     * 在 127.0.0.1 上启动服务
     *
     * @param port 端口，0 表示任一空闲端口
     * @return 已启动的 Tomcat，端口见 getConnector().getLocalPort()
     */
    public static Tomcat start(int port) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("object-storage-stub").toString());
        tomcat.setPort(port);
        tomcat.getConnector().setProperty("address", "127.0.0.1");
        Context context = tomcat.addContext("", null);
        Tomcat.addServlet(context, "store", new ObjectStorageStub());
        context.addServletMappingDecoded("/*", "store");
        tomcat.start();
        return tomcat;
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String[] path = req.getPathInfo().substring(1).split("/", 2);
        String bucket = path[0];
        String key = path.length > 1 && !path[1].isEmpty() ? path[1] : null;
        String method = req.getMethod();
        Map<String, StoredObject> objects = buckets.get(bucket);
        if ("POST".equals(method) && hasParameter(req, "delete")) {
            // A batch delete on a bucket that does not exist reports every listed key as deleted,
            // where a real MinIO or OSS server answers NoSuchBucket.
            deleteObjects(req, resp, objects == null ? Collections.emptyMap() : objects);
        } else if (key == null && hasParameter(req, "location")) {
            // The location is always us-east-1 and is given even for a bucket that does not exist,
            // where a real server answers NoSuchBucket.
            xml(resp, "<LocationConstraint>us-east-1</LocationConstraint>");
        } else if (key == null) {
            // On an existing bucket, other bucket-level requests do nothing: a GET gets an empty
            // 200 where a real server returns an object listing, and a DELETE keeps the bucket
            // where a real server removes an empty one.
            if ("PUT".equals(method)) {
                buckets.putIfAbsent(bucket, new ConcurrentHashMap<>());
            } else if (objects == null) {
                error(resp, "NoSuchBucket", !"HEAD".equals(method));
            }
        } else if ("PUT".equals(method)) {
            StoredObject object = new StoredObject(req);
            // A PUT into a bucket that does not exist creates the bucket, where a real server
            // rejects the upload with NoSuchBucket.
            buckets.computeIfAbsent(bucket, name -> new ConcurrentHashMap<>()).put(key, object);
            resp.setHeader("ETag", object.etag);
        } else if ("DELETE".equals(method)) {
            if (objects != null) {
                objects.remove(key);
            }
            resp.setStatus(HttpServletResponse.SC_NO_CONTENT);
        } else {
            StoredObject object = objects == null ? null : objects.get(key);
            if (object == null) {
                error(resp, "NoSuchKey", !"HEAD".equals(method));
                return;
            }
            object.headers.forEach(resp::setHeader);
            resp.setHeader("ETag", object.etag);
            // Range headers are ignored and the whole object is sent, where a real server sends
            // only the requested range.
            resp.setContentLength(object.content.length);
            if (!"HEAD".equals(method)) {
                resp.getOutputStream().write(object.content);
            }
        }
    }

    /**
     * 批量删除，请求体为 Delete XML，应答 DeleteResult
     */
    private void deleteObjects(HttpServletRequest req, HttpServletResponse resp, Map<String, StoredObject> objects) throws IOException {
        StringBuilder result = new StringBuilder("<DeleteResult>");
        try {
            NodeList keys = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(req.getInputStream()).getElementsByTagName("Key");
            for (int i = 0; i < keys.getLength(); i++) {
                String key = keys.item(i).getTextContent();
                objects.remove(key);
                result.append("<Deleted><Key>").append(HtmlUtils.htmlEscape(key)).append("</Key></Deleted>");
            }
        } catch (Exception e) {
            // A body that does not parse gets a bare 400 with no error XML, where a real server
            // returns a MalformedXML error document.
            resp.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            return;
        }
        xml(resp, result.append("</DeleteResult>").toString());
    }

    private static boolean hasParameter(HttpServletRequest req, String name) {
        String query = req.getQueryString();
        return query != null && Arrays.stream(query.split("&")).anyMatch(part -> part.split("=")[0].equals(name));
    }

    private static void error(HttpServletResponse resp, String code, boolean withBody) throws IOException {
        resp.setStatus(HttpServletResponse.SC_NOT_FOUND);
        if (withBody) {
            xml(resp, "<Error><Code>" + code + "</Code><Message>" + code + "</Message>"
                    + "<RequestId>stub</RequestId><HostId>127.0.0.1</HostId></Error>");
        }
    }

    private static void xml(HttpServletResponse resp, String body) throws IOException {
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8);
        resp.setContentType("application/xml");
        resp.setContentLength(bytes.length);
        resp.getOutputStream().write(bytes);
    }

    private static byte[] readBody(HttpServletRequest req) throws IOException {
        return StreamUtils.copyToByteArray(req.getInputStream());
    }

    /**
     * 存储的对象：内容、内容类型与用户元数据
     */
    private static class StoredObject {

        private final byte[] content;
        private final Map<String, String> headers = new HashMap<>();
        private final String etag;

        StoredObject(HttpServletRequest req) throws IOException {
            this.content = readBody(req);
            if (req.getContentType() != null) {
                headers.put("Content-Type", req.getContentType());
            }
            for (String name : Collections.list(req.getHeaderNames())) {
                String lower = name.toLowerCase();
                if (lower.startsWith("x-amz-meta-") || lower.startsWith("x-oss-meta-")) {
                    headers.put(lower, req.getHeader(name));
                }
            }
            this.etag = "\"" + DigestUtils.md5DigestAsHex(content) + "\"";
        }
    }
}

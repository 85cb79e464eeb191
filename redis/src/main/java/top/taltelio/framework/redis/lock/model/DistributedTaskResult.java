/*
 * Carries the outcome of a distributed task, and the constructor used decides success or failure.
 * The data constructor marks success with a fixed message. The message constructors mark failure,
 * optionally with the exception; setters can change any field afterwards.
 */
package top.taltelio.framework.redis.lock.model;

/**
 * 分布式任务执行结果模型
 * @param <D> 结果类型
 */
public class DistributedTaskResult<D> {

    private static final String SUCCESS_MSG = "Execute the distributed task successfully.";

    /** 任务执行结果状态 */
    private boolean status;

    /** 任务执行返回数据 */
    private D data;

    /** 任务执行信息 */
    private String message;

    /** 任务执行异常 */
    private Exception e;

    public DistributedTaskResult(D data) {
        this.status = true;
        this.message = SUCCESS_MSG;
        this.data = data;
    }

    /**
     * For a failure result, data stays null, and e stays null unless the three-argument
     * constructor sets it.
     */
    public DistributedTaskResult(String message) {
        this.status = false;
        this.message = message;
    }

    /**
     * Delegates to the message constructor so that status is false before the exception is
     * attached.
     */
    public DistributedTaskResult(String message, Exception e) {
        this(message);
        this.e = e;
    }

    public boolean isStatus() {
        return status;
    }

    public D getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public Exception getE() {
        return e;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setData(D data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setE(Exception e) {
        this.e = e;
    }
}

/*
 * Carries the answer to an ajax request as a success flag and a message.
 */
package ixrano.platform6.search.vo;

import java.io.Serializable;

/**
 * ajax请求的应答：是否成功和提示信息
 */
public class AjaxVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean success;
    private String msg;

    /**
     * Leaves success false and msg null until the setters are called.
     */
    public AjaxVO() {
    }

    public AjaxVO(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

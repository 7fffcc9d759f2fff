/*
 * Stand-in for the platform's REST reply envelope: retCode "200" when all went well, else an error
 * code with errorDesc; responseBody holds the answer.
 */
package ixrano.platform6.core.rest.msg;

import java.io.Serializable;

public class ResponseMsg<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String retCode = "200";
    private String errorDesc;
    private T responseBody;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public T getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(T responseBody) {
        this.responseBody = responseBody;
    }
}

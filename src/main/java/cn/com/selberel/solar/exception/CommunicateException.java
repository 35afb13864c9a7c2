/*
 * Checked exception for communication failures, carrying only a detail message with no cause.
 */
package cn.com.selberel.solar.exception;

/**
 * <p>通信异常<p>
 *
 */
public class CommunicateException extends Exception {

    public CommunicateException(String detail) {
        super(detail);
    }


    private static final long serialVersionUID = -1484049433741793048L;

}

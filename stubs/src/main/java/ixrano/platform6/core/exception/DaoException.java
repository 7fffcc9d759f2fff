/*
 * Stand-in for the platform's data access exception.
 */
package ixrano.platform6.core.exception;

public class DaoException extends Exception {

    private static final long serialVersionUID = 1L;

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}

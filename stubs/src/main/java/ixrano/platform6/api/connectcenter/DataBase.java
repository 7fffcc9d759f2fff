/*
 * Stand-in for the connect center's database entry: how to reach one registered database.
 */
package ixrano.platform6.api.connectcenter;

import java.io.Serializable;

public class DataBase implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String driver;
    private String urlValue;
    private String userName;
    private String passWord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getUrlValue() {
        return urlValue;
    }

    public void setUrlValue(String urlValue) {
        this.urlValue = urlValue;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}

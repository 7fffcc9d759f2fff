/*
 * Stand-in for the platform's REST client settings: the base URL of a named REST host is the
 * setting rest.host.<name> of application.properties; a system property of that name wins.
 */
package ixrano.platform6.core.rest.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class RestClientConfig {

    private static final Properties SETTINGS = load();

    private RestClientConfig() {
    }

    public static String getRestHost(String name) {
        String key = "rest.host." + name;
        return System.getProperty(key, SETTINGS.getProperty(key));
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = RestClientConfig.class.getClassLoader().getResourceAsStream("application.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}

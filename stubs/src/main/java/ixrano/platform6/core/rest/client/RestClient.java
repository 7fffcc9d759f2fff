/*
 * Stand-in for the platform's REST client: JSON over the JAX-RS client. A non-2xx answer or a
 * failed call comes back as a ResponseMsg with the HTTP status (or "500") as retCode and the reason
 * as errorDesc, never as an exception; every caller asks for a ResponseMsg.
 */
package ixrano.platform6.core.rest.client;

import ixrano.platform6.core.rest.msg.ResponseMsg;

import javax.ws.rs.ProcessingException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public final class RestClient {

    private static final MediaType JSON = MediaType.APPLICATION_JSON_TYPE.withCharset("UTF-8");

    private RestClient() {
    }

    public static <T> T doPost(String url, Object body, GenericType<T> type) {
        Client client = ClientBuilder.newClient();
        try {
            return read(request(client, url).post(Entity.entity(body, JSON)), type);
        } catch (ProcessingException e) {
            return failure("500", String.valueOf(e.getMessage()));
        } finally {
            client.close();
        }
    }

    public static <T> T doGet(String url, GenericType<T> type) {
        Client client = ClientBuilder.newClient();
        try {
            return read(request(client, url).get(), type);
        } catch (ProcessingException e) {
            return failure("500", String.valueOf(e.getMessage()));
        } finally {
            client.close();
        }
    }

    private static Invocation.Builder request(Client client, String url) {
        return client.target(url).request(JSON);
    }

    private static <T> T read(Response response, GenericType<T> type) {
        try {
            if (response.getStatusInfo().getFamily() != Response.Status.Family.SUCCESSFUL) {
                return failure(String.valueOf(response.getStatus()), response.getStatusInfo().getReasonPhrase());
            }
            return response.readEntity(type);
        } finally {
            response.close();
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T failure(String retCode, String errorDesc) {
        ResponseMsg<Object> msg = new ResponseMsg<>();
        msg.setRetCode(retCode);
        msg.setErrorDesc(errorDesc);
        return (T) msg;
    }
}

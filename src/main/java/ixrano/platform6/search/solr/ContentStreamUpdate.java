/*
 * Wraps one Solr content-stream update request and its target server in a Callable, so that an
 * executor can send the request. call ignores the server's response and returns null.
 */
package ixrano.platform6.search.solr;

import java.util.concurrent.Callable;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.request.ContentStreamUpdateRequest;

public class ContentStreamUpdate  implements Callable<String>{
	private SolrServer server;
	private ContentStreamUpdateRequest up;
	

	public ContentStreamUpdate(SolrServer server,
			ContentStreamUpdateRequest up) {
		super();
		this.server = server;
		this.up = up;
	}


	@Override
	public String call() throws Exception {
		server.request(up);
		return null;
	}
	
	
}

/*
 * Stand-in start of a Solr server for development and tests (started by stubs/solr/run.sh):
 * the real Solr, on port 8983, context /solr, with the Solr home src/main/solr of the project
 * and its index under the project's target/solr-data.
 * The one argument is the project's root folder.
 */
package ixrano.platform6.stubs.solr;

import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.solr.client.solrj.embedded.JettyConfig;
import org.apache.solr.client.solrj.embedded.JettySolrRunner;

public class SolrLauncher {

	public static void main(String[] args) throws Exception {
		Path project = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
		System.setProperty("solr.data.home", project.resolve("target/solr-data").toString());
		JettyConfig config = JettyConfig.builder().setPort(8983).setContext("/solr").stopAtShutdown(true).build();
		JettySolrRunner solr = new JettySolrRunner(project.resolve("src/main/solr").toString(), config);
		solr.start();
		System.out.println("Solr started at " + solr.getBaseUrl());
	}
}

/*
 * Exposes two Gogo shell commands in the osbp scope that read organization services through the
 * bound IOrganizationManager. orgs lists the qualified name of every service, and org looks one up
 * by name and can print its graph JSON.
 */
package net.pelnono.xtext.organizationdsl.services;

import java.util.ArrayList;
import java.util.List;

import net.pelnono.xtext.organizationdsl.api.IOrganizationManager;
import net.pelnono.xtext.organizationdsl.api.IOrganizationService;

import org.apache.felix.service.command.Descriptor;
import org.apache.felix.service.command.Parameter;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(service = Object.class, name = "organization.commands", property = { "osgi.command.scope=osbp",
		"osgi.command.function=orgs", "osgi.command.function=org" })
public class Commands

{
	private static final Logger LOGGER = LoggerFactory.getLogger(Commands.class);
	// Set by the mandatory bind method and cleared again on unbind.
	IOrganizationManager service;

	@Descriptor("Lists all organization services.")
	public List<String> orgs() {
		List<String> result = new ArrayList<String>();

		// Each line has the form "name: <qualified name>", for example "name: net.example.Sales";
		// with no services the list is empty.
		for (IOrganizationService s : service.getAllServices()) {
			result.add(String.format("name: %s", s.getQualifiedName()));
		}
		return result;
	}

	@Descriptor("Lists the graph JSON for a specified organization.")
	public List<String> org(
			@Descriptor("shows the graph JSON") @Parameter(names = { "-json", "--json" }, absentValue = "false", presentValue = "true") boolean json,
			@Descriptor("The name of the organization") String fqn) {
		List<String> result = new ArrayList<String>();

		IOrganizationService s = service.getService(fqn);
		if (s == null) {
			result.add("No organization available for name");
		} else {
			// Without -json a found organization yields an empty list. With OrganizationService,
			// passing a null service and locale skips title translation, and true asks for
			// pretty-printed output.
			if (json) {
				result.add(s.getGraphJSON(null, null, true));
			} 
		}
		return result;
	}

	@Reference(cardinality = ReferenceCardinality.MANDATORY)
	void bindIOrganizationManager(IOrganizationManager service) {
		this.service = service;
	}

	void unbindIOrganizationManager(IOrganizationManager service) {
		this.service = null;
	}
}

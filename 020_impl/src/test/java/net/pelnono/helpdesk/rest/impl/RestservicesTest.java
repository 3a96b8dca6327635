/*
 * Serves Restservices from an in-memory Jersey test container, with multipart support on both
 * server and client. The tests call its endpoints over HTTP and read the JSON answers as maps
 * through JSON_MAP. Company and person rows are stored beforehand through DtoServiceAccess,
 * because ticket paths name a company number and a "Last, First" person. The main test chains
 * steps: create a ticket, read it, add a comment, read that, upload a file to the comment and find
 * its blob mapping. Each step uses the num or commentSerial returned by the step before.
 */
package net.pelnono.helpdesk.rest.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Map;

import javax.ws.rs.Path;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.Application;
import javax.ws.rs.core.GenericType;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.pelnono.helpdesk.dtos.CompanyDto;
import net.pelnono.helpdesk.dtos.PersonDto;
import net.pelnono.helpdesk.rest.api.IRestservices;

import org.eclipse.osbp.blob.dtos.BlobMappingDto;
import org.eclipse.osbp.blob.service.BlobService;
import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.media.multipart.file.StreamDataBodyPart;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.test.JerseyTest;
import org.junit.Test;

/** The REST resource served in memory by Jersey over the "helpdesk" unit of an in-memory H2 database. */
public class RestservicesTest extends JerseyTest {

	/**
	 * The anonymous subclass keeps the Map<String, Object> type argument at runtime, so Jersey can
	 * read a JSON object into a map.
	 */
	private static final GenericType<Map<String, Object>> JSON_MAP = new GenericType<Map<String, Object>>() {
	};

	@Override
	protected Application configure() {
		Restservices restservices = new Restservices();
		// register(Object) serves this very instance, so its blob service is bound before
		// registration.
		restservices.bindBlobService(new BlobService());
		return new ResourceConfig().register(restservices).register(MultiPartFeature.class);
	}

	@Override
	protected void configureClient(ClientConfig config) {
		// The client needs the feature too, to write FormDataMultiPart bodies.
		config.register(MultiPartFeature.class);
	}

	@Test
	public void answersHelloWorld() {
		assertEquals(Restservices.CLICHED_MESSAGE, target("helpdesk/helloWorld").request().get(String.class));
	}

	@Test
	public void aClientTakingThePathsFromTheInterfaceReachesTheService() {
		// The base is read from the interface's @Path, so the test fails if the interface's path
		// and the path served differ.
		String base = IRestservices.class.getAnnotation(Path.class).value();
		assertEquals(Restservices.CLICHED_MESSAGE, target(base).path("helloWorld").request().get(String.class));
	}

	@Test
	public void createsAndReadsBackTicketAndComment() {
		CompanyDto company = new CompanyDto();
		company.setCnumber("C-7");
		DtoServiceAccess.getService(CompanyDto.class).persist(company);
		PersonDto person = new PersonDto();
		person.setFirstName("Jane");
		person.setLastName("Doe");
		person.setEmail("jane@example.org");
		// The person is given the company as read back from its service, not the object built
		// above.
		person.setCompany(DtoServiceAccess.getService(CompanyDto.class).get(company.getId()));
		DtoServiceAccess.getService(PersonDto.class).persist(person);

		// The path names company C-7 and the person as "Doe, Jane", matching the rows stored
		// above.
		Map<String, Object> ticket = target("helpdesk/createTicket/C-7/Doe, Jane").request(MediaType.APPLICATION_JSON)
				.put(Entity.json("{\"shortname\":\"Login fails\",\"longdescription\":\"Since today\"}"), JSON_MAP);
		assertEquals("Login fails", ticket.get("shortname"));
		// The ticket number is assigned on creation and keys every later call.
		String num = ticket.get("num").toString();

		Map<String, Object> read = target("helpdesk/getTicket/C-7/" + num).request(MediaType.APPLICATION_JSON).get(JSON_MAP);
		assertEquals("Since today", read.get("longdescription"));
		// The read ticket carries its company as a nested object.
		assertEquals("C-7", ((Map<?, ?>) read.get("company")).get("cnumber"));

		Map<String, Object> comment = target("helpdesk/createComment/" + num + "/Doe, Jane").request(MediaType.APPLICATION_JSON)
				.put(Entity.json("{\"shortname\":\"Analysed\",\"longdescription\":\"Password expired\"}"), JSON_MAP);
		// The serial returned here, together with the ticket number, identifies the comment.
		String serial = comment.get("commentSerial").toString();
		Map<String, Object> readComment = target("helpdesk/getComment/" + num + "/" + serial)
				.request(MediaType.APPLICATION_JSON).get(JSON_MAP);
		assertEquals("Password expired", readComment.get("longdescription"));
		assertEquals(num, ((Map<?, ?>) readComment.get("ticket")).get("num").toString());

		FormDataMultiPart upload = new FormDataMultiPart();
		// The form part is named "file" and carries the file name error.log.
		upload.bodyPart(new StreamDataBodyPart("file", new ByteArrayInputStream("log".getBytes()), "error.log"));
		Response uploaded = target("helpdesk/upload/" + num + "/" + serial).request()
				.post(Entity.entity(upload, upload.getMediaType()));
		assertEquals(200, uploaded.getStatus());
		// After the upload, the comment's attachedFile holds the id of a blob mapping.
		Object blobId = target("helpdesk/getComment/" + num + "/" + serial).request(MediaType.APPLICATION_JSON).get(JSON_MAP)
				.get("attachedFile");
		// That id is looked up directly in the blob mapping service to check the stored file name.
		assertEquals("error.log", DtoServiceAccess.getService(BlobMappingDto.class).get(blobId).getFileName());
	}

	@Test
	public void aCommentWithoutDescriptionIsCreatedAndRead() {
		CompanyDto company = new CompanyDto();
		company.setCnumber("C-8");
		DtoServiceAccess.getService(CompanyDto.class).persist(company);
		PersonDto person = new PersonDto();
		person.setFirstName("Rick");
		person.setLastName("Roe");
		person.setCompany(DtoServiceAccess.getService(CompanyDto.class).get(company.getId()));
		DtoServiceAccess.getService(PersonDto.class).persist(person);
		// The JSON body leaves out longdescription; the comment below leaves it out too.
		String num = target("helpdesk/createTicket/C-8/Roe, Rick").request(MediaType.APPLICATION_JSON)
				.put(Entity.json("{\"shortname\":\"Screen flickers\"}"), JSON_MAP).get("num").toString();

		Map<String, Object> comment = target("helpdesk/createComment/" + num + "/Roe, Rick").request(MediaType.APPLICATION_JSON)
				.put(Entity.json("{\"shortname\":\"Cable swapped\"}"), JSON_MAP);
		Map<String, Object> readComment = target("helpdesk/getComment/" + num + "/" + comment.get("commentSerial"))
				.request(MediaType.APPLICATION_JSON).get(JSON_MAP);
		assertEquals("Cable swapped", readComment.get("shortname"));
	}

	@Test
	public void unknownTicketAnswersNoContent() {
		// 999999 names no stored ticket, and 204 No Content is the expected answer.
		Response response = target("helpdesk/getTicket/C-7/999999").request(MediaType.APPLICATION_JSON).get();
		assertEquals(204, response.getStatus());
	}

	@Test
	public void getBean1EchoesItsInput() {
		Map<String, Object> bean = target("helpdesk/getBean1/abc").request(MediaType.APPLICATION_JSON).get(JSON_MAP);
		assertEquals("abc", bean.get("beanAttribute1"));
		// Only the presence of beanAttribute2 is checked, not its value.
		assertTrue(bean.containsKey("beanAttribute2"));
	}
}

/*
 * Exposes a small helpdesk REST API under the /helpdesk path, registered as an OSGi component that
 * the component properties export remotely through the JAX-RS intent and a Jersey server alias.
 * Each endpoint logs its call and hands its path parameters and any JSON body to static methods of
 * Service, returning that result as JSON. The two multipart upload endpoints also pass the bound
 * IBlobService, which the component runtime injects before activation. Neither endpoint can run
 * until that binding has happened.
 */
package net.pelnono.helpdesk.rest.impl;

import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.pelnono.helpdesk.dtos.Bean1Dto;
import net.pelnono.helpdesk.rest.api.IRestservices;
import net.pelnono.helpdesk.service.functionlibrary.Service;
import net.pelnono.helpdeskmanual.dtos.PartOfCommentDto;
import net.pelnono.helpdeskmanual.dtos.PartOfTicketDto;

import org.eclipse.osbp.ui.api.customfields.IBlobService;
import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;
import org.glassfish.jersey.server.ResourceConfig;
import org.osgi.service.component.annotations.Component;
import org.osgi.service.component.annotations.Reference;
import org.osgi.service.component.annotations.ReferenceCardinality;
import org.osgi.service.component.annotations.ReferencePolicy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Component(immediate = true, property = { 
		"service.exported.interfaces=*", 
		"service.exported.intents=osgi.async", 
		"service.exported.intents=jaxrs", 
		"osgi.basic.timeout=5000000",
		"ecf.jaxrs.jersey.server.alias=pelnono"
		}
		)
@Path("/helpdesk")
public class Restservices extends ResourceConfig implements IRestservices {

	private static Logger log = LoggerFactory.getLogger(Restservices.class.getName());
    // Set only by the bind and unbind methods and read only by the two upload endpoints, which
    // pass it on to Service.
    private IBlobService blobService; 

	public static final String CLICHED_MESSAGE = "Hello World!";

	
	public Restservices() {
		log.debug("{} constructed ....", Restservices.class.getName());
	}
	
    // The mandatory, static reference means the component is activated only once an IBlobService
    // exists; a replacement service is bound by restarting the component rather than swapping the
    // field live. The method is synchronized so the write does not interleave with an unbind.
    @Reference(
            cardinality = ReferenceCardinality.MANDATORY,
            policy = ReferencePolicy.STATIC
    )
    public synchronized void bindBlobService(IBlobService is) {
        blobService = is;
        log.debug("Datamart BlobService bound");
    }

    // Under the static policy the component is deactivated before this runs, so the null is not
    // seen by a running endpoint in the normal lifecycle.
    public synchronized void unbindBlobService(IBlobService is) {
        blobService = null;
        log.debug("Datamart BlobService unbound");
    }
    
    
    // ================= servicecalls ====================
	
	@GET
	@Produces({ MediaType.TEXT_PLAIN })
	@Path("/helloWorld")
	public String helloWorld() {
		log.debug("{} getServicetest called ....", Restservices.class.getName());
		// Plain-text reply, useful as a check that the alias and path are reachable.
		return CLICHED_MESSAGE;
	}
	
	@GET
	@Consumes({ MediaType.TEXT_PLAIN })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/getBean1/{in}")
	public Bean1Dto getBean1(@PathParam("in") String in){
		log.debug("{} getBean1( {} ) called ....", Restservices.class.getName(), in);
		// For GET /helpdesk/getBean1/abc the reply is a DTO with attribute one "abc" and attribute
		// two 0, since the second value is fixed here.
		Bean1Dto b = new Bean1Dto();
		b.setBeanAttribute1(in);
		b.setBeanAttribute2(0);
		return b;
	}

	@GET
	@Consumes({ MediaType.TEXT_PLAIN })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/getTicket/{customer}/{ticket}")
	public PartOfTicketDto getTicketSrv(@PathParam("customer") String customer, @PathParam("ticket") String ticketnr) {
		log.debug("{} getTicketSrv( {}, {} ) called ....", Restservices.class.getName(), customer, ticketnr);
		// Lookup and the not-found case are handled entirely by Service.getTicket.
		return Service.getTicket(customer, ticketnr);
	}
	

	@PUT
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/createTicket/{customer}/{reporter}")
	public PartOfTicketDto createTicketSrv(PartOfTicketDto ticket, @PathParam("customer") String customer, @PathParam("reporter") String reporter) {
		// The JSON request body binds to the unannotated ticket parameter, while customer and
		// reporter come from the path.
		log.debug("{} createTicketSrv( '{}', '{}', '{}' ) called ....", Restservices.class.getName(), ticket, customer, reporter);
		return Service.createTicket(ticket, customer, reporter);
	}

	@GET
	@Consumes({ MediaType.TEXT_PLAIN })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/getComment/{ticket}/{comment}")
	public PartOfCommentDto getCommentSrv(@PathParam("ticket") String ticket, @PathParam("comment") String comment) {
		log.debug("{} getTicketSrv( {}, {} ) called ....", Restservices.class.getName(), ticket, comment);
		return Service.getComment(ticket, comment);
	}
	

	@PUT
	@Consumes({ MediaType.APPLICATION_JSON })
	@Produces({ MediaType.APPLICATION_JSON })
	@Path("/createComment/{ticket}/{reporter}")
	public PartOfCommentDto createTicketSrv(PartOfCommentDto comment, @PathParam("ticket") String ticket, @PathParam("reporter") String reporter) {
		// Shares the Java name of the ticket-creating method; Java tells the two apart by the DTO
		// parameter type and JAX-RS by the distinct path.
		log.debug("{} createTicketSrv( '{}', '{}', '{}' ) called ....", Restservices.class.getName(), comment, ticket, reporter);
		return Service.createComment(comment, ticket, reporter);
	}
	
	
	@POST
	@Path("/upload/{ticket}/{comment}")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public Response uploadFile(
			@FormDataParam("file") InputStream uploadedInputStream, 
			@FormDataParam("file") FormDataContentDisposition fileDetail,
			@PathParam("ticket") String ticket,
			@PathParam("comment") String comment) throws Exception {
		log.debug("{} uploadFile( '{}', '{}', '{}' ) called ....", Restservices.class.getName(), ticket, comment, fileDetail.getFileName());
		
		// The exception thrown for a false result is itself caught below, so a client sees the
		// same generic message whether the library reported failure or threw.
		try {
			if(!Service.addAttachment(blobService, uploadedInputStream, fileDetail, ticket, comment)) {
				throw new WebApplicationException("Error in functionlibrary while uploading file. Please try again !!");
			}	
		} catch (Exception e) {
			throw new WebApplicationException("Error while uploading file. Please try again !!");
		}	

		// Reached only when addAttachment returned true without throwing.
		return Response.ok("Data upload successfull").build();
	}


	
	@POST
	@Path("/delivery/{customer}")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public Response createDelivery(
			@FormDataParam("file") InputStream uploadedInputStream, 
			@FormDataParam("file") FormDataContentDisposition fileDetail,
			@PathParam("customer") String customer) throws Exception {
		log.debug("{} uploadFile( '{}', '{}') called ....", Restservices.class.getName(), customer, fileDetail.getFileName());
		
		try {
			// Same scheme as the attachment upload: a false result and a thrown exception both
			// surface as the one generic error.
			if(!Service.createDelivery(blobService, uploadedInputStream, fileDetail, customer)) {
				throw new WebApplicationException("Error in functionlibrary while uploading file. Please try again !!");
			}	
		} catch (Exception e) {
			throw new WebApplicationException("Error while uploading file. Please try again !!");
		}	

		// Reached only when createDelivery returned true without throwing.
		return Response.ok("Data upload successfull").build();
	}

}

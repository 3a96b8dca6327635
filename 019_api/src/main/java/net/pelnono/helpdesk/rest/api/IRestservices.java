/*
 * Declares the helpdesk REST contract as a JAX-RS interface: GET routes read a ticket or comment
 * by IDs in the path and return JSON, PUT routes create one from a JSON body plus path IDs, and
 * two multipart POST routes accept a file.
 */
package net.pelnono.helpdesk.rest.api;

import java.io.InputStream;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import net.pelnono.helpdesk.dtos.Bean1Dto;
import net.pelnono.helpdeskmanual.dtos.PartOfCommentDto;
import net.pelnono.helpdeskmanual.dtos.PartOfTicketDto;

import org.glassfish.jersey.media.multipart.FormDataContentDisposition;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * Every route below is resolved relative to "/helpdesk", the path the implementation serves.
 */
@Path("/helpdesk")
public interface IRestservices {
	@GET
	@Consumes(MediaType.TEXT_PLAIN)
	@Path("/helloWorld") 
	public String helloWorld();
	
	@GET
	@Consumes(MediaType.TEXT_PLAIN)
	@Produces({"application/json"})
	@Path("/getBean1/{in}")
	public Bean1Dto getBean1(@PathParam("in")String in);

	/**
	 * Path segments bind by name, so /getTicket/c1/t7 gives custId "c1" and ticketId "t7".
	 */
	@GET
	@Consumes(MediaType.TEXT_PLAIN)
	@Produces({"application/json"})
	@Path("/getTicket/{customer}/{ticket}") 
	public PartOfTicketDto getTicketSrv(@PathParam("customer")String custId, @PathParam("ticket")String ticketId);
	
	/**
	 * The JSON request body becomes the DTO; customer and reporter come from the path.
	 */
	@PUT
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces({"application/json"})
	@Path("/createTicket/{customer}/{reporter}") 
	public PartOfTicketDto createTicketSrv(PartOfTicketDto inTicketDto, @PathParam("customer")String custId,@PathParam("reporter")String userId);
	
	@GET
	@Consumes(MediaType.TEXT_PLAIN)
	@Produces({"application/json"})
	@Path("/getComment/{ticket}/{comment}") 
	public PartOfCommentDto getCommentSrv(@PathParam("ticket")String ticketId, @PathParam("comment")String commentId);
	
	/**
	 * Shares its Java name with the ticket-creating method but is a separate overload, told apart
	 * by its comment DTO parameter.
	 */
	@PUT
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces({"application/json"})
	@Path("/createComment/{ticket}/{reporter}") 
	public PartOfCommentDto createTicketSrv(PartOfCommentDto inCommentDto, @PathParam("ticket")String ticketId,@PathParam("reporter")String userId);
	
	/**
	 * Both file parameters read the one form part named "file": one as its content stream, the
	 * other as its disposition header, which holds the file name.
	 */
	@POST
	@Path("/upload/{ticket}/{comment}")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public Response uploadFile(@FormDataParam("file") InputStream uploadedInputStream,
							   @FormDataParam("file") FormDataContentDisposition fileDetail,
							   @PathParam("ticket")String ticketId,
							   @PathParam("comment")String commentId) 
      throws Exception;
	
	
	/**
	 * Binds the "file" part the same way as the upload route, keyed by customer alone.
	 */
	@POST
	@Path("/delivery/{customer}")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	public Response createDelivery(@FormDataParam("file") InputStream uploadedInputStream,
							   @FormDataParam("file") FormDataContentDisposition fileDetail,
							   @PathParam("customer")String custId )
      throws Exception;
}

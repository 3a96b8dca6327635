/*
 * Mock entity that turns each row of a BlobResourceBlobMappings into a BlobMappingDto for the
 * "blob" unit. getDataRows() hands out the row keys, and generateEntity() looks up each attribute
 * for one key, converting mimeTypeId to an int; the row LOGO, for example, gives helpdesk-logo,
 * helpdesk-logo.png and 1.
 */
package net.pelnono.helpdesk.entitymock;

import java.util.Set;

import org.eclipse.osbp.blob.dtos.BlobMappingDto;
import org.eclipse.osbp.xtext.entitymock.common.ABaseMockEntity;
import org.eclipse.osbp.xtext.entitymock.common.ABaseMockResource;
import org.eclipse.osbp.xtext.entitymock.common.AEntityMockDataGenerator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlobEntityMockedBlobMapping extends ABaseMockEntity {

	/** The log of this class. */
	private static Logger log = LoggerFactory.getLogger("mock");

	/**
	 * One resource, shared by every instance and built when the class loads.
	 */
	private static ABaseMockResource blobMappings_resource = new BlobResourceBlobMappings();

	public BlobEntityMockedBlobMapping(AEntityMockDataGenerator mockDataGenerator) {
		super(mockDataGenerator, "blob");
	}

	public final Set getDataRows() {
		return blobMappings_resource.getDataRows();
	}

	/**
	 * Builds one BlobMappingDto from the resource row keyed by dataRow.toString().
	 */
	public final Object generateEntity(final Object dataRow) {
		// Clears the previous row's state before the new DTO becomes the entity.
		this.reset();
		BlobMappingDto theBlobMapping = new BlobMappingDto();
		entity = theBlobMapping;
		generateData();

		try {
			theBlobMapping.setUniqueName(asString(this.blobMappings_resource.getAttribute(dataRow.toString(), "uniqueName")));

			theBlobMapping.setFileName(asString(this.blobMappings_resource.getAttribute(dataRow.toString(), "fileName")));

			// Integer.parseInt throws on a missing or non-numeric value; the catch below logs it,
			// and the DTO keeps the fields already set.
			theBlobMapping.setMimeTypeId(
					Integer.parseInt(asString(this.blobMappings_resource.getAttribute(dataRow.toString(), "mimeTypeId"))));

		} catch (Exception e) {
			log.error(e.getLocalizedMessage() + e.getCause());
		}

		return entity;
	}

	protected final void generateDataRow() {

	}
}

/*
 * Runs one JUnit test that gets the firm and device DTO services from DtoServiceAccess. It
 * persists a firm, then a device that refers to it, and searches devices by name with an equality
 * filter. It then checks the hit's id, address and linked firm name.
 */
package net.pelnono.app.it.model.dtos.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Collection;

import net.pelnono.app.it.model.dtos.DevicesDto;
import net.pelnono.app.it.model.dtos.FirmDto;

import org.eclipse.osbp.dsl.dto.lib.impl.DtoServiceAccess;
import org.eclipse.osbp.jpa.services.Query;
import org.eclipse.osbp.jpa.services.filters.LCompare;
import org.eclipse.osbp.runtime.common.filter.IDTOService;
import org.junit.Test;

/** A device with its firm goes through the DTO services into the database and is found again. */
public class DevicesDtoServiceTest {

	@Test
	public void persistsADeviceWithItsFirmAndFindsItByName() {
		IDTOService<FirmDto> firms = DtoServiceAccess.getService(FirmDto.class);
		IDTOService<DevicesDto> devices = DtoServiceAccess.getService(DevicesDto.class);

		FirmDto firm = new FirmDto();
		firm.setFirmName("Procie");
		// The firm goes in before the device that references it.
		firms.persist(firm);

		DevicesDto device = new DevicesDto();
		device.setDeviceName("server-01");
		device.setIpAddress("127.0.0.1");
		device.setFirm(firm);
		devices.persist(device);

		// An exact match on deviceName; the size check of 1 also catches a duplicate stored by an
		// earlier run.
		Collection<DevicesDto> found = devices.find(new Query(new LCompare.Equal("deviceName", "server-01")));
		assertEquals(1, found.size());
		DevicesDto stored = found.iterator().next();
		// Comparing ids ties the hit to the DTO persisted above, not just to any device with that
		// name.
		assertEquals(device.getId(), stored.getId());
		assertEquals("127.0.0.1", stored.getIpAddress());
		// Reading the firm through the stored device shows that the link was kept, not only the
		// device's own fields.
		assertNotNull(stored.getFirm());
		assertEquals("Procie", stored.getFirm().getFirmName());
	}
}

package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one DeviceType import or export run of the CSV file the action sets, through the mapping
 * smooks/DeviceType-import.xml or -export.xml.
 */
public class DeviceType extends EntityInterchange<net.pelnono.app.it.model.entities.DeviceType> {

	/**
	 * The name selects the mapping files and the import's list bean; the class is what the export
	 * queries.
	 */
	public DeviceType() {
		super("DeviceType", net.pelnono.app.it.model.entities.DeviceType.class);
	}
}

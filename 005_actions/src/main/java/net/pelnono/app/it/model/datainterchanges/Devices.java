package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one Devices import or export run of the CSV file the action sets, through the mapping
 * smooks/Devices-import.xml or -export.xml.
 */
public class Devices extends EntityInterchange<net.pelnono.app.it.model.entities.Devices> {

	/**
	 * The name selects the mapping files and the import's list bean; the class is what the export
	 * queries.
	 */
	public Devices() {
		super("Devices", net.pelnono.app.it.model.entities.Devices.class);
	}
}

package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one Manufacturer import or export run of the CSV file the action sets, through the mapping
 * smooks/Manufacturer-import.xml or -export.xml.
 */
public class Manufacturer extends EntityInterchange<net.pelnono.app.it.model.entities.Manufacturer> {

	/**
	 * The name selects the mapping files and the import's list bean; the class is what the export
	 * queries, both matching.
	 */
	public Manufacturer() {
		super("Manufacturer", net.pelnono.app.it.model.entities.Manufacturer.class);
	}
}

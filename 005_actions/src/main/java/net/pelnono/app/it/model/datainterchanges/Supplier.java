package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one Supplier import or export run of the CSV file the action sets, through the mapping
 * smooks/Supplier-import.xml or -export.xml.
 */
public class Supplier extends EntityInterchange<net.pelnono.app.it.model.entities.Supplier> {

	/**
	 * The name selects the mapping files and the import's list bean; the class is what the export
	 * queries.
	 */
	public Supplier() {
		super("Supplier", net.pelnono.app.it.model.entities.Supplier.class);
	}
}

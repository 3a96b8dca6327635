package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one Measure import or export run of the CSV file the action sets, through the mapping
 * smooks/Measure-import.xml or -export.xml.
 */
public class Measure extends EntityInterchange<net.pelnono.app.it.model.entities.Measure> {

	/**
	 * The name selects the mapping files and the import's list bean; the class is what the export
	 * queries.
	 */
	public Measure() {
		super("Measure", net.pelnono.app.it.model.entities.Measure.class);
	}
}

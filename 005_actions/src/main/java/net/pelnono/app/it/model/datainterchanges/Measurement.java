package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one Measurement import or export run of the CSV file the action sets, through the mapping
 * smooks/Measurement-import.xml or -export.xml.
 */
public class Measurement extends EntityInterchange<net.pelnono.app.it.model.entities.Measurement> {

	/**
	 * The name selects the mapping files and the import's list bean; the class is what the export
	 * queries.
	 */
	public Measurement() {
		super("Measurement", net.pelnono.app.it.model.entities.Measurement.class);
	}
}

package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one Timeline import or export run of the CSV file the action sets, through the mapping
 * smooks/Timeline-import.xml or -export.xml.
 */
public class Timeline extends EntityInterchange<net.pelnono.app.it.model.entities.Timeline> {

	/**
	 * The name selects the mapping files and the import's list bean; the class is what the export
	 * queries.
	 */
	public Timeline() {
		super("Timeline", net.pelnono.app.it.model.entities.Timeline.class);
	}
}

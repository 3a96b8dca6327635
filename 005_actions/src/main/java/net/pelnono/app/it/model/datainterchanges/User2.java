package net.pelnono.app.it.model.datainterchanges;

/**
 * Worker for one User2 import or export run of the CSV file the action sets, through the mapping
 * smooks/User2-import.xml or -export.xml.
 */
public class User2 extends EntityInterchange<net.pelnono.app.it.model.entities.User2> {

	/**
	 * The name selects the mapping files and import list bean; the class is what the export
	 * queries.
	 */
	public User2() {
		super("User2", net.pelnono.app.it.model.entities.User2.class);
	}
}

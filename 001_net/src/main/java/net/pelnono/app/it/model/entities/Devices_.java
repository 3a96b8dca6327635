/*
 * Static JPA metamodel for Devices: the persistence provider fills these attributes when the
 * persistence unit starts, and criteria queries use them to name Devices fields with checked
 * types.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Devices.class)
public abstract class Devices_ {

	/**
	 * Names mirror the Devices fields; the two relations are list attributes and the rest are
	 * singular, with booleans typed as Boolean.
	 */
	public static volatile ListAttribute<Devices, Partitions> partitions;
	public static volatile SingularAttribute<Devices, Firm> firm;
	public static volatile SingularAttribute<Devices, Boolean> checkStatus;
	public static volatile SingularAttribute<Devices, String> ipAddress;
	public static volatile SingularAttribute<Devices, String> id;
	public static volatile SingularAttribute<Devices, String> modelNr;
	public static volatile SingularAttribute<Devices, String> deviceName;
	public static volatile SingularAttribute<Devices, Boolean> checkSpace;
	public static volatile SingularAttribute<Devices, String> inventoryNr;
	public static volatile SingularAttribute<Devices, String> status;
	public static volatile ListAttribute<Devices, Measurement> measurements;

}

package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel class for entity DeviceType.
 * 
 */
@StaticMetamodel(DeviceType.class)
@SuppressWarnings("all")
public abstract class DeviceType_ {

	/**
	 * Referenced property deviceType in entity net.pelnono.app.it.model.entities.DeviceType.
	 * 
	 */
	public static volatile SingularAttribute<DeviceType, String> deviceType;

	/**
	 * Referenced property id in entity net.pelnono.app.it.model.entities.DeviceType.
	 * 
	 */
	public static volatile SingularAttribute<DeviceType, String> id;

	/**
	 * Referenced property deviceId in entity net.pelnono.app.it.model.entities.DeviceType.
	 * 
	 */
	public static volatile SingularAttribute<DeviceType, String> deviceId;

}

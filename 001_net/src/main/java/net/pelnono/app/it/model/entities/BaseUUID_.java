package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel class for entity BaseUUID.
 * 
 */
@StaticMetamodel(BaseUUID.class)
@SuppressWarnings("all")
public abstract class BaseUUID_ {

	/**
	 * Referenced property id in mappedsuperclass net.pelnono.app.it.model.entities.BaseUUID.
	 * 
	 */
	public static volatile SingularAttribute<BaseUUID, String> id;

	/**
	 * Referenced property version in mappedsuperclass net.pelnono.app.it.model.entities.BaseUUID.
	 * 
	 */
	public static volatile SingularAttribute<BaseUUID, Integer> version;

}

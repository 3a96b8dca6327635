package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Metamodel class for entity BaseID.
 * 
 */
@StaticMetamodel(BaseID.class)
@SuppressWarnings("all")
public abstract class BaseID_ {

	/**
	 * Referenced property id in mappedsuperclass net.pelnono.app.it.model.entities.BaseID.
	 * 
	 */
	public static volatile SingularAttribute<BaseID, Integer> id;

	/**
	 * Referenced property version in mappedsuperclass net.pelnono.app.it.model.entities.BaseID.
	 * 
	 */
	public static volatile SingularAttribute<BaseID, Integer> version;

}

/*
 * Static JPA metamodel for dummy, adding its dummy attribute to those of BaseUUID_.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(dummy.class)
public abstract class dummy_ extends BaseUUID_ {

	public static volatile SingularAttribute<dummy, String> dummy;

}

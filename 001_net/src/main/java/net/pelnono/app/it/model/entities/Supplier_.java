/*
 * JPA static metamodel for Supplier; the persistence provider fills these attribute fields at
 * startup for type-safe Criteria queries.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Supplier.class)
public abstract class Supplier_ {

	public static volatile SingularAttribute<Supplier, String> supplierId;
	public static volatile SingularAttribute<Supplier, String> supplier;
	public static volatile SingularAttribute<Supplier, String> id;

}

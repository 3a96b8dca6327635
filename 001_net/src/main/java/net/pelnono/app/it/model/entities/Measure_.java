/*
 * Holds the JPA static metamodel for Measure, with one typed attribute per persistent field. The
 * persistence provider fills these in so criteria queries can refer to Measure's attributes
 * without strings.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Measure.class)
public abstract class Measure_ {
	public static volatile SingularAttribute<Measure, String> measureId;
	public static volatile ListAttribute<Measure, Partitions> partitions;
	public static volatile SingularAttribute<Measure, String> unit;
	public static volatile SingularAttribute<Measure, String> id;
	public static volatile SingularAttribute<Measure, String> domainkey;
	public static volatile SingularAttribute<Measure, String> measureName;
	/**
	 * Declared with the wrapper Double, since metamodel types cannot be primitive.
	 */
	public static volatile SingularAttribute<Measure, Double> limits;
	public static volatile ListAttribute<Measure, Measurement> measurements;
}

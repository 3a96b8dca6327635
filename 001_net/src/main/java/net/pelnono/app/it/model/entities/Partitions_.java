/*
 * Static JPA metamodel for Partitions: the persistence provider fills these fields when the
 * persistence unit starts, and Criteria queries use them to name each mapped attribute with its
 * Java type.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Partitions.class)
public abstract class Partitions_ {
  public static volatile SingularAttribute<Partitions, String> mountedOn;
  public static volatile SingularAttribute<Partitions, Measure> measures;
  public static volatile SingularAttribute<Partitions, String> partitionName;
  public static volatile SingularAttribute<Partitions, Double> lastMeasuredValue;
  public static volatile SingularAttribute<Partitions, Double> usedSpaceLimit;
  public static volatile SingularAttribute<Partitions, Double> hoursToLimit;
  public static volatile SingularAttribute<Partitions, String> id;
  public static volatile SingularAttribute<Partitions, String> domainkey;
  public static volatile SingularAttribute<Partitions, Devices> device;
  /**
   * The only collection attribute, declared as a ListAttribute typed by its element, Measurement.
   */
  public static volatile ListAttribute<Partitions, Measurement> measurements;
}

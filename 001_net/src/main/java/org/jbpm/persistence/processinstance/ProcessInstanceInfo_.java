/*
 * Declares the JPA static metamodel for ProcessInstanceInfo, giving typed attribute handles that
 * Criteria API queries use for its id, process id, dates, state and event types.
 */
package org.jbpm.persistence.processinstance;

import java.util.Date;

import javax.persistence.metamodel.SetAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The persistence provider fills these static fields when the persistence unit starts, so they are
 * null before that.
 */
@StaticMetamodel(ProcessInstanceInfo.class)
public abstract class ProcessInstanceInfo_ {
	public static volatile SingularAttribute<ProcessInstanceInfo, Long> processInstanceId;
	public static volatile SingularAttribute<ProcessInstanceInfo, String> processId;
	public static volatile SingularAttribute<ProcessInstanceInfo, Date> startDate;
	public static volatile SingularAttribute<ProcessInstanceInfo, Date> lastReadDate;
	/**
	 * A collection attribute, so Criteria queries reach its values through a join.
	 */
	public static volatile SetAttribute<ProcessInstanceInfo, String> eventTypes; 
	public static volatile SingularAttribute<ProcessInstanceInfo, Date> lastModificationDate;
	public static volatile SingularAttribute<ProcessInstanceInfo, Integer> state;
}

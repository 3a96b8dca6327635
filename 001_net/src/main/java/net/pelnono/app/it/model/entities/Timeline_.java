package net.pelnono.app.it.model.entities;

import java.util.Date;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The JPA static metamodel class for the Timeline class.
 */
@StaticMetamodel(Timeline.class)
public abstract class Timeline_ {

	/**
	 * Static metamodel attribute for the <b>the_month</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> the_month;

	/**
	 * Static metamodel attribute for the <b>timeid</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> timeid;

	/**
	 * Static metamodel attribute for the <b>the_minute</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> the_minute;

	/**
	 * Static metamodel attribute for the <b>the_second</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> the_second;

	/**
	 * Static metamodel attribute for the <b>the_year</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> the_year;

	/**
	 * Static metamodel attribute for the <b>the_hour</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> the_hour;

	/**
	 * Static metamodel attribute for the <b>the_day</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> the_day;

	/**
	 * Static metamodel attribute for the <b>timeline</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, Date> timeline;

	/**
	 * Static metamodel attribute for the <b>id</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> id;

	/**
	 * Static metamodel attribute for the <b>domainkey</b> attribute of the Timeline class.
	 */
	public static volatile SingularAttribute<Timeline, String> domainkey;

	/**
	 * Static metamodel attribute for the <b>measurements</b> attribute of the Timeline class.
	 */
	public static volatile ListAttribute<Timeline, Measurement> measurements;

}

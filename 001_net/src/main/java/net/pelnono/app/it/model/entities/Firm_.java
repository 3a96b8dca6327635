package net.pelnono.app.it.model.entities;

/**
 * The JPA provider fills these static fields when the persistence unit starts. Until then they are
 * null.
 */
@javax.persistence.metamodel.StaticMetamodel(Firm.class)
public abstract class Firm_ {

	/**
	 * Meta part for bean property {@link Firm#devices}.
	 */
	public static volatile javax.persistence.metamodel.ListAttribute<Firm,net.pelnono.app.it.model.entities.Devices> devices;
	
	/**
	 * Meta part for bean property {@link Firm#firmName}.
	 */
	public static volatile javax.persistence.metamodel.SingularAttribute<Firm,java.lang.String> firmName;
	
	/**
	 * Meta part for bean property {@link Firm#id}.
	 */
	public static volatile javax.persistence.metamodel.SingularAttribute<Firm,java.lang.String> id;
	
	/**
	 * Meta part for bean property {@link Firm#users}.
	 */
	public static volatile javax.persistence.metamodel.ListAttribute<Firm,net.pelnono.app.it.model.entities.User2> users;
	
}

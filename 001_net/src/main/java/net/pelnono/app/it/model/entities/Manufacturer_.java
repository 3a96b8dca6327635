package net.pelnono.app.it.model.entities;

/**
 * The JPA provider fills these fields at startup. Before that they are null.
 */
@javax.persistence.metamodel.StaticMetamodel(Manufacturer.class)
public abstract class Manufacturer_ {

	/**
	 * Meta part for bean property {@link Manufacturer#manufacturerId}.
	 */
	public static volatile javax.persistence.metamodel.SingularAttribute<Manufacturer,java.lang.String> manufacturerId;
	
	/**
	 * Meta part for bean property {@link Manufacturer#id}.
	 */
	public static volatile javax.persistence.metamodel.SingularAttribute<Manufacturer,java.lang.String> id;
	
	/**
	 * Meta part for bean property {@link Manufacturer#manufacturer}.
	 */
	public static volatile javax.persistence.metamodel.SingularAttribute<Manufacturer,java.lang.String> manufacturer;
	
}

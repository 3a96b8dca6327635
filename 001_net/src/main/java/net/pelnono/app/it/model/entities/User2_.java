/*
 * Static JPA metamodel for User2, with one SingularAttribute per persistent field; the JPA
 * provider fills these in so Criteria queries can refer to the fields with type checking.
 */
package net.pelnono.app.it.model.entities;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(User2.class)
public abstract class User2_ {

	public static volatile SingularAttribute<User2, String> lastName;
	public static volatile SingularAttribute<User2, String> firstName;
	public static volatile SingularAttribute<User2, Firm> firm;
	public static volatile SingularAttribute<User2, String> emailAdress;
	public static volatile SingularAttribute<User2, String> id;
	public static volatile SingularAttribute<User2, Boolean> isAdmin;
	public static volatile SingularAttribute<User2, String> userId;

}

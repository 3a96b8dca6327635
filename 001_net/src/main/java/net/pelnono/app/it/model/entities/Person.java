/*
 * Maps a person row in the PERSON table, with first name, last name and birth date, on top of
 * BaseUUID, which supplies isDisposed, dispose and the persistence bookkeeping fields. Each public
 * getter and setter first refuses to work on a disposed object. It then goes through a
 * _persistence_get_ or _persistence_set_ method, which checks the fetch group before touching the
 * field and passes the old and new value to _persistence_propertyChange. The untyped
 * _persistence_get and _persistence_set reach the same three fields by attribute name without
 * these checks and hand any other name to BaseUUID.
 */
package net.pelnono.app.it.model.entities;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

@Entity
@Table(name="PERSON")
public class Person extends BaseUUID implements IEntity, PersistenceWeaved, PersistenceObject,
		PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking {


	@Column(name="FIRST_NAME")
	private String firstName;


	@Column(name="LAST_NAME")
	private String lastName;


	/**
	 * TemporalType.DATE keeps only the calendar date in the column, so any time of day held by the
	 * Date is not stored.
	 */
	@Column(name="BIRTHDATE")
	@Temporal(TemporalType.DATE)
	@Valid
	private Date birthdate;

	static final long serialVersionUID = -2412549691232107068L;

	public    Person(){
		super();
	}


	/**
	 * Guards every public accessor; once dispose has run, any get or set throws here instead of
	 * reading or writing a field.
	 */
	private void checkDisposed(){
		if(isDisposed()){
			throw new RuntimeException("Object already disposed: " + this);
		} 
	}

	@Override
	@Dispose
	public void dispose(){
		// A second call returns at once, so repeat calls do not reach super.dispose after the
		// object reports itself disposed.
		if(isDisposed()){
			return;
		} 
		super.dispose();
	}

	
	public String getFirstName(){
		checkDisposed(); 
		return _persistence_get_firstName();
	}

	
	public void setFirstName(String firstName){
		checkDisposed();
		_persistence_set_firstName(firstName);
	}

	
	public String getLastName(){
		checkDisposed(); 
		return _persistence_get_lastName();
	}

	
	public void setLastName(String lastName){
		checkDisposed();
		_persistence_set_lastName(lastName);
	}

	
	public Date getBirthdate(){
		checkDisposed(); 
		return _persistence_get_birthdate();
	}

	
	public void setBirthdate(Date birthdate){
		checkDisposed();
		_persistence_set_birthdate(birthdate);
	}

	/**
	 * Overrides the superclass hook with an empty body, so removing a Person does nothing extra
	 * here before deletion.
	 */
	@Override
	@PreRemove
	protected void preRemove() {
	}
	@Override
	public Object _persistence_post_clone() {
		// After the superclass clone handling, this drops the listener, fetch group, session and
		// primary key copied from the source. The clone then does not report to the source's
		// listener and carries no key.
		super._persistence_post_clone();
		this._persistence_listener = null;
		this._persistence_fetchGroup = null;
		this._persistence_session = null;
		this._persistence_primaryKey = null;
		return this;
	}
	/**
	 * Used by _persistence_new to build a fresh instance from a managed PersistenceObject; the
	 * argument is only handed on to the BaseUUID constructor.
	 */
	public Person(org.eclipse.persistence.internal.descriptors.PersistenceObject managed) {
		super(managed);
	}
	public Object _persistence_new(org.eclipse.persistence.internal.descriptors.PersistenceObject obj) {
		return new Person(obj);
	}
	/**
	 * Reads the raw field with no fetch or disposal check; any name other than the three Person
	 * attributes is answered by BaseUUID.
	 */
	public Object _persistence_get(String attribute) {
		if(attribute == "firstName"){
			return firstName;
		}
		if(attribute == "lastName"){
			return lastName;
		}
		if(attribute == "birthdate"){
			return birthdate;
		}
		return super._persistence_get(attribute);
	}
	/**
	 * Writes the raw field with a cast and sends no change notice; a value of the wrong type
	 * throws ClassCastException, and any other name goes to BaseUUID.
	 */
	public void _persistence_set(String attribute, Object value) {
		if(attribute == "firstName"){
			this.firstName = (String) value;
			return;
		}
		if(attribute == "lastName"){
			this.lastName = (String) value;
			return;
		}
		if(attribute == "birthdate"){
			this.birthdate = (Date) value;
			return;
		}
		super._persistence_set(attribute, value);
	}
	public String _persistence_get_firstName() {
		_persistence_checkFetched("firstName");
		return this.firstName;
	}
	public void _persistence_set_firstName(String firstName) {
		// The fetch check runs first, then the change notice while this.firstName still holds the
		// old value, then the assignment; the last name and birth date setters keep the same
		// order.
		_persistence_checkFetchedForSet("firstName");
		_persistence_propertyChange("firstName", this.firstName, firstName);
		this.firstName = (String) firstName;
	}
	public String _persistence_get_lastName() {
		_persistence_checkFetched("lastName");
		return this.lastName;
	}
	public void _persistence_set_lastName(String lastName) {
		_persistence_checkFetchedForSet("lastName");
		_persistence_propertyChange("lastName", this.lastName, lastName);
		this.lastName = (String) lastName;
	}
	public Date _persistence_get_birthdate() {
		_persistence_checkFetched("birthdate");
		return this.birthdate;
	}
	public void _persistence_set_birthdate(Date birthdate) {
		_persistence_checkFetchedForSet("birthdate");
		_persistence_propertyChange("birthdate", this.birthdate, birthdate);
		this.birthdate = (Date) birthdate;
	}
}

/*
 * Links one Project to one Customer as a JPA entity in table PROJECT_CUSTOMER; the mapping
 * requires both references and loads them lazily. The setters own both associations. Each one
 * calls the previous target's internal remove method, stores the new reference through a
 * value-holder accessor, and then calls the new target's internal add method.
 * Project.addToProjectCustomers and removeFromProjectCustomers work through this path. Each
 * reference keeps its field and an EclipseLink value holder in step: reads refresh the field from
 * the holder, and writes fire a change event before updating both.
 */
package net.pelnono.helpdesk.entities;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "PROJECT_CUSTOMER")
public class ProjectCustomer extends Base implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 6562364689782643752L;

    public ProjectCustomer() {
        super();
    }
/**
 * Same disposal guard as in Project: public getters and setters call it, but the internal* and
 * _persistence_ methods do not.
 */
private void checkDisposed() {
	if (isDisposed()) {
		throw new RuntimeException(
				new StringBuilder("Object already disposed: ").append(this)
						.toString());
	}
}

/**
 * Returns early when already disposed, so the superclass disposal runs only once.
 */
@Dispose
public void dispose() {
	if (isDisposed()) {
		return;
	}
	super.dispose();

}

/**
 * Owning side of Project.projectCustomers; required by the mapping (optional = false, nullable =
 * false) and loaded lazily.
 */
@ManyToOne(optional = false, fetch = FetchType.LAZY)
@JoinColumn(name = "THE_PROJECT_ID", nullable = false)
private Project theProject;

public Project getTheProject() {
	checkDisposed();
		return _persistence_get_theProject();
	}
	public void setTheProject(Project theProject) {
		checkDisposed();
			// Reads the current project through the value holder, removes this link from it, swaps
			// the reference, then adds the link to the new project. Example: moving a link from P
			// to Q leaves it only in Q's list. Passing null leaves it in no list. Setting P again
			// on a link already in P removes and re-adds it, so it appears once.
			if(_persistence_get_theProject() != null){
				_persistence_get_theProject().internalRemoveFromProjectCustomers(this);
			}
			internalSetTheProject(theProject);
			if(_persistence_get_theProject() != null){
				_persistence_get_theProject().internalAddToProjectCustomers(this);
			}
	}
	/**
	 * Changes only this side, with a change event. Neither project's list is touched, so calling
	 * it alone leaves Project.projectCustomers out of step.
	 */
	public void internalSetTheProject(Project theProject) {
		_persistence_set_theProject(theProject);
	}
/**
 * Required and lazy like theProject. The Customer side is reached through
 * internalRemoveFromCustomerProjects and internalAddToCustomerProjects.
 */
@ManyToOne(optional = false, fetch = FetchType.LAZY)
@JoinColumn(name = "THE_CUSTOMER_ID", nullable = false)
private Customer theCustomer;

public Customer getTheCustomer() {
	checkDisposed();
		return _persistence_get_theCustomer();
	}
	public void setTheCustomer(Customer theCustomer) {
		checkDisposed();
			// Same remove, set, add order as setTheProject, applied to the customer's list: null
			// only detaches, and the same customer is removed and added again.
			if(_persistence_get_theCustomer() != null){
				_persistence_get_theCustomer().internalRemoveFromCustomerProjects(this);
			}
			internalSetTheCustomer(theCustomer);
			if(_persistence_get_theCustomer() != null){
				_persistence_get_theCustomer().internalAddToCustomerProjects(this);
			}
	}
	/**
	 * Sets the customer with a change event but calls no method on either customer.
	 */
	public void internalSetTheCustomer(Customer theCustomer) {
		_persistence_set_theCustomer(theCustomer);
	}

  /**
   * Empty: deleting a link does not by itself detach it from its project's or customer's list.
   */
  @PreRemove
  protected void preRemove() {
  }

   /**
    * Clone the value holders and reset the persistence state.
    */
    public Object _persistence_post_clone() {
        // Clones each value holder separately, so the copy can load or change its project and
        // customer without affecting the original. Then it clears the listener, fetch group,
        // session and primary key.
        super._persistence_post_clone();
        if (_persistence_theProject_vh != null) {
            _persistence_theProject_vh = (WeavedAttributeValueHolderInterface) _persistence_theProject_vh.clone();
        }
        if (_persistence_theCustomer_vh != null) {
            _persistence_theCustomer_vh = (WeavedAttributeValueHolderInterface) _persistence_theCustomer_vh.clone();
        }
        _persistence_listener = null;
        _persistence_fetchGroup = null;
        _persistence_session = null;
        _persistence_primaryKey = null;
        return this;
    }

    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public Object _persistence_new(PersistenceObject object) {
        // Builds a fresh ProjectCustomer through the PersistenceObject constructor.
        return new ProjectCustomer(object);
    }

    /**
     * Used for weaving, lazy/batch fetch management.
     */
    public ProjectCustomer(PersistenceObject object) { 
        super(object);
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public Object _persistence_get(String property) {
        // Raw field reads for both references, bypassing value holders and fetch-group checks;
        // other names go to the superclass.
        if (property == "theProject") 
                return theProject;
        if (property == "theCustomer") 
                return theCustomer;
        return super._persistence_get(property);
    }
    
    /**
     * Used for weaving, lazy/batch fetch management.
     */
    public void _persistence_set(String property, Object value) {
        // Raw writes with no change event. An installed holder is left as is, so a later
        // _persistence_get_theProject overwrites the field with the holder's value.
        if (property == "theProject") {
            this.theProject = (net.pelnono.helpdesk.entities.Project)value;
            return;
        }
        if (property == "theCustomer") {
            this.theCustomer = (net.pelnono.helpdesk.entities.Customer)value;
            return;
        }
        super._persistence_set(property, value);
    }
    
    
    /**
    * The persistence weaved value holder.
    */
    @Transient
    @XmlTransient
    protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_theProject_vh;
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    protected void _persistence_initialize_theProject_vh() {
        // Creates a holder around the current field only when none exists, so the raw field's
        // value at that moment becomes the holder's value.
        if (_persistence_theProject_vh == null) {
            _persistence_theProject_vh = new ValueHolder(theProject);
            _persistence_theProject_vh.setIsNewlyWeavedValueHolder(true); 
        }
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public WeavedAttributeValueHolderInterface _persistence_get_theProject_vh() {
        _persistence_initialize_theProject_vh(); 
        // Re-reads through the holder when it is coordinated or newly created, and writes back
        // only if the references differ, so matching values fire no change event.
        if (_persistence_theProject_vh.isCoordinatedWithProperty() || _persistence_theProject_vh.isNewlyWeavedValueHolder()) {
            net.pelnono.helpdesk.entities.Project tempEntity = this._persistence_get_theProject(); 
            if (tempEntity != _persistence_theProject_vh.getValue()) {
                _persistence_set_theProject(tempEntity);
            }
        }
        return _persistence_theProject_vh;
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public void _persistence_set_theProject_vh(WeavedAttributeValueHolderInterface valueHolder) {
        this._persistence_theProject_vh = valueHolder;
        // If the installed holder already holds a differing value, that value is applied with a
        // change event. If it is not instantiated, the field is cleared so reads go to the holder.
        if (this._persistence_theProject_vh.isInstantiated()) {
            net.pelnono.helpdesk.entities.Project tempEntity = this._persistence_get_theProject(); 
            if (tempEntity != _persistence_theProject_vh.getValue()) { 
                _persistence_set_theProject((net.pelnono.helpdesk.entities.Project)valueHolder.getValue());        
            }
        } else {
            this.theProject = null;
        }
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public Project _persistence_get_theProject() {
        _persistence_checkFetched("theProject"); 
        _persistence_initialize_theProject_vh(); 
        // Each read replaces the field with the holder's value; for a lazy holder, getValue loads
        // the project.
        this.theProject =  (net.pelnono.helpdesk.entities.Project) this._persistence_theProject_vh.getValue();
        return this.theProject;
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public void _persistence_set_theProject(Project theProject) {
        _persistence_checkFetchedForSet("theProject");
        _persistence_initialize_theProject_vh(); 
        // Refreshing from the holder first makes the change event carry the real previous project.
        // The field and the holder are then both set to the argument.
        this.theProject =  (net.pelnono.helpdesk.entities.Project) this._persistence_theProject_vh.getValue();
        _persistence_propertyChange("theProject", this.theProject, theProject);
        this.theProject = theProject;
        this._persistence_theProject_vh.setValue(theProject);
    }
    
    /**
    * The persistence weaved value holder.
    */
    @Transient
    @XmlTransient
    protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_theCustomer_vh;
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    protected void _persistence_initialize_theCustomer_vh() {
        // Same lazy holder creation as for theProject, wrapping the current customer field.
        if (_persistence_theCustomer_vh == null) {
            _persistence_theCustomer_vh = new ValueHolder(theCustomer);
            _persistence_theCustomer_vh.setIsNewlyWeavedValueHolder(true); 
        }
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public WeavedAttributeValueHolderInterface _persistence_get_theCustomer_vh() {
        _persistence_initialize_theCustomer_vh(); 
        // Same coordination check as _persistence_get_theProject_vh; the change-tracked setter
        // runs only when field and holder disagree.
        if (_persistence_theCustomer_vh.isCoordinatedWithProperty() || _persistence_theCustomer_vh.isNewlyWeavedValueHolder()) {
            net.pelnono.helpdesk.entities.Customer tempEntity = this._persistence_get_theCustomer(); 
            if (tempEntity != _persistence_theCustomer_vh.getValue()) {
                _persistence_set_theCustomer(tempEntity);
            }
        }
        return _persistence_theCustomer_vh;
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public void _persistence_set_theCustomer_vh(WeavedAttributeValueHolderInterface valueHolder) {
        this._persistence_theCustomer_vh = valueHolder;
        // Loaded holder: a differing value is applied with a change event. Unloaded holder: the
        // field is cleared until the next read.
        if (this._persistence_theCustomer_vh.isInstantiated()) {
            net.pelnono.helpdesk.entities.Customer tempEntity = this._persistence_get_theCustomer(); 
            if (tempEntity != _persistence_theCustomer_vh.getValue()) { 
                _persistence_set_theCustomer((net.pelnono.helpdesk.entities.Customer)valueHolder.getValue());        
            }
        } else {
            this.theCustomer = null;
        }
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public Customer _persistence_get_theCustomer() {
        _persistence_checkFetched("theCustomer"); 
        _persistence_initialize_theCustomer_vh(); 
        // The holder wins on each read; the field is overwritten with its value.
        this.theCustomer =  (net.pelnono.helpdesk.entities.Customer) this._persistence_theCustomer_vh.getValue();
        return this.theCustomer;
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public void _persistence_set_theCustomer(Customer theCustomer) {
        _persistence_checkFetchedForSet("theCustomer");
        _persistence_initialize_theCustomer_vh(); 
        // Field refreshed from the holder so the event reports the actual old customer, then the
        // field and the holder take the new one.
        this.theCustomer =  (net.pelnono.helpdesk.entities.Customer) this._persistence_theCustomer_vh.getValue();
        _persistence_propertyChange("theCustomer", this.theCustomer, theCustomer);
        this.theCustomer = theCustomer;
        this._persistence_theCustomer_vh.setValue(theCustomer);
    }
}

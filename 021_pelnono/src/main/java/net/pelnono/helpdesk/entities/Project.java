/*
 * Models a project as a JPA entity mapped to table PROJECT, with a start and end date, a lazily
 * loaded employee, and two child lists: customer links and phases. Each public getter and setter
 * first rejects use after dispose. It then goes through a _persistence_ accessor, which runs the
 * fetch-group check and fires a change event; the employee reference also passes through an
 * EclipseLink value holder. The child lists are read-only to callers and change only when the
 * child's back-reference is set; ProjectCustomer.setTheProject calls back into the internal add
 * and remove methods here. Before deletion, preRemove detaches every child.
 */
package net.pelnono.helpdesk.entities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.PreRemove;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.Valid;
import javax.xml.bind.annotation.XmlTransient;

import org.eclipse.osbp.dsl.common.datatypes.IEntity;
import org.eclipse.osbp.runtime.common.annotations.AsTable;
import org.eclipse.osbp.runtime.common.annotations.Dispose;
import org.eclipse.persistence.indirection.ValueHolder;
import org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedLazy;

@Entity
@Table(name = "PROJECT")
public class Project extends Named implements IEntity, PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedLazy, PersistenceWeavedChangeTracking {

    static final long serialVersionUID = 4437315138489590641L;

    public Project() {
        super();
    }
/**
 * Guards each public getter and mutator: once isDisposed() reports true it throws a
 * RuntimeException whose message includes this object's toString. The internal* and _persistence_
 * methods skip this check.
 */
private void checkDisposed() {
	if (isDisposed()) {
		throw new RuntimeException(
				new StringBuilder("Object already disposed: ").append(this)
						.toString());
	}
}

/**
 * Returns early when already disposed, so repeated calls run the superclass disposal only once.
 */
@Dispose
public void dispose() {
	if (isDisposed()) {
		return;
	}
	super.dispose();

}

/**
 * Stored as a DATE column, so only the calendar day is kept in the database, not the time of day.
 */
@Valid
@Column(name = "START_DATE")
@Temporal(TemporalType.DATE)
private Date startDate;

public Date getStartDate() {
	checkDisposed();
		// Reads through the change-tracking accessor so the fetch-group check runs before the
		// field is returned.
		return _persistence_get_startDate();
	}
	public void setStartDate(Date startDate) {
	checkDisposed();
		// Goes through _persistence_set_startDate so a change event with the old and new value is
		// fired before the field changes.
		_persistence_set_startDate(startDate);
	}
@Valid
@Column(name = "END_DATE")
@Temporal(TemporalType.DATE)
private Date endDate;

public Date getEndDate() {
	checkDisposed();
		return _persistence_get_endDate();
	}
	public void setEndDate(Date endDate) {
	checkDisposed();
		_persistence_set_endDate(endDate);
	}
/**
 * Inverse side of ProjectCustomer.theProject (mappedBy). The list mirrors those back-references
 * and is kept in step by ProjectCustomer.setTheProject, not by assigning it here.
 */
@AsTable
@JoinColumn(name = "PROJECT_CUSTOMERS_ID")
@OneToMany(mappedBy = "theProject")
private List<ProjectCustomer> projectCustomers;

public List<ProjectCustomer> getProjectCustomers() {
	checkDisposed();
		// Returns a read-only view over the live list, never null: callers see later changes but
		// must use addToProjectCustomers or removeFromProjectCustomers to modify it.
		return Collections.unmodifiableList(internalGetProjectCustomers());
	}
	public void setProjectCustomers(List<ProjectCustomer> projectCustomers) {
		// Iterates over a copy because each removal ends in internalRemoveFromProjectCustomers,
		// which shrinks the live list and would otherwise break the loop. The disposal check runs
		// only inside each add or remove call.
		for (ProjectCustomer oldElement : new ArrayList<ProjectCustomer>(internalGetProjectCustomers())) {
			removeFromProjectCustomers(oldElement);
		}
		// A null argument throws NullPointerException here, after all old links are already
		// detached. Example: old list [a, b] and argument [b, c] ends as [b, c]; b is detached and
		// then re-attached, and c is first taken out of its previous project's list.
		for (ProjectCustomer newElement : projectCustomers) {
			addToProjectCustomers(newElement);
		}
	}
	public List<ProjectCustomer> internalGetProjectCustomers(){
		// Creates the backing list on first use through the change-tracked setter, so callers
		// never get null. The first call on a project with no list fires a change event from null
		// to an empty list.
		if (_persistence_get_projectCustomers() == null) {
			_persistence_set_projectCustomers(new ArrayList<ProjectCustomer>());
		}
		return _persistence_get_projectCustomers();
	}
	public void addToProjectCustomers(ProjectCustomer projectCustomer) {
		checkDisposed();
		// Delegates to the owning side: setTheProject drops the link from its previous project's
		// list and appends it here via internalAddToProjectCustomers. A null argument throws
		// NullPointerException.
		projectCustomer.setTheProject(this);

	}
	public void removeFromProjectCustomers(ProjectCustomer projectCustomer) {
		checkDisposed();
		// Clears the link's back-reference. setTheProject then removes the link from whichever
		// project it belonged to, which is not necessarily this one.
		projectCustomer.setTheProject(null);

	}
	public void internalAddToProjectCustomers(ProjectCustomer projectCustomer) {
		// Null is ignored and duplicates are not checked: two direct calls with the same element
		// store it twice. The setTheProject path avoids this by removing before adding.
		if (projectCustomer == null) {
			return;
		}
		internalGetProjectCustomers().add(projectCustomer);

	}
	public void internalRemoveFromProjectCustomers(ProjectCustomer projectCustomer) {
		// Removes the first equal element; an element that is absent leaves the list unchanged.
		internalGetProjectCustomers().remove(projectCustomer);

	}
/**
 * Loaded lazily. The field is mirrored in _persistence_employee_vh, so this class reads it through
 * _persistence_get_employee rather than directly.
 */
@ManyToOne(fetch = FetchType.LAZY)
@JoinColumn(name = "EMPLOYEE_ID")
private Employee employee;

public Employee getEmployee() {
	checkDisposed();
		return _persistence_get_employee();
	}
	public void setEmployee(Employee employee) {
		checkDisposed();
			// Order matters: the old employee is given internalRemoveFromProjects before the
			// reference changes, and the new one internalAddToProjects after. Passing null
			// performs only the removal. Passing the current employee removes this project and
			// adds it again.
			if(_persistence_get_employee() != null){
				_persistence_get_employee().internalRemoveFromProjects(this);
			}
			internalSetEmployee(employee);
			if(_persistence_get_employee() != null){
				_persistence_get_employee().internalAddToProjects(this);
			}
	}
	/**
	 * Sets the reference with a change event but calls no method on either employee.
	 */
	public void internalSetEmployee(Employee employee) {
		_persistence_set_employee(employee);
	}
/**
 * Inverse side of ProjectPhase.project (mappedBy); read-only to callers like projectCustomers.
 */
@AsTable
@JoinColumn(name = "PHASES_ID")
@OneToMany(mappedBy = "project")
private List<ProjectPhase> phases;

public List<ProjectPhase> getPhases() {
	checkDisposed();
		return Collections.unmodifiableList(internalGetPhases());
	}
	public void setPhases(List<ProjectPhase> phases) {
		// Same copy-then-detach pattern as setProjectCustomers; a null argument throws
		// NullPointerException after the old phases are detached.
		for (ProjectPhase oldElement : new ArrayList<ProjectPhase>(internalGetPhases())) {
			removeFromPhases(oldElement);
		}
		for (ProjectPhase newElement : phases) {
			addToPhases(newElement);
		}
	}
	public List<ProjectPhase> internalGetPhases(){
		// Creates the list lazily like internalGetProjectCustomers, so it never returns null.
		if (_persistence_get_phases() == null) {
			_persistence_set_phases(new ArrayList<ProjectPhase>());
		}
		return _persistence_get_phases();
	}
	public void addToPhases(ProjectPhase projectPhase) {
		checkDisposed();
		// Only sets the phase's back-reference. This list changes only if ProjectPhase.setProject
		// calls internalAddToPhases or internalRemoveFromPhases.
		projectPhase.setProject(this);

	}
	public void removeFromPhases(ProjectPhase projectPhase) {
		checkDisposed();
		projectPhase.setProject(null);

	}
	public void internalAddToPhases(ProjectPhase projectPhase) {
		// Null is ignored; no duplicate check is made.
		if (projectPhase == null) {
			return;
		}
		internalGetPhases().add(projectPhase);

	}
	public void internalRemoveFromPhases(ProjectPhase projectPhase) {
		internalGetPhases().remove(projectPhase);

	}

  /**
   * Runs before the entity manager deletes this project. It clears the back-reference of each
   * customer link and phase, iterating over copies because each detachment shrinks the live list.
   */
  @PreRemove
  protected void preRemove() {
  	for (ProjectCustomer oldElement : new ArrayList<ProjectCustomer>(internalGetProjectCustomers())) {
  		removeFromProjectCustomers(oldElement);
  	}
  	for (ProjectPhase oldElement : new ArrayList<ProjectPhase>(internalGetPhases())) {
  		removeFromPhases(oldElement);
  	}
  }

   /**
    * Clone the value holders and reset the persistence state.
    */
    public Object _persistence_post_clone() {
        // Gives the clone its own copy of the employee value holder, so loading or setting through
        // one object leaves the other unchanged. It then clears listener, fetch group, session and
        // primary key, so the clone carries none of the original's persistence state.
        super._persistence_post_clone();
        if (_persistence_employee_vh != null) {
            _persistence_employee_vh = (WeavedAttributeValueHolderInterface) _persistence_employee_vh.clone();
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
        // Builds a fresh Project through the PersistenceObject constructor.
        return new Project(object);
    }

    /**
     * Used for weaving, lazy/batch fetch management.
     */
    public Project(PersistenceObject object) { 
        super(object);
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public Object _persistence_get(String property) {
        // Returns raw fields, with no fetch-group check and no value-holder access; any other name
        // goes to the superclass. For employee this is the plain field, which is null after an
        // unloaded holder is installed.
        if (property == "endDate") 
                return endDate;
        if (property == "employee") 
                return employee;
        if (property == "projectCustomers") 
                return projectCustomers;
        if (property == "startDate") 
                return startDate;
        if (property == "phases") 
                return phases;
        return super._persistence_get(property);
    }
    
    /**
     * Used for weaving, lazy/batch fetch management.
     */
    public void _persistence_set(String property, Object value) {
        // Writes raw fields with no change event and leaves the employee value holder untouched;
        // other names go to the superclass. A value of the wrong type throws ClassCastException at
        // the cast.
        if (property == "endDate") {
            this.endDate = (java.util.Date)value;
            return;
        }
        if (property == "employee") {
            this.employee = (net.pelnono.helpdesk.entities.Employee)value;
            return;
        }
        if (property == "projectCustomers") {
            this.projectCustomers = (java.util.List)value;
            return;
        }
        if (property == "startDate") {
            this.startDate = (java.util.Date)value;
            return;
        }
        if (property == "phases") {
            this.phases = (java.util.List)value;
            return;
        }
        super._persistence_set(property, value);
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public Date _persistence_get_endDate() {
        _persistence_checkFetched("endDate");
        return this.endDate;
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public void _persistence_set_endDate(Date endDate) {
    	_persistence_checkFetchedForSet("endDate");
        // The event fires before the assignment, so listeners receive the current this.endDate as
        // the old value and the argument as the new one.
        _persistence_propertyChange("endDate", this.endDate, endDate);
        this.endDate = endDate;
    }
    
    /**
    * The persistence weaved value holder.
    */
    @Transient
    @XmlTransient
    protected org.eclipse.persistence.indirection.WeavedAttributeValueHolderInterface _persistence_employee_vh;
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    protected void _persistence_initialize_employee_vh() {
        // Wraps the current field in a plain ValueHolder only when no holder is installed yet, and
        // flags it as newly created so _persistence_get_employee_vh re-syncs it.
        if (_persistence_employee_vh == null) {
            _persistence_employee_vh = new ValueHolder(employee);
            _persistence_employee_vh.setIsNewlyWeavedValueHolder(true); 
        }
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public WeavedAttributeValueHolderInterface _persistence_get_employee_vh() {
        _persistence_initialize_employee_vh(); 
        // When the holder is coordinated with the field or was just created, the attribute is
        // re-read and written back through _persistence_set_employee only if the two references
        // differ, so no change event fires when they already agree.
        if (_persistence_employee_vh.isCoordinatedWithProperty() || _persistence_employee_vh.isNewlyWeavedValueHolder()) {
            net.pelnono.helpdesk.entities.Employee tempEntity = this._persistence_get_employee(); 
            if (tempEntity != _persistence_employee_vh.getValue()) {
                _persistence_set_employee(tempEntity);
            }
        }
        return _persistence_employee_vh;
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public void _persistence_set_employee_vh(WeavedAttributeValueHolderInterface valueHolder) {
        this._persistence_employee_vh = valueHolder;
        // If the new holder already holds a value that differs from the attribute, that value is
        // applied through the change-tracked setter. If it is not instantiated, the field is
        // cleared and the next read goes to the holder.
        if (this._persistence_employee_vh.isInstantiated()) {
            net.pelnono.helpdesk.entities.Employee tempEntity = this._persistence_get_employee(); 
            if (tempEntity != _persistence_employee_vh.getValue()) { 
                _persistence_set_employee((net.pelnono.helpdesk.entities.Employee)valueHolder.getValue());        
            }
        } else {
            this.employee = null;
        }
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public Employee _persistence_get_employee() {
        // Each read overwrites the field with the holder's value, so the holder is the source of
        // truth; for a lazy holder, getValue loads the employee.
        _persistence_checkFetched("employee"); 
        _persistence_initialize_employee_vh(); 
        this.employee =  (net.pelnono.helpdesk.entities.Employee) this._persistence_employee_vh.getValue();
        return this.employee;
    }
    
    /**
    * Used for weaving, lazy/batch fetch management.
    */
    public void _persistence_set_employee(Employee employee) {
        // The field is refreshed from the holder first, so the change event reports the actual
        // previous employee even if it had not been loaded yet. After the event, the field and the
        // holder both take the new value.
        _persistence_checkFetchedForSet("employee");
        _persistence_initialize_employee_vh(); 
        this.employee =  (net.pelnono.helpdesk.entities.Employee) this._persistence_employee_vh.getValue();
        _persistence_propertyChange("employee", this.employee, employee);
        this.employee = employee;
        this._persistence_employee_vh.setValue(employee);
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public List _persistence_get_projectCustomers() {
        // Returns the raw list, which can be null; internalGetProjectCustomers is the null-free
        // path.
        _persistence_checkFetched("projectCustomers");
        return this.projectCustomers;
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public void _persistence_set_projectCustomers(List projectCustomers) {
    	_persistence_checkFetchedForSet("projectCustomers");
        // The event fires before the assignment. Replacing the list this way changes no
        // ProjectCustomer back-reference.
        _persistence_propertyChange("projectCustomers", this.projectCustomers, projectCustomers);
        this.projectCustomers = projectCustomers;
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public Date _persistence_get_startDate() {
        // Fetch-group check first, then the raw field.
        _persistence_checkFetched("startDate");
        return this.startDate;
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public void _persistence_set_startDate(Date startDate) {
    	_persistence_checkFetchedForSet("startDate");
        // Event with the old and new date, then the assignment.
        _persistence_propertyChange("startDate", this.startDate, startDate);
        this.startDate = startDate;
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public List _persistence_get_phases() {
        // Raw list, possibly null; internalGetPhases never returns null.
        _persistence_checkFetched("phases");
        return this.phases;
    }
    
    /**
    * Used for weaving, change tracking.
    */
    public void _persistence_set_phases(List phases) {
    	_persistence_checkFetchedForSet("phases");
        // Event before the assignment; no ProjectPhase back-reference is changed.
        _persistence_propertyChange("phases", this.phases, phases);
        this.phases = phases;
    }
}
